/*
 * Binds pinned ThemeVO posts to item_top_theme rows showing the title, module name and formatted
 * creation time; the no-argument constructor starts empty.
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class TopThemeAdapter extends AdapterListeners<ThemeVO, BaseViewHolder> {
    public TopThemeAdapter() {
        this(new ArrayList<>());
    }

    public TopThemeAdapter(List<ThemeVO> data) {
        super(R.layout.item_top_theme, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeVO item) {
        // Unlike ThemeAdapter, a ctime of 0 is formatted like any other timestamp instead of being
        // shown as unknown.
        helper.setText(R.id.text_title, item.getTitle())
                .setText(R.id.text_module_name, item.getModuleName())
                .setText(R.id.text_date, TimeUtils.formatTimestamp(item.getCtime()));

    }
}
