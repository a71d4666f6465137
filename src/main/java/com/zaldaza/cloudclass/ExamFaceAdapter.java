/*
 * Binds ExamFaceInfo items into rows of a multitype RecyclerView list: onCreateViewHolder inflates
 * item_authenticate into a FaceViewHolder, and onBindViewHolder fills it with the student's name
 * and a photo whose source depends on upload state. A tap on a row goes to the listener given at
 * construction, carrying whichever ExamFaceInfo that holder was last bound to.
 */
package com.zaldaza.cloudclass;

import me.drakeet.multitype.ItemViewBinder;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldaza.cloudclass_tea.model.ExamFaceInfo;
import com.zaldaza.lss.teacher.R;

public class ExamFaceAdapter extends ItemViewBinder {

    private ItemClickListener<ExamFaceInfo> listener;

    /**
     * The raw ItemViewBinder hands over an Object and a plain ViewHolder, so both casts assume
     * this binder is registered for ExamFaceInfo only; any other item type throws
     * ClassCastException.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder,
                                    Object data) {
        bindFace((FaceViewHolder) holder,(ExamFaceInfo) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater,
                                                              ViewGroup parent) {
        return createViewHolder(layoutInflater,parent);
    }

    public ExamFaceAdapter(ItemClickListener<ExamFaceInfo> listener){
        this.listener = listener;
    }

    static class FaceViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView nameView;
        private ImageView photoView;
        private ImageView tickView;
        private ExamFaceInfo face;

        FaceViewHolder(View v, ItemClickListener<ExamFaceInfo> listener) {
            super(v);
            ButterKnife.bind(this,v);
            this.context = v.getContext();
            nameView = (TextView) v.findViewById(R.id.stu_name);
            photoView = (ImageView) v.findViewById(R.id.photo);
            tickView = (ImageView) v.findViewById(R.id.tick);
            // The lambda reads the holder's face field when the tap happens, not when the holder
            // is built, so a recycled holder reports its current item.
            v.setOnClickListener(view -> dispatchClick(listener,view));
        }

        private void dispatchClick(ItemClickListener listener , View v){
            // With a null listener, taps do nothing.
            if(listener != null)
                listener.onItemClick(face);
        }
    }

    protected FaceViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                            ViewGroup parent) {
        View authenticateItemView = layoutInflater.inflate(R.layout.item_authenticate, parent,
                false);
        return new FaceViewHolder(authenticateItemView,listener);
    }

    protected void bindFace(FaceViewHolder holder,
                                        ExamFaceInfo face) {
        holder.face = face;
        // The constant is compared first, so a null upload state falls to the else branch, which
        // loads getPhotoUrl and shows the tick. Both branches set the tick's visibility because a
        // recycled holder may still show the previous item's state.
        if("unUpload".equals(face.getIsUpload())){
            ImageLoader.getInstance().loadImageWithOption(holder.photoView,face.getPhotoImageUrl(),true);
            holder.tickView.setVisibility(View.GONE);
        }else{
            ImageLoader.getInstance().loadImageWithOption(holder.photoView,face.getPhotoUrl(),true);
            holder.tickView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(face.getRealName());
    }

}
