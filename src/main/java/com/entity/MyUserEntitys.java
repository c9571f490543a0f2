/*
 * Bean for one user entity: ten String fields for ids, name, grade, type, status, picture flags
 * and creation time, plus a list of EntityDetails entries. Values are stored and returned as
 * given, so the list is shared with whoever set it, and flags such as HavePicture stay text.
 * Entity_Role collects several of these for one user.
 */
package com.entity;

import java.util.List;

public class MyUserEntitys {

    private String CreationTime;
    private String UserEntityId;
    private String EntityId;
    private String EntityName;
    private String GradeId;
    private String TypeId;
    private String Status;
    /**
     * Text values, so a check such as whether a picture exists must compare strings, and null
     * means unset.
     */
    private String PictureIsPublic;
    private String HavePicture;
    private String Entity_UnqueId;
    /**
     * The field name equals its element type; in declarations Java still reads EntityDetails as
     * the class, while in the getter and setter bodies it names this field.
     */
    private List<EntityDetails> EntityDetails;

    public String getCreationTime() {
        return CreationTime;
    }

    public List<EntityDetails> getEntityDetails() {
        return EntityDetails;
    }

    public String getEntityId() {
        return EntityId;
    }

    public String getEntityName() {
        return EntityName;
    }

    public String getEntity_UnqueId() {
        return Entity_UnqueId;
    }

    public String getGradeId() {
        return GradeId;
    }

    public String getHavePicture() {
        return HavePicture;
    }

    public String getPictureIsPublic() {
        return PictureIsPublic;
    }

    public String getStatus() {
        return Status;
    }

    public String getTypeId() {
        return TypeId;
    }

    public String getUserEntityId() {
        return UserEntityId;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
    }

    public void setEntityDetails(List<EntityDetails> EntityDetails) {
        this.EntityDetails = EntityDetails;
    }

    public void setEntityId(String EntityId) {
        this.EntityId = EntityId;
    }

    public void setEntityName(String EntityName) {
        this.EntityName = EntityName;
    }

    public void setEntity_UnqueId(String Entity_UnqueId) {
        this.Entity_UnqueId = Entity_UnqueId;
    }

    public void setGradeId(String GradeId) {
        this.GradeId = GradeId;
    }

    public void setHavePicture(String HavePicture) {
        this.HavePicture = HavePicture;
    }

    public void setPictureIsPublic(String PictureIsPublic) {
        this.PictureIsPublic = PictureIsPublic;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setTypeId(String TypeId) {
        this.TypeId = TypeId;
    }

    public void setUserEntityId(String UserEntityId) {
        this.UserEntityId = UserEntityId;
    }

}
