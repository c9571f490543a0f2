/*
 * Stand-in for the native message store "passport-core" behind PassportCoreWrapper (a native
 * library that can't be had here): a Robolectric shadow keeping the messages written to it in
 * memory. A write that adds messages to a circle calls OnUpdate(circle); a read of a circle that
 * holds no message at all asks for it once with OnPull(circle, 0, count). Only the members the data
 * layer calls.
 */
package shadows;

import com.google.gson.Gson;
import com.welnozo.passport.passportcore.Message;
import com.welnozo.passport.passportcore.PassportCoreWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(PassportCoreWrapper.class)
public class ShadowPassportCore {
    private static final int PULL_COUNT = 20;
    private static final Map<Long, Message> messages = new LinkedHashMap<Long, Message>();
    private static final Set<Integer> updated = new HashSet<Integer>();
    private static final Set<Integer> pulled = new HashSet<Integer>();

    @RealObject
    private PassportCoreWrapper core;

    @Resetter
    public static synchronized void reset() {
        messages.clear();
        updated.clear();
        pulled.clear();
    }

    @Implementation
    protected void initInternal() {
    }

    @Implementation
    protected void initPassportCore(String dbPath, int myCircleID, int myTypeID) {
    }

    /** A JSON array of Messages; OnUpdate comes with finishWriteBatch. */
    @Implementation
    protected void writeMessageBatch(String messageBatch) {
        for (Message message : new Gson().fromJson(messageBatch, Message[].class)) {
            add(message);
        }
    }

    @Implementation
    protected void writeMessage(String message, boolean forceUpdate) {
        Message m = new Gson().fromJson(message, Message.class);
        if (add(m) || forceUpdate) {
            synchronized (ShadowPassportCore.class) {
                updated.add(m.circle_id);
            }
        }
        finishWriteBatch();
    }

    @Implementation
    protected void finishWriteBatch() {
        List<Integer> circles;
        synchronized (ShadowPassportCore.class) {
            circles = new ArrayList<Integer>(updated);
            updated.clear();
        }
        for (int circle : circles) {
            core.OnUpdate(circle);
        }
    }

    @Implementation
    protected Message[] getMessageByMessageId(long id) {
        synchronized (ShadowPassportCore.class) {
            Message message = messages.get(id);
            return message == null ? new Message[0] : new Message[] {message};
        }
    }

    @Implementation
    protected int getUnreadMessagesCntByCircle(int circleID) {
        int count = 0;
        for (Message message : circle(circleID, Long.MIN_VALUE, Long.MAX_VALUE)) {
            if (!message.is_read) {
                count++;
            }
        }
        return count;
    }

    /** The newest maxCnt messages of the circle sent after from, newest first. */
    @Implementation
    protected Message[] getLatestMessagesByCircle(int circleID, int maxCnt, long from) {
        List<Message> found = circle(circleID, from + 1, Long.MAX_VALUE);
        boolean pull;
        synchronized (ShadowPassportCore.class) {
            pull = circle(circleID, Long.MIN_VALUE, Long.MAX_VALUE).isEmpty() && pulled.add(circleID);
        }
        if (pull) {
            core.OnPull(circleID, 0, PULL_COUNT);
        }
        Collections.reverse(found);
        return found.subList(0, Math.min(maxCnt, found.size())).toArray(new Message[0]);
    }

    /** The circle's messages sent from from to to, oldest first. */
    @Implementation
    protected Message[] getLatestMessagesRangeByCircle(int circleID, long from, long to) {
        return circle(circleID, from, to).toArray(new Message[0]);
    }

    @Implementation
    protected int updateStatusByMessageId(long id, boolean isRead) {
        synchronized (ShadowPassportCore.class) {
            Message message = messages.get(id);
            if (message == null) {
                return 0;
            }
            message.is_read = isRead;
            return 1;
        }
    }

    @Implementation
    protected int clearUnreadByCircle(int circleID) {
        int cleared = 0;
        for (Message message : circle(circleID, Long.MIN_VALUE, Long.MAX_VALUE)) {
            if (!message.is_read) {
                message.is_read = true;
                cleared++;
            }
        }
        return cleared;
    }

    private static synchronized boolean add(Message message) {
        if (messages.containsKey(message.message_id)) {
            return false;
        }
        messages.put(message.message_id, message);
        updated.add(message.circle_id);
        return true;
    }

    private static synchronized List<Message> circle(int circleID, long from, long to) {
        List<Message> found = new ArrayList<Message>();
        for (Message message : messages.values()) {
            if (message.circle_id == circleID && message.send_time >= from && message.send_time <= to) {
                found.add(message);
            }
        }
        Collections.sort(found, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return a.send_time != b.send_time ? Long.compare(a.send_time, b.send_time) : Long.compare(a.message_id, b.message_id);
            }
        });
        return found;
    }
}
