/*
 * Holds one dictionary entry: its code, its display name and the group and parent codes it was
 * filed under.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * One entry of a dictionary type (purpose, information source, domain, org ...). groupCode and
 * parentCode are not sent by the server: the client stamps the requested group and parent on
 * every entry.
 */
public class BasTypeVO {
    private String typeCode;
    private String typeName;
    private String groupCode;
    private String parentCode;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Leaves every field null, typeCode included, unlike the two-argument constructor.
     */
    public BasTypeVO() {
    }

    /**
     * An entry made on the client, such as "全部" in a filter or a fixed choice like a live
     * duration. Its typeCode is "0", the code the filters send for "no restriction".
     */
    public BasTypeVO(String groupCode, String typeName) {
        // parentCode stays null. For example, new BasTypeVO("org", "全部") gives groupCode "org",
        // typeName "全部" and typeCode "0".
        this.groupCode = groupCode;
        this.typeName = typeName;
        this.typeCode = "0";
    }
}
