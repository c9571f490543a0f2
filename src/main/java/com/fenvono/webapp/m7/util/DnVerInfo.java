package com.fenvono.webapp.m7.util;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Five string properties sent through ksoap2, indexed 0 to 4 in the order of the DN_AUTHEN_VER_*
 * constants; every switch below must use the same order.
 */
public class DnVerInfo implements KvmSerializable {
	
	private String appid = new String();
	private String idcardctrlver = new String();
	private String imgctrlver = new String();
	private String customid = new String();
	private String terminalid = new String();

	@Override
	public Object getProperty(int index) {
		// An index outside 0 to 4 returns null.
		Object obj = null;
		switch (index) {
		case 0:
			obj = appid;
			break;
		case 1:
			obj = idcardctrlver;
			break;
		case 2:
			obj = imgctrlver;
			break;
		case 3:
			obj = customid;
			break;
		case 4:
			obj = terminalid;
			break;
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
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "appid";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "idcardctrlver";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "imgctrlver";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customid";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "terminalid";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object obj) {
		switch (index) {
		case 0:
			appid = obj.toString();
			break;
		case 1:
			idcardctrlver = obj.toString();
			break;
		case 2:
			imgctrlver = obj.toString();
			break;
		case 3:
			customid = obj.toString();
			break;
		case 4:
			terminalid = obj.toString();
			break;
		default:
			break;
		}
	}
}
