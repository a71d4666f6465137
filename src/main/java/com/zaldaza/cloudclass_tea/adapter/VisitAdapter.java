/*
 * Lists follow-up visit records, each with visit times, intention, an optional remark and a voice
 * message player. An OnVisitEditListener set through setListener is called when the edit icon is
 * tapped. The icon appears only on the top row and only for visits the logged-in user created.
 * Tapping the voice view toggles its playback.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.text.TextUtils;
import android.view.View;

import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.VisitVO;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class VisitAdapter extends AdapterListeners<VisitVO, BaseViewHolder> {
    public VisitAdapter() {
        // Starts with an empty list.
        this(new ArrayList<>());
    }

    public interface OnVisitEditListener {
        void onEditClick(VisitVO visitVO);
    }

    /**
     * May stay null, in which case the edit click does nothing.
     */
    private OnVisitEditListener listener;

    public void setListener(OnVisitEditListener listener) {
        this.listener = listener;
    }

    public VisitAdapter(List<VisitVO> list) {
        super(R.layout.item_visit_list, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, VisitVO visit) {
        // The remark row hides when the remark is blank after trimming, so whitespace-only remarks
        // take no space. The edit icon shows only when holder.getAdapterPosition() is 0 and the logged-in user
        // created this visit.
        holder.setText(R.id.returnDataTv, "回访时间：" + visit.getReturnVisitTime())//回访时间
                .setText(R.id.nextVisitTv, "下次回访：" + visit.getNextReturnVisitTime())//下次回访
                .setText(R.id.intentionTv, "意向情况：" + visit.getPurposeTypeName())//意向情况
                .setVisible(R.id.remarkTv, !TextUtils.isEmpty(visit.getRemark().trim()))
                .setText(R.id.remarkTv, visit.getRemark())
                .setVisible(R.id.image_edit, holder.getAdapterPosition() == 0 && App.me().getUserId().equals(visit.getCreaterId()))
                .setOnClickListener(R.id.image_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the visit captured at bind time instead of looking it up by
                            // position.
                            listener.onEditClick(visit);
                        }
                    }
                });
        VoiceMsgView voiceView = holder.getView(R.id.flVoiceView);
        // setVoice runs on every bind so a reused view shows this visit's audio and length.
        voiceView.setVoice(visit.getAudioUrl(), visit.getAudioLengthInt());
        voiceView.setOnClickListener(v -> {
            toggleVoice(voiceView, v);
        });
    }

    private static void toggleVoice(VoiceMsgView voiceView, View v) {
        voiceView.toggle();
    }

}
