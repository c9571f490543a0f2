/*
 * Holds a response envelope whose data carries an entity status, a failure message and a list of
 * menu entries, each with a status and a title string. The error and FailMessage are typed Object,
 * so they hold whatever was assigned and must be type-checked before casting.
 */
package com.entity;

import java.util.List;

public class CreditRole {
    private DataBean data;
    private boolean success;
    private int errorCode;
    private Object error;

    public DataBean getData() {
        return data;
    }

    public Object getError() {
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

    public void setError(Object error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {
        /**
         * EntityStatus is an int, so an unset value reads as 0 rather than null.
         */
        private int EntityStatus;
        private Object FailMessage;
        private List<MenusBean> Menus;

        public int getEntityStatus() {
            return EntityStatus;
        }

        public Object getFailMessage() {
            return FailMessage;
        }

        /**
         * The stored list itself is returned, not a copy, so changes made through it are seen by
         * every holder; it is null until setMenus runs.
         */
        public List<MenusBean> getMenus() {
            return Menus;
        }

        public void setEntityStatus(int EntityStatus) {
            this.EntityStatus = EntityStatus;
        }

        public void setFailMessage(Object FailMessage) {
            this.FailMessage = FailMessage;
        }

        public void setMenus(List<MenusBean> Menus) {
            this.Menus = Menus;
        }

        public static class MenusBean {
            /**
             * Status is kept as a String, not a number, so comparisons must be string comparisons.
             */
            private String Status;
            private String Title;

            public String getStatus() {
                return Status;
            }

            public String getTitle() {
                return Title;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }
        }
    }
}
