/*
 * Binds ThemeVO posts to list rows showing the title, module, publish time, and view, like and
 * comment counts.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.content.Context;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class ThemeAdapter2 extends AdapterListeners<ThemeVO, BaseViewHolder> {
    public ThemeAdapter2(Context context, List<ThemeVO> themes) {
        super(R.layout.item_headinfo_post_list, themes);
    }

    @Override
    protected void convert(BaseViewHolder holder, ThemeVO themeVO) {
        holder.setText(R.id.text_title, themeVO.getTitle())
                .setText(R.id.text_module, themeVO.getModuleName())
                .setText(R.id.text_publish_time, themeVO.getCtime() == 0 ? "未知" : TimeUtils.formatTimestamp(themeVO.getCtime()))
                .setText(R.id.text_read_num, "" + themeVO.getWatchNum())
                .setText(R.id.text_praiseNum, "" + themeVO.getZanNum())
                .setText(R.id.text_comment, "" + themeVO.getCommentNum());
    }
}
