/*
 * Pairs one peer account with the list of message beans shown for that conversation. The list is
 * either handed in by the caller or, through the ChatManager constructor, built from that
 * manager's offline messages for the account. Each of those beans wraps the message text with the
 * account and a false flag.
 */
package girls.chat.app.free;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean {

    public List<MessageBean> messageBeanList;
    public String accountOther;

    public MessageListBean(String accountOther, List<MessageBean> messageBeanList){
        this.accountOther = accountOther;
        this.messageBeanList = messageBeanList;
    }

    public String getAccountOther() {
        return accountOther;
    }

    public List<MessageBean> getMessageBeanList() {
        return messageBeanList;
    }

    public void setAccountOther(String accountOther) {
        this.accountOther = accountOther;
    }

    public void setMessageBeanList(List<MessageBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }

    public MessageListBean(String accountOther, ChatManager chatManager) {
        this.accountOther = accountOther;

        // Convert the offline messages from this account into local message beans.
        List<RtmMessage> managerMessageList = chatManager.getAllOfflineMessages(accountOther);
        // A new list is built, so later changes to the beans do not touch the chat manager's
        // message list.
        messageBeanList = new ArrayList<>();
        // The loop keeps the manager's order, so the first offline message stays first here.
        for (int i = 0; i < managerMessageList.size(); i++) {
            RtmMessage message = managerMessageList.get(i);
            MessageBean messageBean = new MessageBean(accountOther, message.getText(), false);

            messageBeanList.add(messageBean);
        }
    }
}
