/*
 * Binds LiveInfoVO entries to one-line rows, writing only the lecturer name into the platform view
 * android.R.id.text1 inside item_dialog_text. The no-argument constructor starts with an empty
 * list.
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class LecturerDialogAdapter extends AdapterListeners<LiveInfoVO, BaseViewHolder> {
    public LecturerDialogAdapter() {
        this(R.layout.item_dialog_text, new ArrayList<LiveInfoVO>());
    }

    public LecturerDialogAdapter(int layoutResId, List<LiveInfoVO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoVO item) {
        helper.setText(android.R.id.text1, item.getLecturerName());
    }
}
