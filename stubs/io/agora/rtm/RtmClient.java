// Stand-in for the Agora RTM SDK's client (the cloud messaging service is not served here): an
// in-process client that answers login and logout through their callbacks, with no network.
package io.agora.rtm;

import android.content.Context;

public class RtmClient {
    public final RtmClientListener listener;
    public String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            callback.onFailure(new ErrorInfo(ErrorInfo.LOGIN_ERR_INVALID_ARGUMENT));
            return;
        }
        this.userId = userId;
        callback.onSuccess(null);
    }

    public void logout(ResultCallback<Void> callback) {
        userId = null;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
