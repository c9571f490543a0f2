/*
 * Carries twelve string fields for a SOAP call through ksoap2's KvmSerializable contract. When
 * writing, the serializer asks getPropertyCount for the number of slots, then calls
 * getPropertyInfo for each slot's wire name and type and getProperty for its value. When reading a
 * reply, setProperty receives each value and stores its text form. All three switches map slots
 * through the same index constants in Const, so a field added or renumbered must be changed in
 * every switch and in the count.
 */
package com.fenvono.webapp.m7.util;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DnAuthenInfo implements KvmSerializable {
	
	/**
	 * Every field starts as an empty string rather than null, so an unset slot is sent as an empty
	 * string value.
	 */
	private String appid=new String();  //身份认证超级管理员对应的ID
	private String idauthendata=new String();  //身份识别对比需要对应的数据
	private String authencode=new String();  //授权码
	private String name=new String();   //姓名
	private String idnumber=new String();   //身份证号
	private String starttime=new String();   //开始时间
	private String endtime=new String();   //结束时间
	private String imgdata=new String();   //imgdata头像照片
	private String retaindata=new String();
	private String serialnumber=new String();   //客户与云签网关一一对应的终端序列号
	private String customid=new String();   //客户业务系统的客户ID(entid)
	private String terminalid=new String();   //客户的每个业务点申请的终端序列号
	
	public DnAuthenInfo(){
		
	}
	


	@Override
	public Object getProperty(int index) {
		// Returns the field for the slot; an index no case matches returns null.
		switch(index)
		{
		case Const.DN_AUTHEN_INFO_APPID:
			return appid;
		case Const.DN_AUTHEN_INFO_AUTHENDATA:
			return idauthendata;
		case Const.DN_AUTHEN_INFO_AUTHENCODE:
			return authencode;
		case Const.DN_AUTHEN_INFO_NAME:
			return name;
		case Const.DN_AUTHEN_INFO_IDNUMBER:
			return idnumber;
		case Const.DN_AUTHEN_INFO_STARTTIME:
			return starttime;
		case Const.DN_AUTHEN_INFO_ENDTIME:
			return endtime;
		case Const.DN_AUTHEN_INFO_IMGDATA:
			return imgdata;
		case Const.DN_AUTHEN_INFO_RETAINDATA:
			return retaindata;
		case Const.DN_AUTHEN_INFO_SERIALNUMBER:
			return serialnumber;
		case Const.DN_AUTHEN_INFO_CUSTOMID:
			return customid;
		case Const.DN_AUTHEN_INFO_TERMINALID:
			return terminalid;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// The count comes from Const rather than from the twelve cases below, so the two must
		// agree or slots will come back null with blank property info.
		return Const.DN_AUTHEN_INFO_MAX_COUNT;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		
		// Each slot is declared as a String and given the element name used on the wire, so
		// renaming a literal here changes the message format. An unmatched index leaves info
		// untouched.
		switch(index)
		{
		case Const.DN_AUTHEN_INFO_APPID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "appid";
			break;
		case Const.DN_AUTHEN_INFO_AUTHENDATA:
			info.type = PropertyInfo.STRING_CLASS;
			// The slot constant is AUTHENDATA, but the wire name follows the field name
			// idauthendata.
			info.name = "idauthendata";
			break;
		case Const.DN_AUTHEN_INFO_AUTHENCODE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "authencode";
			break;
		case Const.DN_AUTHEN_INFO_NAME:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "name";
			break;
		case Const.DN_AUTHEN_INFO_IDNUMBER:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "idnumber";
			break;
		case Const.DN_AUTHEN_INFO_STARTTIME:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "starttime";
			break;
		case Const.DN_AUTHEN_INFO_ENDTIME:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "endtime";
			break;
		case Const.DN_AUTHEN_INFO_IMGDATA:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "imgdata";
			break;
		case Const.DN_AUTHEN_INFO_RETAINDATA:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "retaindata";
			break;
		case Const.DN_AUTHEN_INFO_SERIALNUMBER:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "serialnumber";
			break;
		case Const.DN_AUTHEN_INFO_CUSTOMID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customid";
			break;
		case Const.DN_AUTHEN_INFO_TERMINALID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "terminalid";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Stores value.toString(), so a null value throws NullPointerException. An unmatched index
		// is ignored silently.
		switch(index)
		{
		case Const.DN_AUTHEN_INFO_APPID:
			this.appid=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_AUTHENDATA:
			this.idauthendata=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_AUTHENCODE:
			this.authencode=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_NAME:
			this.name=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_IDNUMBER:
			this.idnumber=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_STARTTIME:
			this.starttime=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_ENDTIME:
			this.endtime=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_IMGDATA:
			this.imgdata=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_RETAINDATA:
			this.retaindata=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_SERIALNUMBER:
			this.serialnumber=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_CUSTOMID:
			this.customid=value.toString();
			break;
		case Const.DN_AUTHEN_INFO_TERMINALID:
			this.terminalid=value.toString();
			break;
		}
	}
	
}
