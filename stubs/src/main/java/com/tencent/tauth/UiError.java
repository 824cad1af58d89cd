/* Stand-in for the QQ open SDK (sign-in and share, served by no registry): a failed request. */
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
