/*
 * Renders Attach items as rows of a multitype list. onCreateViewHolder goes through
 * createViewHolder to inflate a row, and onBindViewHolder passes each item to bindAttach, which
 * sets a fixed attachment icon and the attach name. A tap on any row only shows a message telling
 * the user to view the attachment on a PC. The holder keeps no reference to its item.
 */
package com.zaldaza.univ_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.model.Attach;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;

public class AttachViewProvider extends ItemViewBinder<Attach, AttachViewProvider.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Attach item) {
        bindAttach(holder, item);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Reuses the e-book row layout, so that layout must keep the image_icon and text_title ids
        // that the holder binds.
        View root = inflater.inflate(R.layout.item_resource_ebook, parent, false);
        return new ViewHolder(root);
    }

    protected void bindAttach(ViewHolder viewHolder, Attach attach) {
        viewHolder.imageIcon.setImageResource(R.drawable.ic_attach);
        viewHolder.textTitle.setText(attach.getName());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.text_title)
        TextView textTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set once per holder rather than on each bind, which works because it
            // ignores which attachment the row currently shows.
            itemView.setOnClickListener(v -> {
                DialogUtil.showMessage("请前往PC端查看该附件。");
            });
        }
    }
}
