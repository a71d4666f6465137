/*
 * Binds TopicVO items to rows with a title, publish date, and comment and like counts, plus an
 * icon that alternates between two drawables by row position.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.widget.ImageView;

import com.zaldaza.android.model.TopicVO;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class TopicAdapter extends AdapterListeners<TopicVO, BaseViewHolder> {
    public TopicAdapter(List<TopicVO> list) {
        super(R.layout.item_topic, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicVO topicVO) {
        ImageView imgIcon = holder.getView(R.id.image_icon);
        holder.setText(R.id.text_title, topicVO.getTitle())
                .setText(R.id.text_data, topicVO.getPublishDate())
                .setText(R.id.text_commentNum, "" + topicVO.getCommentNum())
                .setText(R.id.text_praiseNum, "" + topicVO.getZanNum());
        // Icons alternate by the parity of holder.getAdapterPosition(). A negative value gives -1 in Java, falls to
        // default and keeps the icon from the row's previous use.
        switch (holder.getAdapterPosition() % 2) {
            case 0:
                // Even positions, starting with the first row at 0, get ic_topic_newcolor; odd
                // positions get ic_topic_icon.
                imgIcon.setImageResource(R.drawable.ic_topic_newcolor);
                break;
            case 1:
                imgIcon.setImageResource(R.drawable.ic_topic_icon);
                break;
            default:
                break;
        }
    }
}
