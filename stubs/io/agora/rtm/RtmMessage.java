// Stand-in for the Agora RTM SDK's message (the SDK is not served here): a text message.
package io.agora.rtm;

public class RtmMessage {
    public String text;

    public RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
