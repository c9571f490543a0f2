/*
 * Mutable pair of result strings with no checks; both stay null until their setters run.
 */
package com.fenvono.webapp.m7.util;

public class VerifyResult {
	
	private String dnRet;//DN结果
	private String imgRet;//人证比对结果
	
	public VerifyResult(){
		
	}
	
	public String getDnRet() {
		return dnRet;
	}
	public String getImgRet() {
		return imgRet;
	}
	public void setDnRet(String dnRet) {
		this.dnRet = dnRet;
	}
	public void setImgRet(String imgRet) {
		this.imgRet = imgRet;
	}
	
	

}
