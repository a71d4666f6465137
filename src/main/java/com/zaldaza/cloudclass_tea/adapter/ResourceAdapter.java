/*
 * Lists ResInfo entries as two kinds of row: an entry with a non-empty title becomes a title row,
 * and any other entry becomes a resource row. A resource row gets its background, selection icon
 * and choice of arrow or underlined detail text from the item's preview flag, its selected state,
 * and two flags fixed in the constructor. Its type icon comes from the type code. Taps on
 * layout_detail and layout_container are registered with the base adapter.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.ResInfo;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.List;

/**
 * 资源
 */
public class ResourceAdapter extends AdapterListeners<ResInfo, BaseViewHolder> {

    /**
     * These view type values are returned by getDefItemViewType and switched on in
     * onCreateDefViewHolder, so they must stay distinct.
     */
    private final int viewTypeTitle = 0;
    private final int viewTypeItem = 1;

    /**
     * True unless scheduleState is "4" or "1"; it controls whether the selection icon shows and
     * how showArrow is chosen.
     */
    private boolean hasPreviewRule;
    /**
     * False only when sourceType is "2"; with it false, showArrow is always false.
     */
    private boolean previewAllowed;
    private String sourceType;

    private int placeholderResId = R.drawable.ic_placeholder;
    private int selectedBgColor = Color.parseColor("#e8f9f7");
    private int unselectedBgColor = Color.parseColor("#ffffff");
    private int previewBgColor = Color.parseColor("#f7f7f9");

    public ResourceAdapter(List<ResInfo> list, String sourceType, String scheduleState) {
        super(R.layout.item_resource, list);
        this.sourceType = sourceType;
        // Calling equals on the literals makes a null scheduleState or sourceType count as neither
        // value, so both flags come out true.
        hasPreviewRule = !"4".equals(scheduleState) && !"1".equals(scheduleState);
        previewAllowed = !"2".equals(sourceType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A null or empty title yields an item row, and any other title yields a title row.
        String tag = getItem(position).getTitle();
        if (TextUtils.isEmpty(tag)) {
            return viewTypeItem;
        }
        return viewTypeTitle;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeTitle:
                return new BaseViewHolder(getItemView(R.layout.item_resource_title, parent));
            case viewTypeItem:
                return new BaseViewHolder(getItemView(R.layout.item_resource, parent));
        }
        // Reached only for a viewType other than the two above, which getDefItemViewType never
        // returns.
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResInfo item) {

        if (helper.getItemViewType() == viewTypeItem) {//资源
            //根据状态来处理是否能操作
            int selectedResId;
            int bgColor;

            // The preview check comes first, so an item with isPreview "Y" shows the preview
            // background and the can-not-pick icon even if it is selected; only other items
            // reflect isSelected.
            if ("Y".equals(item.getIsPreview())) {
                bgColor = previewBgColor;
                selectedResId = R.drawable.ic_can_not_pick;
            } else if (item.isSelected()) {//选中
                bgColor = selectedBgColor;
                selectedResId = R.drawable.ic_pick;
            } else {
                bgColor = unselectedBgColor;
                selectedResId = R.drawable.ic_unpick;
            }

            helper.setText(R.id.text_res_title, item.getResName())
                    .setBackgroundColor(R.id.layoutBackColor, bgColor)
                    .setImageResource(R.id.image_select, selectedResId)
                    .setVisible(R.id.image_select, hasPreviewRule)
                    .addOnClickListener(R.id.layout_detail)
                    .addOnClickListener(R.id.layout_container);

            // With hasPreviewRule true and previewAllowed true, an item with isPreview "Y" shows
            // the arrow, while any other value shows the detail text. With hasPreviewRule false,
            // every row shows the arrow when previewAllowed is true. The arrow and the detail text
            // are always shown opposite to each other.
            boolean showArrow = false;

            if (hasPreviewRule) {
                showArrow = previewAllowed && "Y".equals(item.getIsPreview());
            } else {
                showArrow = previewAllowed;
            }

            helper.setVisible(R.id.image_right_arrow, showArrow)
                    .setVisible(R.id.text_detail, !showArrow);

            TextView textDetail = helper.getView(R.id.text_detail);
            // setFlags replaces all paint flags with underline alone, which is why anti-aliasing
            // is switched back on in the next line.
            textDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textDetail.getPaint().setAntiAlias(true);

            ImageView imageView = helper.getView(R.id.image_icon);
            TextView textType = helper.getView(R.id.text_exam_type);
            TextView textTitle = helper.getView(R.id.text_res_title);
            // getType must not be null, since a switch on a null String throws
            // NullPointerException. Types "3" and "4" share one branch that limits the title to
            // one line and labels the type, while unlisted codes leave the icon and label as they
            // were last bound.
            switch (item.getType()) {
                case "1":
                    textType.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_handout);
                    break;
                case "2":
                    textType.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_video);
                    break;
                case "3":
                case "4":
                    imageView.setImageResource(R.drawable.preview_task);
                    textTitle.setMaxLines(1);
                    textType.setVisibility(View.VISIBLE);
                    textType.setText(item.getType().equals("3") ? "类型: 课堂" : "类型: 课后");
                    break;
                case "5":
                    if (item.isCase()) {
                        imageView.setImageResource(R.drawable.ic_topic_case);
                    } else {
                        imageView.setImageResource(R.drawable.preview_topic);
                    }
                    textType.setVisibility(View.GONE);
                    break;
                case "6":
                    if (!item.isPolicy()) {
                        imageView.setImageResource(R.drawable.ic_ebook);
                    } else {
                        imageView.setImageResource(R.drawable.ic_policy);
                    }
                    textType.setVisibility(View.GONE);
                    break;
                case "7":
                    imageView.setImageResource(R.drawable.ic_topic_data);
                    textType.setVisibility(View.GONE);
                    break;
            }

        } else {//标题
            // nullToEmpty guards the title text, though a title row is only created when the title
            // is non-empty.
            helper.setText(R.id.tvTitle, CommonUtils.nullToEmpty(item.getTitle()));
        }

    }
}
