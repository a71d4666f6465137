/*
 * Renders KnowVO items as rows showing a name and a status label. The listener given to the
 * constructor reaches every holder through createViewHolder. bindKnow stores the item on the
 * holder and maps its status string to the label. Taps are caught on layoutKnowBinder rather than
 * on the whole item view, and they report the item most recently bound to that holder.
 */
package com.zaldaza.univ_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.model.KnowVO;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.OnItemClickListener;
import com.zaldaza.lss.teacher.R;

public class KnowNameViewBinder extends ItemViewBinder<KnowVO, KnowNameViewBinder.ViewHolder> {
    private OnItemClickListener<KnowVO> listener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, KnowVO item) {
        bindKnow(holder, item);
    }

    /**
     * A null listener is accepted; the holders' click handlers then do nothing.
     */
    public KnowNameViewBinder(OnItemClickListener<KnowVO> listener) {
        this.listener = listener;
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_univ_know_name_binder, parent, false);
        return new ViewHolder(root, listener);
    }

    /**
     * Runs on every bind: it updates the holder's know field first, so later clicks report this
     * row's item.
     */
    protected void bindKnow(ViewHolder viewHolder, KnowVO kw) {
        viewHolder.know = kw;
        viewHolder.textKnowName.setText(kw.getKnowName());
        // Switching on a String throws NullPointerException when getStatus returns null. For
        // example, "0" shows 未开启 with the label disabled, "1" shows 已开启 with it enabled, and any
        // other value hides the label.
        switch (kw.getStatus()) {
            case "0":
                viewHolder.knowStatus.setText("未开启");
                viewHolder.knowStatus.setEnabled(false);
                break;
            case "1":
                viewHolder.knowStatus.setText("已开启");
                viewHolder.knowStatus.setEnabled(true);
                break;
            default:
                viewHolder.knowStatus.setVisibility(View.GONE);
                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_know_name)
        TextView textKnowName;

        @BindView(R.id.know_status)
        TextView knowStatus;

        @BindView(R.id.layout_know_binder)
        LinearLayout layoutKnowBinder;
        /**
         * Replaced on each bind and read only by the click handler below.
         */
        private KnowVO know;

        ViewHolder(View itemView, OnItemClickListener<KnowVO> listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            //绑定点击事件
            layoutKnowBinder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the listener captured from the constructor argument, so a null
                    // listener turns taps into no-ops.
                    if (listener != null) {
                        listener.onItemClick(know);
                    }
                }
            });
        }
    }
}
