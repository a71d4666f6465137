/*
 * Carries two separate lists of ClassVO, public and private, each null until set. The setters keep
 * the caller's list objects rather than copies, so edits made through either side are shared.
 */
package com.zaldaza.cloudclass_tea.model;

import com.zaldaza.android.model.BaseVO;

import java.util.List;

/**
 * The shared classes, public ones and the teacher's own.
 */
public class ShareClassesVO extends BaseVO {
    private List<ClassVO> publicList;
    private List<ClassVO> privateList;

    public List<ClassVO> getPublicList() {
        return publicList;
    }

    public void setPublicList(List<ClassVO> publicList) {
        this.publicList = publicList;
    }

    public List<ClassVO> getPrivateList() {
        return privateList;
    }

    public void setPrivateList(List<ClassVO> privateList) {
        this.privateList = privateList;
    }
}
