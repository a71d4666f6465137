/*
 * Turns a role code into a RoleVO that carries the code, a display label and one or two drawable
 * resources; a code not listed gives null.
 */
package com.zaldaza.cloudclass_tea.util;

import com.zaldaza.cloudclass_tea.model.RoleVO;
import com.zaldaza.lss.teacher.R;

public class RoleResolver {
    public static RoleVO getRoleByCode(String code){
        // A switch on a String throws NullPointerException when code is null, so callers must pass
        // a non-null code; four of the cases pass a second drawable to RoleVO and the others pass
        // one.
        switch(code){
            case "011": return new RoleVO("011","系统",R.drawable.ic_role_recruit);
            case "009": return new RoleVO("009","收费",R.drawable.ic_role_charge);
            case "005": return new RoleVO("005","排课",R.drawable.ic_role_plan);
            case "008": return new RoleVO("008","备课",R.drawable.ic_role_lesson);
            case "007": return new RoleVO("007","校长",R.drawable.ic_role_rector);
            case "006": return new RoleVO("006","上课",R.drawable.ic_teach_class,R.drawable.ic_teach_class_black);
            case "003": return new RoleVO("003","招生",R.drawable.ic_recruit,R.drawable.ic_recruit_black);
            case "050": return new RoleVO("050","报表分析",R.drawable.ic_role_analysis,R.drawable.ic_role_analysis_black);
            case "012": return new RoleVO("012","直播",R.drawable.ic_phone_live);
            case "答疑": return new RoleVO("答疑","答疑",R.drawable.ic_community_sign,R.drawable.ic_community_sign);
        }
        return null;
    }
}
