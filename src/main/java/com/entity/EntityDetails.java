/*
 * Bean for one key and value pair with two more String attributes, IsPublic and Status; all four
 * stay null until set and are stored without parsing, so IsPublic is text, not a boolean.
 */
package com.entity;

public class EntityDetails {

    private String InfoKey;
    private String InfoValue;
    private String IsPublic;
    private String Status;

    public String getInfoKey() {
        return InfoKey;
    }

    public String getInfoValue() {
        return InfoValue;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public String getStatus() {
        return Status;
    }

    public void setInfoKey(String InfoKey) {
        this.InfoKey = InfoKey;
    }

    public void setInfoValue(String InfoValue) {
        this.InfoValue = InfoValue;
    }

    public void setIsPublic(String IsPublic) {
        this.IsPublic = IsPublic;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * Quotes every value, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "EntityDetails{" +
                "InfoKey='" + InfoKey + '\'' +
                ", InfoValue='" + InfoValue + '\'' +
                ", IsPublic='" + IsPublic + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }
}
