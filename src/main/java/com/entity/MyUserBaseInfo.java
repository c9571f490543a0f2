/*
 * Bean of seven String fields for one user's base profile: mobile, head picture, creation time,
 * status, address, default user entity and the NikeName field. Each is null until set and stored
 * as given, without format checks.
 */
package com.entity;

public class MyUserBaseInfo {

    private String Mobile;
    private String HeadPicture;
    private String CreationTime;
    private String Status;
    private String Address;
    /**
     * Only a String; nothing here ties it to a MyUserEntitys record, so any link to one has to be
     * resolved elsewhere.
     */
    private String DefaultUserEntity;
    private String NikeName;

    public String getAddress() {
        return Address;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getDefaultUserEntity() {
        return DefaultUserEntity;
    }

    public String getHeadPicture() {
        return HeadPicture;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getNikeName() {
        return NikeName;
    }

    public String getStatus() {
        return Status;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
    }

    public void setDefaultUserEntity(String DefaultUserEntity) {
        this.DefaultUserEntity = DefaultUserEntity;
    }

    public void setHeadPicture(String HeadPicture) {
        this.HeadPicture = HeadPicture;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setNikeName(String NikeName) {
        this.NikeName = NikeName;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
