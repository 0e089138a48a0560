/*
 * Checks that WaBookActivity shows its handbook pages from a baodian folder under the app's files
 * directory, filled from the server. The first tab shows left.html and the third shows right.html.
 * The second test seeds that folder to show that a cached page is replaced only when its length
 * differs from the served one. read0 lets a wait poll a file that may not exist yet.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaBookActivityTest {

    /**
     * Reads the whole file as UTF-8 text.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void theHandbookTabsShowTheNewerPagesFetchedIntoTheFilesFolder() throws Exception {
        Phone phone = Phone.loggedIn();
        File dir = new File(phone.app.getFilesDir(), "baodian");
        phone.start("WaBookActivity");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("WebView url=file://" + dir + "/left.html"), 5000));
        assertTrue(read(new File(dir, "left.html")).contains("新手宝典"));
        phone.tap("wa_book_id_btn_page3");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("WebView url=file://" + dir + "/right.html") && !screen.contains("left.html"));
        assertTrue(read(new File(dir, "right.html")).contains("高手宝典"));
    }

    @Test
    public void aCachedPageIsFetchedAgainOnlyWhenTheServedLengthDiffers() throws Exception {
        Phone phone = Phone.loggedIn();
        // The served center.html is read first so that a cached copy of exactly the same length
        // can be written.
        InputStream in = new URL("http://wap.app.example/hd/bd/center.html").openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) {
            served.write(b);
        }
        in.close();
        File dir = new File(phone.app.getFilesDir(), "baodian");
        dir.mkdirs();
        // Filling with x gives content of the same length but different bytes, so only a length
        // comparison would keep it.
        byte[] same = new byte[served.size()];
        java.util.Arrays.fill(same, (byte) 'x');
        Files.write(new File(dir, "center.html").toPath(), same);
        // The three-byte left.html differs in length from the served page, so it must be fetched
        // again.
        Files.write(new File(dir, "left.html").toPath(), "old".getBytes("UTF-8"));
        phone.start("WaBookActivity");
        // The cached left.html is shown at once, before any refresh.
        assertTrue(phone.screen().contains("WebView url=file://" + dir + "/left.html"));
        assertTrue(phone.waitUntil(() -> !"old".equals(read0(new File(dir, "left.html"))), 5000));
        assertTrue(read(new File(dir, "left.html")).contains("新手宝典"));
        // The pause gives any fetch of center.html time to finish before the check that it was
        // left alone.
        phone.waitMs(500);
        assertEquals(new String(same, "UTF-8"), read(new File(dir, "center.html")));
    }

    /**
     * Returns null for a missing or unreadable file, so the wait keeps polling instead of
     * throwing.
     */
    private static String read0(File file) {
        try {
            return read(file);
        } catch (Exception e) {
            return null;
        }
    }
}
