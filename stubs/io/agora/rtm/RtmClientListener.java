// Stand-in for the Agora RTM SDK's client listener (the SDK is not served here).
package io.agora.rtm;

public interface RtmClientListener {
    void onMessageReceived(RtmMessage message, String peerId);
}
