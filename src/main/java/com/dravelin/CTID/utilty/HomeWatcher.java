/*
 * Turns system broadcasts into two listener calls: onLockPressed for screen-off or for a dialog
 * closed with reason "lock", and onHomePressed for a dialog closed with reason "homekey" or
 * "recentapps". setOnHomePressedListener must come first, since it creates the receiver that
 * startWatch registers and stopWatch unregisters; without it both calls do nothing. The listener
 * should be set before startWatch and not replaced until after stopWatch, because stopWatch acts
 * on whichever receiver was set last.
 */
package com.dravelin.CTID.utilty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home键监听器
 */
public class HomeWatcher {
    static final String TAG = "HomeWatcher";
    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerRecevier mRecevier;

    public InnerRecevier getmRecevier() {
        return mRecevier;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // A new receiver is created on each call, replacing any earlier one.
        mRecevier = new InnerRecevier();
    }

    public void setmRecevier(InnerRecevier mRecevier) {
        this.mRecevier = mRecevier;
    }

    public HomeWatcher(Context context) {
        mContext = context;
        // ACTION_CLOSE_SYSTEM_DIALOGS carries the "reason" extra that onReceive reads, and
        // ACTION_SCREEN_OFF covers locking with the power key.
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * 启动监听器
     */
    public void startWatch() {
        if (mRecevier != null) {
            mContext.registerReceiver(mRecevier, mFilter);
        }
    }

    /**
     * 解绑监听器
     */
    public void stopWatch() {
        if (mRecevier != null) {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, so this must follow a matching startWatch.
            mContext.unregisterReceiver(mRecevier);
        }

    }

    /**
     * 监听器, 广播监听
     */
    class InnerRecevier extends BroadcastReceiver {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast carries one action and at most one reason, so each broadcast leads to at
            // most one listener call.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                //按电源键锁屏时
                mListener.onLockPressed();
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equalsIgnoreCase("lock")) {
                        //长按电源键弹出后选择锁屏
                        mListener.onLockPressed();
                    }
                }
                if (reason != null) {
                    if (mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            // 短按Home键
                            mListener.onHomePressed();
                        }
                    }

                }
                if (reason != null) {
                    if (mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            // 长按Home键 或者 activity切换键
                            mListener.onHomePressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * 监听接口
     */
    public interface OnHomePressedListener {
        void onHomePressed();

        void onLockPressed();
    }
}
