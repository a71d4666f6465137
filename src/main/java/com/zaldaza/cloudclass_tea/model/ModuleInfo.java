/*
 * Holds one remark string as a plain bean. The remark stays null until it is set, and the setter
 * replaces it outright.
 */
package com.zaldaza.cloudclass_tea.model;

import com.zaldaza.android.model.BaseVO;

/**
 * Description of a community module, shown above its theme list.
 */
public class ModuleInfo extends BaseVO {
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
