/*
 * Singleton JNI bridge to the passport-core native library. Loading the class loads the library,
 * and creating the instance runs the native initInternal. The native methods store and query
 * messages and subscriptions. OnPull and OnUpdate are public hooks that relay to one listener held
 * in a static field.
 */
package com.welnozo.passport.passportcore;

public class PassportCoreWrapper {

    static {
        System.loadLibrary("passport-core");
    }

    /**
     * Built eagerly during class initialization, after the static block above has loaded the
     * library, so initInternal can link.
     */
    private static final PassportCoreWrapper ourInstance = new PassportCoreWrapper();
    /**
     * Static, so one listener serves the whole process; setting a new one replaces the old, and
     * null turns forwarding off.
     */
    private static OnNotifyListener listener = null;

    public static PassportCoreWrapper getInstance() {
        return ourInstance;
    }

    private PassportCoreWrapper() {
        initInternal();
    }

    public void OnPull(int circleID, long fromTime, int cnt) {
        // Calls are dropped silently while no listener is set.
        if(listener != null)
            listener.OnPull(circleID, fromTime, cnt);
    }

    public void OnUpdate(int circleID) {
        if(listener != null)
            listener.OnUpdate(circleID);
    }

    public native void initPassportCore(String dbPath, int myCircleID, int myTypeID);
    public native void setPublicKey(String publicKeyInPEM);
    public native void writeMessageBatch(String messageBatch);
    public native void clearDb();
    public native void writeMessage(String message, boolean forceUpdate);
    public native void finishWriteBatch();
    public native Message[] getMessageByMessageId(long id);
    public native Message[] getUnreadMessagesByCircle(int circleID, int maxCnt);
    public native int  getUnreadMessagesCntByCircle(int circleID);
    public native Message[] getLatestMessages(int maxCnt, long from);
    public native Message[] getLatestMessagesByCircle(int circleID, int maxCnt, long from);
    public native Message[] getLatestMessagesRange(long from, long to);
    public native Message[] getLatestMessagesRangeByCircle(int circleID, long from, long to);
    public native int updateStatusByMessageId(long id, boolean is_read);
    public native int clearUnreadByCircle(int circleID);
    public native Subscription[] getSubscription();
    private native void initInternal();

    public void setOnNotifyListener(OnNotifyListener listener) {
        PassportCoreWrapper.listener = listener;
    }
}
