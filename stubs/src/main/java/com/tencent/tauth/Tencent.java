/*
 * Stand-in for the QQ open SDK's entry point (sign-in and share, served by no registry): it hands each
 * request to QQ with startActivityForResult and gives QQ's reply, which comes back through the app's
 * onActivityResult, to the listener kept for that request code.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    private static final String ACTION = "com.tencent.tauth.QQ_REQUEST";
    private static final int REQUEST_LOGIN = 1001;
    private static final int REQUEST_QQ_SHARE = 1002;
    private static final int REQUEST_QZONE_SHARE = 1003;

    private static final Map<Integer, IUiListener> listeners = new HashMap<>();
    private static boolean permissionGranted;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * This stub only stores the flag and nothing reads it, so requests go ahead either way; the QQ
     * SDK does not work until the flag has been set to true.
     */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        request(activity, params, REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        request(activity, params, REQUEST_QQ_SHARE, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(activity, params, REQUEST_QZONE_SHARE, listener);
    }

    private void request(Activity activity, Bundle params, int requestCode, IUiListener listener) {
        listeners.put(requestCode, listener);
        activity.startActivityForResult(new Intent(ACTION).putExtras(params)
                .putExtra("app_id", token.getAppId()), requestCode);
    }

    /** Gives QQ's reply to the listener kept for requestCode, or to listener when none is kept. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data,
                                            IUiListener listener) {
        IUiListener kept = listeners.remove(requestCode);
        if (kept != null) {
            listener = kept;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("key_response")) {
            try {
                listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.toString()));
            }
        } else {
            listener.onError(new UiError(resultCode, "no reply from QQ"));
        }
    }
}
