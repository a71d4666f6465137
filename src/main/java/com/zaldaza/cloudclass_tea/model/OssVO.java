/*
 * Wraps a single OssData in the field sts. getSts returns null until that field is filled, so
 * callers check it before reading any credentials.
 */
package com.zaldaza.cloudclass_tea.model;

import com.zaldaza.android.model.BaseVO;

/**
 * Reply of the upload policy request: the credentials to upload with.
 */
public class OssVO extends BaseVO {
    private OssData sts;

    public OssData getSts() {
        return sts;
    }

    public void setSts(OssData sts) {
        this.sts = sts;
    }
}
