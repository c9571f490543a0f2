/*
 * Callback that the passport core wrapper forwards pull requests and circle updates to.
 */
package com.welnozo.passport.passportcore;

public interface OnNotifyListener {
    public void OnPull(int circleID, long fromTime, int cnt);
    public void OnUpdate(int circleID);
}
