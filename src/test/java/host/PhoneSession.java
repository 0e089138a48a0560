/*
 * Runs the phone as an interactive session under Robolectric: boots and launches it, prints its
 * screen, then passes each UTF-8 line from standard input to the phone with standard output. The
 * loop ends at end of input or when a command returns false.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command's session: the phone, driven by command lines read from standard input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSession {

    @Test
    public void run() throws Exception {
        Phone phone = Phone.boot().launch();
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        while ((line = in.readLine()) != null) {
            try {
                if (!phone.command(line, System.out)) {
                    break;
                }
            } catch (Exception e) {
                // A failing command is printed and the session goes on to the next prompt.
                System.out.println("error: " + e);
            }
            System.out.print("> ");
        }
    }
}
