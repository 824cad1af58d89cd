/*
 * Robolectric tests of the QQ login and share wrapper, hosted in an AdContainerActivity. The test
 * is itself the login listener and an EventBus subscriber, so login results and share results
 * posted as strings gather in one list in the order they fire. Each test starts a request and then
 * plays QQ's reply back into the activity's onActivityResult with answer. The login test also
 * serves QQ's open API from a local HTTP server, whose address it puts in the qq.api.url property.
 */
package com.obdara.app.component.qq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdara.app.activity.AdContainerActivityTest;
import com.obdara.app.component.LoginListener;
import com.obdara.app.modes.SHARE_MEDIA;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Login results and share results posted on EventBus both land in results. */
@RunWith(RobolectricTestRunner.class)
public class TencentShareWithLoginTest implements LoginListener {
    /**
     * Both listener kinds append here, so the final assertions check the order in which the
     * callbacks fired as well as their content.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private TencentShareWithLogin qq;

    @Override
    public void loginSuccess(int ret, String callback, String callbackId, SHARE_MEDIA media, String openid,
                             Map<String, Object> info) {
        // Copying info into a TreeMap sorts its keys, so the printed map has a fixed order
        // whatever map type is passed in.
        results.add(ret + " " + callback + " " + callbackId + " " + media + " " + openid + " " + new TreeMap<>(info));
    }

    @Override
    public void loginError(String message) {
        results.add(message);
    }

    /**
     * A share outcome arrives as a posted String, such as shareSuccess or shareLose.
     */
    @Subscribe
    public void onShareResult(String result) {
        results.add(result);
    }

    @Before
    public void start() {
        // Type 1 needs no JSON; the activity only hosts the QQ requests and their results.
        activity = AdContainerActivityTest.start("1", null);
        // A1 is the app id, and the local server answers 200 only when the query ends with
        // oauth_consumer_key=A1.
        qq = new TencentShareWithLogin(activity, "A1");
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering stops the default EventBus from keeping this instance across tests, where
        // it would collect later posts.
        EventBus.getDefault().unregister(this);
    }

    /** Answers the request that QQ received with resultCode and reply, and gives the request's extras. */
    private Bundle answer(int resultCode, String reply) {
        // Pops the next intent started for result, which is the QQ request. With none pending the
        // call gives null and .intent throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The reply goes under key_response, which onActivityResultData parses as JSON. A null
        // reply sends no data at all.
        shadowOf(activity).receiveResult(request, resultCode,
                reply == null ? null : new Intent().putExtra("key_response", reply));
        return request.getExtras();
    }

    private static void serve(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The query must end with the token, openid and app id in that order, so a call made
            // with other values gets 403.
            boolean known = exchange.getRequestURI().getQuery()
                    .endsWith("access_token=T1&openid=O1&oauth_consumer_key=A1");
            // A 403 makes the client's openStream throw, so the API call reports an error instead
            // of a body.
            exchange.sendResponseHeaders(known ? 200 : 403, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void loginGetsUnionidAndUserInfo() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/oauth2.0/me", "{\"openid\":\"O1\",\"unionid\":\"U1\"}");
        serve(server, "/user/get_user_info", "{\"ret\":0,\"nickname\":\"Nick\",\"gender\":\"男\","
                + "\"figureurl_qq_2\":\"http://q/2\",\"city\":\"深圳\"}");
        server.start();
        // The QQ API classes prefix every path with this property, so the login's follow-up calls
        // reach this server.
        System.setProperty("qq.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            qq.qqLogin(activity, "cb", "7", this);
            // The reply gives an openid, a token and an expiry. The assertion below shows that the
            // wrapper then fetches the unionid and the profile and merges them into info.
            answer(Activity.RESULT_OK, "{\"ret\":0,\"openid\":\"O1\",\"access_token\":\"T1\",\"expires_in\":\"90\"}");
            // A later login whose unionid can't be fetched succeeds without the earlier unionid.
            server.removeContext("/oauth2.0/me");
            qq.qqLogin(activity, "cb", "8", this);
            answer(Activity.RESULT_OK, "{\"ret\":0,\"openid\":\"O1\",\"access_token\":\"T1\",\"expires_in\":\"90\"}");
        } finally {
            server.stop(0);
        }
        // The profile is renamed into info: figureurl_qq_2 becomes head_imgurl, gender becomes
        // sex, and access_token is added.
        assertEquals("[0 cb 7 QQ O1 {access_token=T1, city=深圳, head_imgurl=http://q/2, nickname=Nick, sex=男,"
                + " unionid=U1}, 0 cb 8 QQ O1 {access_token=T1, city=深圳, head_imgurl=http://q/2, nickname=Nick,"
                + " sex=男}]", results.toString());
    }

    @Test
    public void cancelledOrRefusedLoginFails() {
        // One cancel and one reply with ret 100: the wrapper reports the first as a cancelled
        // login and the second as failed authorization.
        qq.qqLogin(activity, "cb", "7", this);
        answer(Activity.RESULT_CANCELED, null);
        qq.qqLogin(activity, "cb", "7", this);
        answer(Activity.RESULT_OK, "{\"ret\":100}");
        assertEquals("[取消登录, 授权失败]", results.toString());
    }

    @Test
    public void shareToQqPostsSuccess() {
        // Share type 0 sends an image-and-text share: req_type 1, with imageUrl, targetUrl, title
        // and summary.
        qq.shareToQQ(activity, "http://q/1.png", "http://q/page", "Title", "Summary", 0);
        Bundle request = answer(Activity.RESULT_OK, "{\"ret\":0}");
        assertEquals("1 http://q/1.png http://q/page Title Summary", request.getInt("req_type") + " "
                + request.getString("imageUrl") + " " + request.getString("targetUrl") + " "
                + request.getString("title") + " " + request.getString("summary"));
        assertEquals("[shareSuccess]", results.toString());
    }

    @Test
    public void otherSharesCarryTheirRequest() {
        // Share type 1 sends an image-only share as req_type 5, with the path under imageLocalUrl.
        qq.shareToQQ(activity, "/sdcard/1.png", null, "Title", "Summary", 1);
        Bundle request = answer(Activity.RESULT_OK, "{\"ret\":0}");
        assertEquals(5, request.getInt("req_type"));
        assertEquals("/sdcard/1.png", request.getString("imageLocalUrl"));

        // Qzone takes its image as a string list under imageUrl, with req_type 3. Its cancelled
        // reply posts shareLose after the earlier shareSuccess.
        qq.publishToQzone(activity, "http://q/1.png", null, "Title", "Summary", 1);
        request = answer(Activity.RESULT_CANCELED, null);
        assertEquals(3, request.getInt("req_type"));
        assertEquals(Collections.singletonList("http://q/1.png"), request.getStringArrayList("imageUrl"));
        assertEquals("[shareSuccess, shareLose]", results.toString());

        // Music is sent to QQ as req_type 2, with the audio under audio_url.
        qq.shareMusic(activity, "Title", "Summary", "http://q/page", "http://q/1.mp3");
        request = answer(Activity.RESULT_OK, "{\"ret\":0}");
        assertEquals(2, request.getInt("req_type"));
        assertEquals("http://q/1.mp3", request.getString("audio_url"));
    }
}
