/*
 * Wraps one list of Module so the whole list can travel as a single item. The setter keeps the
 * caller's list object itself rather than a copy, so later edits the caller makes to that list
 * show up here.
 */
package com.zaldaza.cloudclass_tea.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite modules as a single list item of the community page. It starts empty.
 */
public class ModuleList {
    private List<Module> moduleList = new ArrayList<>();

    public List<Module> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<Module> moduleList) {
        this.moduleList = moduleList;
    }
}
