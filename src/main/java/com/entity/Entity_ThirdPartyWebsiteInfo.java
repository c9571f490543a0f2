/*
 * Mutable bean with ten String fields, set and read back without checks and null until set. It
 * carries the same items as AuthorLogin apart from RandomCode and UrlScheme, but it is not
 * Serializable, has no toString and stores Authorized as text.
 */
package com.entity;

public class Entity_ThirdPartyWebsiteInfo {

    private String WebSiteCompany;
    private String WebSiteURL;
    private String AppName;
    private String LogoUrl;
    private String GetInfoType;
    /**
     * A String here, not the boolean used in AuthorLogin, so copying between the two needs an
     * explicit conversion such as Boolean.parseBoolean, which yields false for null or any text
     * other than true ignoring case.
     */
    private String Authorized;
    private String PublicUserEntityName;
    private String PublicUserEntityId;
    private String DefaultUserEntityName;
    private String DefaultUserEntityId;

    public String getAppName() {
        return AppName;
    }

    public String getAuthorized() {
        return Authorized;
    }

    public String getDefaultUserEntityId() {
        return DefaultUserEntityId;
    }

    public String getDefaultUserEntityName() {
        return DefaultUserEntityName;
    }

    /**
     * Bean tools read this as a property named getInfoType because only one get prefix is
     * stripped.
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

    public String getWebSiteCompany() {
        return WebSiteCompany;
    }

    public String getWebSiteURL() {
        return WebSiteURL;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setAuthorized(String authorized) {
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

    public void setWebSiteCompany(String webSiteCompany) {
        WebSiteCompany = webSiteCompany;
    }

    public void setWebSiteURL(String webSiteURL) {
        WebSiteURL = webSiteURL;
    }
}
