/*
 * Holds a response envelope carrying one record of EntityId, IDCard, Mobile and Name, all strings.
 * The getters and setters only store and return references; nothing is checked or normalized.
 */
package com.entity;

public class CreditRatil {

    private DataBean data;
    private boolean success;
    private int errorCode;
    /**
     * Typed as String, so an error must already be text when it is set; it stays null when absent.
     */
    private String error;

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

    /**
     * Every DataBean field is a String that defaults to null, so callers must check each one
     * before use; an empty record returns null from all four getters.
     */
    public static class DataBean {
        private String EntityId;
        private String IDCard;
        private String Mobile;
        private String Name;

        public String getEntityId() {
            return EntityId;
        }

        public String getIDCard() {
            return IDCard;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getName() {
            return Name;
        }

        public void setEntityId(String EntityId) {
            this.EntityId = EntityId;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
