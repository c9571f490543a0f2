/*
 * Bean of four String fields for an entity's type, status, grade id and user entity id; each is
 * null until set and kept as text, so no numeric or coded value is checked or converted.
 */
package com.entity;

public class Entitys {

    private String Type;
    private String EntityStatus;
    private String GradeId;
    private String UserEntityId;

    public String getEntityStatus() {
        return EntityStatus;
    }

    public String getGradeId() {
        return GradeId;
    }

    public String getType() {
        return Type;
    }

    public String getUserEntityId() {
        return UserEntityId;
    }

    public void setEntityStatus(String EntityStatus) {
        this.EntityStatus = EntityStatus;
    }

    public void setGradeId(String GradeId) {
        this.GradeId = GradeId;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setUserEntityId(String UserEntityId) {
        this.UserEntityId = UserEntityId;
    }
}
