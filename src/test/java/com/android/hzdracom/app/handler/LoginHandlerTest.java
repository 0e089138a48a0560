package com.android.hzdracom.app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A device's first login through the backend stand-in, then the home index of the new user. */
@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {

    static class Listener extends AgnettyFutureListener {
        AgnettyResult done;

        @Override public void onComplete(AgnettyResult r) { done = r; }
        @Override public void onException(AgnettyResult r) { done = r; }
    }

    private static Object await(HttpFuture future, Listener l) throws InterruptedException {
        future.execute();
        for (long end = System.currentTimeMillis() + 20000; l.done == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no result", l.done);
        assertEquals(null, l.done.getException());
        return l.done.getAttach();
    }

    @Test
    public void loginStoresTheDevicesUserAndTheHomeIndexGivesItsScore() throws Exception {
        Backend.start();
        Backend.reset();
        Context app = RuntimeEnvironment.getApplication();
        // As SplashActivity.prepareDevice does before the login.
        AppPrefs.setHttpSystem(app, TaskUtil.requestKey());

        Listener login = new Listener();
        Intent result = (Intent) await(new HttpFuture.Builder(app, "POST").setData(System.currentTimeMillis())
                .setUrl(ServerConfig.startUrl).setHandler(LoginHandler.class).setListener(login).create(), login);
        assertEquals(100, result.getIntExtra("code", 0));
        assertTrue(result.getBooleanExtra(LoginHandler.KEY_IS_SUCCESS, false));
        String userId = AppCache.currentUser.userId;
        assertEquals("挖钻" + userId, AppCache.currentUser.nickName);
        assertTrue(Backend.state().users.containsKey(userId));
        assertEquals(userId, new UserDao(app).queryUser().userId);

        Listener index = new Listener();
        JSONObject reply = (JSONObject) await(new HttpFuture.Builder(app, "POST").setUrl(ServerConfig.startUrl)
                .setHandler(QueryHomeIndexHandler.class).setListener(index).create(), index);
        assertEquals(Backend.state().users.get(userId).score, reply.getJSONObject("body").getInt("score"));
        assertTrue(reply.getJSONObject("body").getJSONArray("apps").length() > 0);
    }
}
