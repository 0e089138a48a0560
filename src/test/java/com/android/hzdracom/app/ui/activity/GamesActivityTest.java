/*
 * Waits for the games list to load, then taps a game by name and checks that a WebActivity opens
 * with that game's title and page URL.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the games list (queryGames) and a game's page. */
@RunWith(RobolectricTestRunner.class)
public class GamesActivityTest {

    @Test
    public void tappedGameOpensItsPage() {
        Phone phone = Phone.loggedIn();
        phone.start("GamesActivity");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("[game_list_id_name] \"2048\""), 5000));
        phone.tap("贪吃蛇");
        String screen = phone.screen();
        assertTrue(screen, phone.top() instanceof WebActivity && screen.contains("[base_id_title] \"贪吃蛇\"")
                && screen.contains("WebView url=http://wap.appserver.example/game/snake.html"));
    }
}
