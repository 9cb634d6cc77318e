/*
 * Buffers offline chat messages per peer account in a map from account to message list.
 * addOfflineMessage appends to that account's list and creates the list on the first message.
 * getOfflineMessages returns the stored list itself, or a new empty list when none exists.
 * removeOfflineMessages drops every buffered message for the account.
 */
package girls.chat.app.free;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmMessagePool {
    public Map<String, List<RtmMessage>> mOfflineMessageMap = new HashMap<>();

    public void addOfflineMessage(RtmMessage message, String accountOther) {
        List<RtmMessage> list;
        boolean hasCached = mOfflineMessageMap.containsKey(accountOther);

        if (hasCached) {
            list = mOfflineMessageMap.get(accountOther);
        } else {
            list = new ArrayList<>();
        }

        // The list is null only if the account was mapped to null, and then the message is
        // dropped.
        if (list != null) {
            list.add(message);
        }

        // Only a newly made list needs storing; a cached list was already changed in place.
        if (!hasCached) {
            mOfflineMessageMap.put(accountOther, list);
        }
    }

    public void removeOfflineMessages(String accountOther) {
        mOfflineMessageMap.remove(accountOther);
    }

    public List<RtmMessage> getOfflineMessages(String accountOther) {
        if (mOfflineMessageMap.containsKey(accountOther)) {
            return mOfflineMessageMap.get(accountOther);
        } else {
            // This empty list is not stored, so adding to it records nothing in the pool.
            return new ArrayList<>();
        }
    }
}
