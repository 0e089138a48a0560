package com.android.hzdracom.app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.pojo.AccountInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A handler of the app run by HttpFuture against a loopback server: parse, null attach, no connection. */
@RunWith(RobolectricTestRunner.class)
public class QueryGamesHandlerTest {
    private HttpServer server;
    private volatile String request;

    static class Listener extends AgnettyFutureListener {
        AgnettyResult started, completed, failed;
        boolean onMain = true;

        @Override public void onStart(AgnettyResult r) { started = r; }
        @Override public void onComplete(AgnettyResult r) { completed = r; onMain &= Looper.myLooper() == Looper.getMainLooper(); }
        @Override public void onException(AgnettyResult r) { failed = r; onMain &= Looper.myLooper() == Looper.getMainLooper(); }
    }

    private String serve(final String reply) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            request = x.getRequestMethod() + " " + new String(x.getRequestBody().readAllBytes(), "UTF-8");
            byte[] b = reply.getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            OutputStream o = x.getResponseBody();
            o.write(b);
            o.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/yyffserver/service/start";
    }

    private static Listener run(String url) throws InterruptedException {
        Listener l = new Listener();
        new HttpFuture.Builder(RuntimeEnvironment.getApplication(), "POST").setUrl(url)
                .setHandler(QueryGamesHandler.class).setListener(l).execute();
        for (long end = System.currentTimeMillis() + 10000; l.completed == null && l.failed == null
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("onStart", l.started);
        assertTrue("callbacks on the main thread", l.onMain);
        return l;
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void gamesReplyIsParsedAndDeliveredOnTheMainThread() throws Exception {
        Listener l = run(serve("{\"code\":100,\"body\":{\"games\":[{\"type\":\"1\",\"imgUrl\":\"http://x/a.png\","
                + "\"title\":\"Tetris\",\"gameDesc\":\"blocks\",\"gameUrl\":\"http://x/t\"},{\"title\":\"Go\"}]}}"));
        assertTrue(request.startsWith("POST "));
        assertEquals("queryGames", new JSONObject(request.substring(5)).getString("cmd"));
        List<?> games = (List<?>) l.completed.getAttach();
        assertEquals(2, games.size());
        AccountInfo first = (AccountInfo) games.get(0);
        assertEquals("1|http://x/a.png|Tetris|blocks|http://x/t",
                first.avatar + "|" + first.nickname + "|" + first.phone + "|" + first.email + "|" + first.signature);
        assertEquals("Go", ((AccountInfo) games.get(1)).phone);
        assertNull(((AccountInfo) games.get(1)).signature);
    }

    @Test
    public void replyWithOtherCodeCompletesWithNullAttach() throws Exception {
        Listener l = run(serve("{\"code\":101,\"body\":{\"msg\":\"no\"}}"));
        assertNotNull(l.completed);
        assertNull(l.completed.getAttach());
        assertNull(l.failed);
    }

    @Test
    public void unreachableServerGivesAgnettyExceptionCode100() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        Listener l = run("http://127.0.0.1:" + port + "/");
        assertNull(l.completed);
        assertEquals(100, ((AgnettyException) l.failed.getException()).getCode());
    }
}
