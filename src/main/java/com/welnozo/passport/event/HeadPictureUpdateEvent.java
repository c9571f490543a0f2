package com.welnozo.passport.event;

/**
 * The signed-in user's portrait changed; its address is in LocalUserInfo.
 */
public class HeadPictureUpdateEvent {
}
