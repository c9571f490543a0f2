/*
 * Plain serializable holder of a person's identity fields, two image strings, a PIN code and an
 * image path, each read and written only through its own getter and setter.
 */
package com.fenvono.webapp.m7.util;

import java.io.Serializable;

public class UserInfo implements Serializable{
	
	/**
	 * Every field starts as an empty string, so a getter returns "" until its setter runs; setters
	 * store whatever is passed, including null.
	 */
	private String name = new String();
	private String idNumber = new String();
	private String startDate = new String();
	private String endDate = new String();
	private String imgData = new String();
	private String reviewImgData = new String();
	private String pinCode = new String();
	private String imagePath = new String();
	
	public String getEndDate() {
		return endDate;
	}
	public String getIdNumber() {
		return idNumber;
	}
	
	public String getImagePath() {
		return imagePath;
	}

	public String getImgData() {
		return imgData;
	}

	public String getName() {
		return name;
	}
	
	public String getPinCode() {
		return pinCode;
	}

	public String getReviewImgData() {
		return reviewImgData;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public void setImgData(String imgData) {
		this.imgData = imgData;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public void setReviewImgData(String reviewImgData) {
		this.reviewImgData = reviewImgData;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}	
}
