package com.fenvono.webapp.m7.util;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * KvmSerializable bean for a ksoap2 request. Indexes 0 to 11 in getProperty, getPropertyInfo and
 * setProperty must stay in the same order and match getPropertyCount.
 */
public class DnAuthenInfo implements KvmSerializable {
	
	/**
	 * Every field starts as an empty string rather than null, so it is always present when
	 * serialized.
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
	public Object getProperty(int arg0) {
		switch(arg0)
		{
		case 0:
			return appid;
		case 1:
			return idauthendata;
		case 2:
			return authencode;
		case 3:
			return name;
		case 4:
			return idnumber;
		case 5:
			return starttime;
		case 6:
			return endtime;
		case 7:
			return imgdata;
		case 8:
			return retaindata;
		case 9:
			return serialnumber;
		case 10:
			return customid;
		case 11:
			return terminalid;
		}
		// Indexes outside 0 to 11 return null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// This has to equal the number of indexed fields, or serialization skips fields or asks
		// for undefined indexes.
		return 12;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "appid";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "idauthendata";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "authencode";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "name";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "idnumber";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "starttime";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "endtime";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "imgdata";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "retaindata";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "serialnumber";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customid";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "terminalid";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
		case 0:
			this.appid=value.toString();
			break;
		case 1:
			this.idauthendata=value.toString();
			break;
		case 2:
			this.authencode=value.toString();
			break;
		case 3:
			this.name=value.toString();
			break;
		case 4:
			this.idnumber=value.toString();
			break;
		case 5:
			this.starttime=value.toString();
			break;
		case 6:
			this.endtime=value.toString();
			break;
		case 7:
			this.imgdata=value.toString();
			break;
		case 8:
			this.retaindata=value.toString();
			break;
		case 9:
			this.serialnumber=value.toString();
			break;
		case 10:
			this.customid=value.toString();
			break;
		case 11:
			this.terminalid=value.toString();
			break;
		}
	}
	
}
