/*
 * Binds StuVO rows with the name, a photo loaded through loadDefaultImage, and status text that
 * reads "已签到" when getStatus() is "1" and "未签到" for any other value, including null. The status
 * text view is registered with addOnClickListener so taps on it can be handled per row.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.widget.ImageView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass_tea.model.StuVO;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class SignUpAdapter extends AdapterListeners<StuVO, BaseViewHolder> {


    public SignUpAdapter(List<StuVO> data) {
        super(R.layout.item_sign_up, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuVO item) {
        helper.setText(R.id.tvName, item.getStuName())
                .setText(R.id.tvStatus, "1".equals(item.getStatus()) ? "已签到" : "未签到")
                .addOnClickListener(R.id.tvStatus);
        ImageView imageView = helper.getView(R.id.ivIcon);
        ImageLoader.getInstance().loadDefaultImage(imageView, item.getPhoto());
    }
}
