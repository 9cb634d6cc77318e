package girls.chat.app.free;

/**
 * One message of a conversation: who it is from, its text, and whether this user sent it.
 */
public class MessageBean {
    public String account;
    public String message;
    public boolean beSelf;

    public MessageBean(String account, String message, boolean beSelf) {
        this.account = account;
        this.message = message;
        this.beSelf = beSelf;
    }
}
