package girls.chat.app.free;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations kept for the logged-in user; logging out empties them.
 */
public class MessageUtil {
    public static List<MessageListBean> messageListBeanList = new ArrayList<>();

    public static void cleanMessageListBeanList() {
        messageListBeanList.clear();
    }
}
