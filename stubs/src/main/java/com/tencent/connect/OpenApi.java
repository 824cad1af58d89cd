/*
 * Stand-in for the QQ open SDK (sign-in and share, served by no registry): asks QQ's open API, whose
 * address is the system property qq.api.url, over HTTP and answers on the calling thread.
 */
package com.tencent.connect;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

abstract class OpenApi {
    private final QQToken token;

    OpenApi(QQToken token) {
        this.token = token;
    }

    void get(String path, String query, IUiListener listener) {
        JSONObject reply;
        try {
            URL url = new URL(System.getProperty("qq.api.url") + path + "?" + query
                    + "access_token=" + URLEncoder.encode(token.getAccessToken(), "UTF-8")
                    + "&openid=" + URLEncoder.encode(token.getOpenId(), "UTF-8")
                    + "&oauth_consumer_key=" + URLEncoder.encode(token.getAppId(), "UTF-8"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = url.openStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            reply = new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            listener.onError(new UiError(-1, e.toString()));
            return;
        }
        listener.onComplete(reply);
    }
}
