/*
 * Binds ClassVO entries to class card rows showing the class name, the lecturer name after a "讲师："
 * label (orEmpty handles a missing name), and a cover image loaded from the URL that
 * ApiUrl.resolveUrl builds from getCover(). The edit icon is registered on the holder with
 * addOnClickListener.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.widget.ImageView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ClassCardAdapter extends AdapterListeners<ClassVO, BaseViewHolder> {
    /**
     * By default it uses the item_series_classes_list layout and starts with an empty, mutable
     * list.
     */
    public ClassCardAdapter() {
        this(R.layout.item_series_classes_list, new ArrayList<ClassVO>());
    }

    public ClassCardAdapter(int layoutResId, List<ClassVO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassVO item) {
        ImageView imageView = helper.getView(R.id.image_cover);
        helper.setText(R.id.text_classes_name, item.getClassName())
                .setText(R.id.text_lecturer_name, "讲师：" + CommonUtils.orEmpty(item.getLecturerName()))
                .addOnClickListener(R.id.image_class_edit);
        ImageLoader.getInstance().loadImage(imageView, ApiUrl.resolveUrl(item.getCover()));
    }
}
