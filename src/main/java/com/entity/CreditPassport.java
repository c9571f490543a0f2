/*
 * Holds a response envelope whose payload is a single URL string. Reference fields stay null,
 * errorCode stays 0 and success stays false until set, so an unpopulated object reads as a failure
 * with code 0.
 */
package com.entity;

public class CreditPassport {
    private DataBean data;
    /**
     * error is a String here, unlike the Object used by CreditRole and LoadPicture.
     */
    private String error;
    private int errorCode;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {
        private String URL;

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }
}
