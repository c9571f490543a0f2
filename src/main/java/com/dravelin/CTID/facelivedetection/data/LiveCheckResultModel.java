/*
 * Holds one silent liveness check result: pass flags for liveness and image quality, a failure
 * reason, the score and the captured image, each left at false, null or 0 until its setter is
 * called.
 */
package com.dravelin.CTID.facelivedetection.data;

/**
 * @类功能说明: 静默活体检测结果信息模型
 * 
 *
 */
public class LiveCheckResultModel {
	/**
	 * 是否活体检测通过
	 */
	private boolean isLivePass;
	/**
	 * 是否图像质量检测通过
	 */
	private boolean isPicQuliPass;
	/**
	 * 检测不通过原因
	 */
	private String badReasonString;
	/**
	 * 活体检测得分
	 */
	private float score;
	/**
	 * 截取的图像数据
	 */
	private byte[] bestPicBytes;
	
	public String getBadReasonString() {
		return badReasonString;
	}
	public byte[] getBestPicBytes() {
		return bestPicBytes;
	}
	public float getScore() {
		return score;
	}
	public boolean isLivePass() {
		return isLivePass;
	}
	public boolean isPicQuliPass() {
		return isPicQuliPass;
	}
	public void setBadReasonString(String badReasonString) {
		this.badReasonString = badReasonString;
	}
	/**
	 * Stores the caller's array reference without copying, so later changes to that array show
	 * through the getter.
	 */
	public void setBestPicBytes(byte[] bestPicBytes) {
		this.bestPicBytes = bestPicBytes;
	}
	public void setLivePass(boolean isLivePass) {
		this.isLivePass = isLivePass;
	}
	public void setPicQuliPass(boolean isPicQuliPass) {
		this.isPicQuliPass = isPicQuliPass;
	}
	public void setScore(float score) {
		this.score = score;
	}
	
	
}
