/*
 * Renders ThemeVO notices as fixed-size cards with a top image, an optional bracketed module label
 * and the title. The card size is recomputed from the screen width on every bind.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;

/**
 * 公告列表适配器
 *
 */

public class CommunityNoticeAdapter extends AdapterListeners<ThemeVO, BaseViewHolder> {
    /**
     * Set once by the constructor; the no-argument constructor passes false, so the module label
     * stays hidden.
     */
    private boolean showModule;
    public CommunityNoticeAdapter() {
        this(false);
    }

    public CommunityNoticeAdapter(boolean showModule) {
        super(R.layout.item_community_notice_layout, new ArrayList<>());
        this.showModule = showModule;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeVO item) {
        StringBuilder sb = new StringBuilder();
        LinearLayout layoutItemView = helper.getView(R.id.layout_item_view);
        LinearLayout.LayoutParams layoutItemViewLp = (LinearLayout.LayoutParams) layoutItemView.getLayoutParams();
        // Card width is 80% of the screen and height is a quarter of that width, in integer math:
        // a 1080 px screen gives 864 by 216.
        layoutItemViewLp.width = ScreenUtils.getScreenWidth(mContext)*8/10;
        layoutItemViewLp.height = layoutItemViewLp.width * 2 /8;
        layoutItemView.setLayoutParams(layoutItemViewLp);

        ImageLoader.getInstance().loadDefaultImage((ImageView) helper.getView(R.id.image_top), item.getTopIcon());

        // The module label is shown only when enabled and non-empty. Otherwise it is hidden.
        if (!TextUtils.isEmpty(item.getModuleName()) && showModule) {
            helper.setVisible(R.id.text_module_name,true)
                    .setText(R.id.text_module_name,"【"+item.getModuleName()+"】");
        } else {
            helper.getView(R.id.text_module_name).setVisibility(View.GONE);
        }
        // A null or empty title leaves the builder empty, so the text view is cleared rather than
        // keeping a recycled row's title.
        if (!TextUtils.isEmpty(item.getTitle())) {
            sb.append(item.getTitle());
        }
        helper.setText(R.id.text, sb.toString());
    }
}
