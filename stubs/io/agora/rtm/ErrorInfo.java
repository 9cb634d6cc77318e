// Stand-in for the Agora RTM SDK's error description (the SDK is not served here).
package io.agora.rtm;

public class ErrorInfo {
    public static final int LOGIN_ERR_INVALID_ARGUMENT = 3;

    public final int errorCode;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
