/*
 * Holds one list that is created empty and, with no setter, is never replaced. Callers change its
 * contents through getRoleVOs.
 */
package com.zaldaza.cloudclass_tea.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The role grid of the home page as a single list item; the page refills roleVOs in place.
 */
public class RoleList {
    private List<RoleVO> roleVOs = new ArrayList<>();

    public List<RoleVO> getRoleVOs() {
        return roleVOs;
    }
}
