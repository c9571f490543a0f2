package com.welnozo.passport.event;

/**
 * The signed-in user's nickname changed; it is in LocalUserInfo.
 */
public class UserNickNameUpdateEvent {
}
