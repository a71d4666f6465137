/*
 * Acts as a MultiType ItemViewBinder that draws ClassVO items as share rows. onCreateViewHolder
 * and onBindViewHolder hand off to the protected createHolder and bindHolder, which subclasses can
 * override. Binding fills in the lecturer, class name, cover image and an optional suit name. It
 * then wires a tap on the whole row to shareCallback and a tap on the imgShare view to
 * removeCallback, each receiving the row's ClassVO.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.SelectionCallback;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

public class ClassShareAdapter extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    /**
     * Receives the ClassVO when the row itself is tapped.
     */
    private SelectionCallback<ClassVO> shareCallback;
    /**
     * Receives the ClassVO when the imgShare view inside the row is tapped.
     */
    private SelectionCallback<ClassVO> removeCallback;

    public ClassShareAdapter(SelectionCallback<ClassVO> shareCallback, SelectionCallback<ClassVO> removeCallback) {
        this.shareCallback = shareCallback;
        this.removeCallback = removeCallback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater from, ViewGroup parent) {
        return createHolder(from, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts need every item registered to this binder to be a ClassVO and every holder to
        // come from createHolder; anything else throws ClassCastException.
        bindHolder((ShareViewHolder) holder, (ClassVO) item);
    }

    protected ShareViewHolder createHolder(LayoutInflater from, ViewGroup parent) {
        View view = from.inflate(R.layout.item_share_class_list, parent, false);
        return new ShareViewHolder(view);
    }

    protected void bindHolder(ShareViewHolder holder, ClassVO item) {
        holder.lecturerText.setText("讲师：" + CommonUtils.orEmpty(item.getLecturerName()));
        holder.classNameText.setText(item.getClassName());

        ImageLoader.getInstance().loadImage(holder.coverImage, ApiUrl.resolveUrl(item.getCover()));

        // The suit name shows only when it is non-empty. GONE removes its space, and setting it
        // explicitly in the else branch also clears a suit name left visible on a recycled row.
        if (!TextUtils.isEmpty(item.getSuitName())) {
            holder.suitNameText.setVisibility(View.VISIBLE);
            holder.suitNameText.setText(item.getSuitName());
        } else {
            holder.suitNameText.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so the lambdas capture the current item, and a
        // recycled holder reports its new ClassVO rather than the old one.
        holder.rootView.setOnClickListener(v -> onShareClick(item, v));
        holder.shareButton.setOnClickListener(v -> onRemoveClick(item, v));
    }

    private void onShareClick(ClassVO vo, View view) {
        shareCallback.onSelected(vo);
    }

    private void onRemoveClick(ClassVO vo, View view) {
        removeCallback.onSelected(vo);
    }

    /**
     * Looks up the row's child views once per holder, so bindHolder does not repeat findViewById
     * on each bind.
     */
    final class ShareViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View shareButton;
        ImageView coverImage;
        TextView classNameText;
        TextView lecturerText;
        TextView suitNameText;
        View dividerView;

        public ShareViewHolder(View view) {
            super(view);
            rootView = view;
            shareButton = view.findViewById(R.id.imgShare);
            coverImage = (ImageView) view.findViewById(R.id.ivImageCover);
            classNameText = (TextView) view.findViewById(R.id.tvClassesName);
            lecturerText = (TextView) view.findViewById(R.id.tvLecturerName);
            suitNameText = (TextView) view.findViewById(R.id.tvSuitName);
            dividerView = view.findViewById(R.id.viewDivier);
        }
    }
}
