/*
 * Holds one authorised-login record as a mutable bean with twelve private fields. Each field is
 * read and assigned directly by a matching getter and setter, with no checks or copies. The String
 * fields stay null and the flag stays false until set. toString gathers every field into one line.
 * Serializable lets an instance go through standard Java serialization, since all its fields are
 * Strings or a boolean.
 */
package com.entity;

import java.io.Serializable;

/***
 * 授权登陆实体类
 */
public class AuthorLogin implements Serializable {

    private String RandomCode;
    private String WebSiteURL;
    private String WebSiteCompany;
    private String LogoUrl;
    private String AppName;
    private String GetInfoType;
    /**
     * Primitive, so it is false until setAuthorized runs and can never be null;
     * Entity_ThirdPartyWebsiteInfo keeps the same item as a String instead.
     */
    private boolean Authorized;
    private String PublicUserEntityName;
    private String PublicUserEntityId;
    private String DefaultUserEntityName;
    private String DefaultUserEntityId;
    private String UrlScheme;

    public String getAppName() {
        return AppName;
    }

    public String getDefaultUserEntityId() {
        return DefaultUserEntityId;
    }

    public String getDefaultUserEntityName() {
        return DefaultUserEntityName;
    }

    /**
     * Bean introspection strips only one get prefix, so this pair exposes a property named
     * getInfoType, while the field itself is GetInfoType.
     */
    public String getGetInfoType() {
        return GetInfoType;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public String getPublicUserEntityId() {
        return PublicUserEntityId;
    }

    public String getPublicUserEntityName() {
        return PublicUserEntityName;
    }

    public String getRandomCode() {
        return RandomCode;
    }

    public String getUrlScheme() {
        return UrlScheme;
    }

    public String getWebSiteCompany() {
        return WebSiteCompany;
    }

    public String getWebSiteURL() {
        return WebSiteURL;
    }

    /**
     * Uses the is prefix allowed for a primitive boolean, so bean tools see a property named
     * authorized.
     */
    public boolean isAuthorized() {
        return Authorized;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setAuthorized(boolean authorized) {
        Authorized = authorized;
    }

    public void setDefaultUserEntityId(String defaultUserEntityId) {
        DefaultUserEntityId = defaultUserEntityId;
    }

    public void setDefaultUserEntityName(String defaultUserEntityName) {
        DefaultUserEntityName = defaultUserEntityName;
    }

    public void setGetInfoType(String getInfoType) {
        GetInfoType = getInfoType;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public void setPublicUserEntityId(String publicUserEntityId) {
        PublicUserEntityId = publicUserEntityId;
    }

    public void setPublicUserEntityName(String publicUserEntityName) {
        PublicUserEntityName = publicUserEntityName;
    }

    public void setRandomCode(String randomCode) {
        RandomCode = randomCode;
    }

    public void setUrlScheme(String urlScheme) {
        UrlScheme = urlScheme;
    }

    public void setWebSiteCompany(String webSiteCompany) {
        WebSiteCompany = webSiteCompany;
    }

    public void setWebSiteURL(String webSiteURL) {
        WebSiteURL = webSiteURL;
    }

    /**
     * Wraps each String value in single quotes, so a null field prints as 'null' and looks the
     * same as the text null; the boolean is printed bare, as true or false.
     */
    @Override
    public String toString() {
        return "AuthorLogin{" +
                "RandomCode='" + RandomCode + '\'' +
                ", WebSiteURL='" + WebSiteURL + '\'' +
                ", WebSiteCompany='" + WebSiteCompany + '\'' +
                ", LogoUrl='" + LogoUrl + '\'' +
                ", AppName='" + AppName + '\'' +
                ", Authorized=" + Authorized +
                ", PublicUserEntityName='" + PublicUserEntityName + '\'' +
                ", PublicUserEntityId='" + PublicUserEntityId + '\'' +
                ", DefaultUserEntityName='" + DefaultUserEntityName + '\'' +
                ", DefaultUserEntityId='" + DefaultUserEntityId + '\'' +
                ", UrlScheme='" + UrlScheme + '\'' +
                '}';
    }
}
