/*
 * Turns EBook items into rows of a multitype list. createViewHolder inflates the shared
 * item_resource_ebook layout and gives each new holder the current listener value. bindBook stores
 * the book on the holder before it sets the views, so a tap reports whichever book that recycled
 * holder shows at the moment of the tap.
 */
package com.zaldaza.univ_tea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.book.model.EBook;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.OnItemClickListener;
import com.zaldaza.lss.teacher.R;

/**
 * E-book rows. The icon depends on book.isPolicy() and the title comes from book.getTitle().
 */
public class EBookViewProvider extends ItemViewBinder<EBook, EBookViewProvider.ViewHolder> {
    /**
     * Read only when a holder is created; each holder's click lambda keeps the value it received,
     * so a later change does not reach holders that already exist.
     */
    private OnItemClickListener<EBook> listener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, EBook item) {
        bindBook(holder, item);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_resource_ebook, parent, false);
        return new ViewHolder(root, listener);
    }

    protected void bindBook(ViewHolder viewHolder, EBook book) {
        // Must be set on every bind, because notifyItemClick reads book at tap time, not at
        // creation time.
        viewHolder.book = book;
        int resId = book.isPolicy() ? R.drawable.ic_policy : R.drawable.ic_ebook;
        viewHolder.imageIcon.setImageResource(resId);
        viewHolder.textTitle.setText(book.getTitle());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.text_title)
        TextView textTitle;

        private EBook book;
        private Context context;

        ViewHolder(View itemView, OnItemClickListener<EBook> listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // The click handler is attached once per holder and forwards to notifyItemClick, so
            // taps on any part of the row count.
            itemView.setOnClickListener(v -> notifyItemClick(listener, v));
        }

        private void notifyItemClick(OnItemClickListener listener, View v) {
            // With a null listener a tap does nothing; otherwise the holder's current book is
            // passed through the raw listener type.
            if (listener != null) {
                listener.onItemClick(book);
            }
        }
    }
}
