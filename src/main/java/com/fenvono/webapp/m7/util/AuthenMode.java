/*
 * Two integer codes naming an authentication mode: common or NETID.
 */
package com.fenvono.webapp.m7.util;

public class AuthenMode {  
	public static int AUTHEN_COMMON_MODE = 0;
    public static int AUTHEN_NETID_MODE = 1;
}
