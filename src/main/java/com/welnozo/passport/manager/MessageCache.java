package com.welnozo.passport.manager;

import com.welnozo.passport.entity.Msg;
import com.welnozo.passport.passportcore.Message;
import com.welnozo.passport.passportcore.PassportCoreWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A circle's messages from the message store as Msgs, oldest first, and whether it has unread or
 * newly arrived ones. Reading a circle's messages marks them read.
 */
public class MessageCache {
    /**
     * Page size for getMessages, and the most messages getMessagesBefore returns.
     */
    private static final int PAGE = 10;
    private static final MessageCache instance = new MessageCache();

    private final PassportCoreWrapper core = PassportCoreWrapper.getInstance();
    /**
     * Ids of circles flagged by markUpdate. Every access holds this object's lock.
     */
    private final Set<Integer> updated = new HashSet<Integer>();

    public static MessageCache getInstance() {
        return instance;
    }

    /** The circle's newest page of messages; getMessagesBefore brings the older ones. */
    public List<Msg> getMessages(int circleId) {
        return read(circleId, core.getLatestMessagesByCircle(circleId, PAGE, 0));
    }

    /** All of the circle's messages. */
    public List<Msg> getMsgs(int circleId) {
        // A count of Integer.MAX_VALUE asks for every message. Like every call through read, this
        // clears the circle's unread state.
        return read(circleId, core.getLatestMessagesByCircle(circleId, Integer.MAX_VALUE, 0));
    }

    /** The messages that came after the given one. */
    public List<Msg> getMessagesAfter(int circleId, long messageId) {
        // An unknown messageId gives null here, and then every message in the circle is returned.
        Msg last = message(messageId);
        List<Msg> after = new ArrayList<Msg>();
        for (Msg msg : getMsgs(circleId)) {
            // Uses Msg's own ordering, the same order read sorts by.
            if (last == null || msg.compareTo(last) > 0) {
                after.add(msg);
            }
        }
        return after;
    }

    /** Up to a page of the messages that came before the given one. */
    public List<Msg> getMessagesBefore(int circleId, long messageId) {
        Msg first = message(messageId);
        // An unknown id gives an empty list, not the oldest messages.
        if (first == null) {
            return new ArrayList<Msg>();
        }
        List<Msg> before = new ArrayList<Msg>();
        // The range ends at the given message's send time. The filter below keeps only messages
        // that order strictly before it, so the message itself is dropped.
        for (Msg msg : read(circleId, core.getLatestMessagesRangeByCircle(circleId, 0, first.sendTime))) {
            if (msg.compareTo(first) < 0) {
                before.add(msg);
            }
        }
        // Keeps the last PAGE entries, the newest just before the given message. For example, 25
        // matches keep indexes 15 to 24. The result is a view over before.
        return before.subList(Math.max(0, before.size() - PAGE), before.size());
    }

    /** The circle's newest message, or null; it stays unread. */
    public Msg getLatestMsg(int circleId) {
        // Bypasses read, so the circle's unread state is left as it is.
        Message[] newest = core.getLatestMessagesByCircle(circleId, 1, 0);
        return newest.length == 0 ? null : new Msg(newest[0]);
    }

    public boolean hasUnread(int circleId) {
        return core.getUnreadMessagesCntByCircle(circleId) > 0;
    }

    public boolean hasUnreadMsg(int circleId) {
        return hasUnread(circleId);
    }

    /** Whether messages arrived since the flag was last cleared. */
    public synchronized boolean hasUpdate(int circleId) {
        return updated.contains(circleId);
    }

    public synchronized void clearUpdate(int circleId) {
        updated.remove(circleId);
    }

    synchronized void markUpdate(int circleId) {
        updated.add(circleId);
    }

    private Msg message(long messageId) {
        Message[] found = core.getMessageByMessageId(messageId);
        return found.length == 0 ? null : new Msg(found[0]);
    }

    private List<Msg> read(int circleId, Message[] messages) {
        List<Msg> msgs = new ArrayList<Msg>();
        for (Message message : messages) {
            msgs.add(new Msg(message));
        }
        Collections.sort(msgs);
        // An empty result leaves unread state alone. Otherwise the whole circle is cleared, not
        // just the messages returned.
        if (!msgs.isEmpty()) {
            core.clearUnreadByCircle(circleId);
        }
        return msgs;
    }
}
