/*
 * Holds five version and identity strings and exposes them to the ksoap2 serializer by index
 * instead of by field name. Each DN_AUTHEN_VER index maps to one field in getProperty, setProperty
 * and getPropertyInfo, and getPropertyCount limits the indices walked to 0 through 4. The three
 * switches must keep the same index-to-field mapping, or a value would be written under another
 * property's name or read back into the wrong field.
 */
package com.fenvono.webapp.m7.util;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DnVerInfo implements KvmSerializable {
	
	/**
	 * Fields start as empty strings, so an unset property goes out as empty text rather than null.
	 */
	private String appid = new String();
	private String idcardctrlver = new String();
	private String imgctrlver = new String();
	private String customid = new String();
	private String terminalid = new String();

	@Override
	public Object getProperty(int index) {
		Object obj = null;
		switch (index) {
		case Const.DN_AUTHEN_VER_APPID:
			obj = appid;
			break;
		case Const.DN_AUTHEN_VER_IDCARD_CTRL:
			obj = idcardctrlver;
			break;
		case Const.DN_AUTHEN_VER_IMAGE_CTRL:
			obj = imgctrlver;
			break;
		case Const.DN_AUTHEN_VER_CUSTOMID:
			obj = customid;
			break;
		case Const.DN_AUTHEN_VER_TERMINALID:
			obj = terminalid;
			break;
		// An index outside 0 to 4 yields null.
		default:
			break;
		}
		return obj;
	}

	@Override
	public int getPropertyCount() {
		return Const.DN_AUTHEN_VER_MAX_COUNT;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		switch (index) {
		case Const.DN_AUTHEN_VER_APPID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "appid";
			break;
		case Const.DN_AUTHEN_VER_IDCARD_CTRL:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "idcardctrlver";
			break;
		case Const.DN_AUTHEN_VER_IMAGE_CTRL:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "imgctrlver";
			break;
		case Const.DN_AUTHEN_VER_CUSTOMID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customid";
			break;
		case Const.DN_AUTHEN_VER_TERMINALID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "terminalid";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object obj) {
		// For indices 0 to 4 obj.toString() is called, so a null value throws
		// NullPointerException; any other index ignores obj.
		switch (index) {
		case Const.DN_AUTHEN_VER_APPID:
			appid = obj.toString();
			break;
		case Const.DN_AUTHEN_VER_IDCARD_CTRL:
			idcardctrlver = obj.toString();
			break;
		case Const.DN_AUTHEN_VER_IMAGE_CTRL:
			imgctrlver = obj.toString();
			break;
		case Const.DN_AUTHEN_VER_CUSTOMID:
			customid = obj.toString();
			break;
		case Const.DN_AUTHEN_VER_TERMINALID:
			terminalid = obj.toString();
			break;
		default:
			break;
		}
	}
}
