/* Stand-in for the QQ open SDK (sign-in and share, served by no registry): a request's listener. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
