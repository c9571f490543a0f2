/*
 * Plain mutable bean of three String values, each null until its setter runs and then returned
 * exactly as stored with no checks; List_Auths groups instances of it in a list.
 */
package com.entity;

public class Auths {

    /***  第三方网站授权状态*/

    private String WebSiteCompany;
    private String PublicUserEntityId;
    private String Token;

    public String getPublicUserEntityId() {
        return PublicUserEntityId;
    }

    public String getToken() {
        return Token;
    }

    public String getWebSiteCompany() {
        return WebSiteCompany;
    }

    public void setPublicUserEntityId(String publicUserEntityId) {
        PublicUserEntityId = publicUserEntityId;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setWebSiteCompany(String webSiteCompany) {
        WebSiteCompany = webSiteCompany;
    }
}
