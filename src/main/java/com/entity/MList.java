/*
 * Bean of seven String fields for one list entry, among them an id, a read flag, a title, a
 * creation time and an image URL. Every value, the time and IsRead included, is kept as raw text
 * with no parsing, so ordering or filtering by them is left to the caller.
 */
package com.entity;

public class MList {

    private String Mid;
    /**
     * Text, not boolean: any comparison must match whatever strings the source supplies.
     */
    private String IsRead;
    private String Title;
    private String CreationTime;
    private String ImageUrl;
    private String Type;
    private String OperationUserID;

    public String getCreationTime() {
        return CreationTime;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getIsRead() {
        return IsRead;
    }

    public String getMid() {
        return Mid;
    }

    public String getOperationUserID() {
        return OperationUserID;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setIsRead(String IsRead) {
        this.IsRead = IsRead;
    }

    public void setMid(String Mid) {
        this.Mid = Mid;
    }

    public void setOperationUserID(String OperationUserID) {
        this.OperationUserID = OperationUserID;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
