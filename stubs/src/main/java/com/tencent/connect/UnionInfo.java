/* Stand-in for the QQ open SDK (sign-in and share, served by no registry): the user's unionid. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UnionInfo extends OpenApi {
    public UnionInfo(Context context, QQToken token) {
        super(token);
    }

    public void getUnionId(IUiListener listener) {
        get("/oauth2.0/me", "unionid=1&", listener);
    }
}
