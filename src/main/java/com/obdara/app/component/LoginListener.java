package com.obdara.app.component;

import com.obdara.app.modes.SHARE_MEDIA;

import java.util.Map;

/**
 * Receives the result of a third-party login; the caller hands its own in.
 */
public interface LoginListener {
    void loginSuccess(int ret, String callback, String callbackId, SHARE_MEDIA media, String openid,
                      Map<String, Object> info);

    void loginError(String message);
}
