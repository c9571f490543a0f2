/*
 * Wraps a result as a success flag, a DataBean payload and an error value of any type; all three
 * start unset (false, null, null) and are replaced whole by the setters.
 */
package com.entity;

import java.io.Serializable;

public class Creadit implements Serializable {

    private boolean success;
    private DataBean data;
    /**
     * Declared as Object, so any value fits, but Java serialization of a Creadit fails if the
     * value held here is not itself serializable.
     */
    private Object error;


    public DataBean getData() {
        return data;
    }

    public Object getError() {
        return error;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean  implements Serializable{
        /**
         * Starts as an empty string rather than null, so the getters return "" until a setter
         * runs; a setter may still store null.
         */
        private String UserName = new String();
        private String IDCardNum = new String();

        public String getIDCardNum() {
            return IDCardNum;
        }

        public String getUserName() {
            return UserName;
        }

        public void setIDCardNum(String IDCardNum) {
            this.IDCardNum = IDCardNum;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "UserName='" + UserName + '\'' +
                    ", IDCardNum='" + IDCardNum + '\'' +
                    '}';
        }
    }
}
