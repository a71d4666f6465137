/*
 * Binds plain String items as section titles in a multitype list, inflating
 * item_authenticate_title and setting the text of its title view; it sets no click handling.
 */
package com.zaldaza.cloudclass;

import me.drakeet.multitype.ItemViewBinder;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldaza.lss.teacher.R;

public class TitleAdapter extends ItemViewBinder {

    /**
     * The data must be a String; registering this binder for another type makes the cast throw
     * ClassCastException.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder,
                                    Object data) {
        bindTitle((TitleViewHolder) holder,(String) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater,
                                                              ViewGroup parent) {
        return createViewHolder(layoutInflater,parent);
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView titleView;

        /**
         * RecyclerView reuses a holder for many binds, so bindTitle must set the text every time
         * rather than once here.
         */
        TitleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            this.context = v.getContext();
            titleView = (TextView) v.findViewById(R.id.title);
        }
    }

    protected TitleViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                            ViewGroup parent) {
        View v = layoutInflater.inflate(R.layout.item_authenticate_title, parent,
                false);
        return new TitleViewHolder(v);
    }

    protected void bindTitle(TitleViewHolder holder,
                                        String title) {
        holder.titleView.setText(title);
    }

}
