/* Stand-in for the QQ open SDK (sign-in and share, served by no registry): the user's profile. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo extends OpenApi {
    public UserInfo(Context context, QQToken token) {
        super(token);
    }

    public void getUserInfo(IUiListener listener) {
        get("/user/get_user_info", "", listener);
    }
}
