/*
 * Shared integer codes for message types, authentication results, activity request codes and
 * property indices of serialized authentication records. Values repeat across groups
 * (FILE_CHOOSER, MSG_RECEIVE_0 and AUTHEN_RES_SUCCESS are all 0), so a code is unique only within
 * the group it is compared against.
 */
package com.fenvono.webapp.m7.util;

public class Const {
	/* 相机相关 */
	public static final int MSG_ENABLE_CAMERA = 5;
	public static final int MSG_DISABLE_CAMERA = 6;
	/**
	 * Value 4 sits between the receive codes 0 to 3 and the camera codes 5 and 6, so all seven
	 * message codes are distinct.
	 */
	public static final int MSG_VERIFY_SUCCESS = 4;
	/* 消息接收 */
	public static final int MSG_RECEIVE_0 = 0;
	public static final int MSG_RECEIVE_1 = 1;
	public static final int MSG_RECEIVE_2 = 2;
	public static final int MSG_RECEIVE_3 = 3;
	/* 文件选择 */
	public static final int FILE_CHOOSER = 0;
	/* 身份认证结果 */
	public static final int AUTHEN_RES_SUCCESS = 0;
	/**
	 * Zero is success and each failure kind has its own negative code, so one comparison against 0
	 * detects success and the value tells the failures apart.
	 */
	public static final int AUTHEN_RES_FAILURE = -1;
	public static final int AUTHEN_RES_EXCEPTION = -2;
	public static final int AUTHEN_RES_NET_BUSY = -3;
	public static final int AUTHEN_RES_IOEXCEPTION = -4;
	public static final int AUTHEN_RES_XMLPULLPARSEREXCEPTION = -5;
	/* 活体检测 */
	public static final int LIVE_DETECT_ACVIVITY = 20;
	/* 身份认证信息 */
	public static final int DN_AUTHEN_INFO_APPID = 0;
	public static final int DN_AUTHEN_INFO_AUTHENDATA = 1;
	public static final int DN_AUTHEN_INFO_AUTHENCODE = 2;
	public static final int DN_AUTHEN_INFO_NAME = 3;
	public static final int DN_AUTHEN_INFO_IDNUMBER = 4;
	public static final int DN_AUTHEN_INFO_STARTTIME = 5;
	public static final int DN_AUTHEN_INFO_ENDTIME = 6;
	public static final int DN_AUTHEN_INFO_IMGDATA = 7;
	public static final int DN_AUTHEN_INFO_RETAINDATA = 8;
	public static final int DN_AUTHEN_INFO_SERIALNUMBER = 9;
	public static final int DN_AUTHEN_INFO_CUSTOMID = 10;
	public static final int DN_AUTHEN_INFO_TERMINALID = 11;
	/**
	 * One past the last info index (11), so it equals the number of info indices, 12.
	 */
	public static final int DN_AUTHEN_INFO_MAX_COUNT = 12;
	/* 身份认证版本信息 */
	public static final int DN_AUTHEN_VER_APPID = 0;
	public static final int DN_AUTHEN_VER_IDCARD_CTRL = 1;
	public static final int DN_AUTHEN_VER_IMAGE_CTRL = 2;
	public static final int DN_AUTHEN_VER_CUSTOMID = 3;
	public static final int DN_AUTHEN_VER_TERMINALID = 4;
	/**
	 * DnVerInfo returns this as its property count, so only indices 0 to 4 are serialized; adding
	 * a version field needs a new index here and this value raised by one.
	 */
	public static final int DN_AUTHEN_VER_MAX_COUNT = 5;
	/* 检测 */
	public static final int DN_DETECT_ACTIVITY = 11;
	public static final int DN_DETECT_ACTIVITY_RET_SUCCESS = 60;
	public static final int DN_DETECT_ACTIVITY_RET_FAILURE = 61;
	/* 人脸检测 */
	public static final int FACE_DETECT_ACTIVITY = 10;
}
