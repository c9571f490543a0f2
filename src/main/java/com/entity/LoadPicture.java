/*
 * Holds a response envelope whose data is a list of picture entries, each with a Url, an Extension
 * and a PTypeID, all strings. The error is typed Object, and unset reference fields are null.
 */
package com.entity;

import java.util.List;

public class LoadPicture {
    private DataBean data;
    private Object error;
    private int errorCode;
    /**
     * success defaults to false and errorCode to 0 when they are never set.
     */
    private boolean success;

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
        private List<MyPicturesBean> MyPictures;

        /**
         * The live list reference is returned; an absent list is null rather than empty, so check
         * for null before iterating.
         */
        public List<MyPicturesBean> getMyPictures() {
            return MyPictures;
        }

        public void setMyPictures(List<MyPicturesBean> MyPictures) {
            this.MyPictures = MyPictures;
        }

        /**
         * Url and Extension are stored independently and are never checked against each other.
         */
        public static class MyPicturesBean {
            private String Extension;
            private String PTypeID;
            private String Url;

            public String getExtension() {
                return Extension;
            }

            public String getPTypeID() {
                return PTypeID;
            }

            public String getUrl() {
                return Url;
            }

            public void setExtension(String Extension) {
                this.Extension = Extension;
            }

            public void setPTypeID(String PTypeID) {
                this.PTypeID = PTypeID;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }
        }
    }
}
