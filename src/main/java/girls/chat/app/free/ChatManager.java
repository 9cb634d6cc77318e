/*
 * Creates the RTM client from the app id string and sends every peer message it receives into a
 * per-sender RtmMessagePool, from which getAllOfflineMessages later reads one sender's list. init
 * must run before getRtmClient returns anything but null, and before any message can be pooled.
 */
package girls.chat.app.free;

import android.content.Context;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.List;

/**
 * Owns the RTM client. Peer messages that arrive are kept in an RtmMessagePool per sender until
 * a conversation reads them.
 */
public class ChatManager {
    public Context mContext;
    public RtmClient mRtmClient;
    public RtmMessagePool mMessagePool = new RtmMessagePool();

    public ChatManager(Context context) {
        mContext = context;
    }

    public void init() {
        try {
            mRtmClient = RtmClient.createInstance(mContext, mContext.getString(R.string.agora_app_id), new RtmClientListener() {
                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    mMessagePool.addOfflineMessage(message, peerId);
                }
            });
        } catch (Exception e) {
            // Creation errors are rethrown unchecked, so a failed init stops the caller at once.
            throw new RuntimeException("RTM client could not be created", e);
        }
    }

    public RtmClient getRtmClient() {
        return mRtmClient;
    }

    public List<RtmMessage> getAllOfflineMessages(String peerId) {
        return mMessagePool.getOfflineMessages(peerId);
    }
}
