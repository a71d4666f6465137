/*
 * Wraps a list of ThemeVO; the list is neither created nor copied, so the getter may return null.
 */
package com.zaldaza.cloudclass_tea.model;

import java.util.List;

public class TopTheme {
    private List<ThemeVO> topThemeList;

    public List<ThemeVO> getTopThemeList() {
        return topThemeList;
    }

    public void setTopThemeList(List<ThemeVO> topThemeList) {
        this.topThemeList = topThemeList;
    }
}
