/*
 * Describes one role tile with its code, name, two drawable resource ids and an open flag. The
 * constructors set the code, name and icons but leave isOpen null, which counts as closed until
 * isOpen is set to "1".
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * A role (function) of the teacher, e.g. "003" recruiting or "006" teaching, with its icons for
 * the open and the closed state.
 */
public class RoleVO {
    private String typeCode;
    private String typeName;
    private int iconResId;
    /**
     * Drawable resource id for the closed state. The three-argument constructor makes it equal to
     * iconResId.
     */
    private int iconCloseResId;
    /**
     * "1" when the user holds the role; anything else, null included, means closed.
     */
    private String isOpen;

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

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconCloseResId() {
        return iconCloseResId;
    }

    public void setIconCloseResId(int iconCloseResId) {
        this.iconCloseResId = iconCloseResId;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * A role with one icon for both states.
     */
    public RoleVO(String typeCode, String typeName, int iconResId) {
        // Delegates to the four-argument constructor with the same id twice, so the open and
        // closed states look alike.
        this(typeCode, typeName, iconResId, iconResId);
    }

    public RoleVO(String typeCode, String typeName, int iconResId, int iconCloseResId) {
        this.typeCode = typeCode;
        this.typeName = typeName;
        this.iconResId = iconResId;
        this.iconCloseResId = iconCloseResId;
    }
}
