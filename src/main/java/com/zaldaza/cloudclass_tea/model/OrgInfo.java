/*
 * Plain bean with the school's short name and logo value. Both stay null until set, so display
 * code has to cope with a missing name or logo.
 */
package com.zaldaza.cloudclass_tea.model;

/**
 * The school (organisation) of the logged-in user, read from the static file at UserVO.url. It is
 * stored inside the saved user.
 */
public class OrgInfo {
    private String shortName;
    private String logo;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
