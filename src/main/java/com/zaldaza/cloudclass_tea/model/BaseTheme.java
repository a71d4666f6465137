/*
 * Wraps a single ThemeVO so a response carrying a theme can be read into a BaseVO.
 */
package com.zaldaza.cloudclass_tea.model;

import com.zaldaza.android.model.BaseVO;

public class BaseTheme extends BaseVO {
    private ThemeVO theme;

    public ThemeVO getTheme() {
        return theme;
    }

    public void setTheme(ThemeVO theme) {
        this.theme = theme;
    }
}
