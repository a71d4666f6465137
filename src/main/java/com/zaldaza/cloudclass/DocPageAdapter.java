/*
 * Binds DocPage items into a grid of page cells. Each cell loads the page image from its URL,
 * shows the broken-image drawable as a placeholder, and is labelled with a one-based page number
 * taken from the holder's adapter position.
 */
package com.zaldaza.cloudclass;

import android.widget.ImageView;

import com.zaldaza.android.resource.model.DocPage;

import java.util.List;

public class DocPageAdapter extends AdapterListeners<DocPage, BaseViewHolder> {

    public DocPageAdapter(List<DocPage> data) {
        super(AppResources.Layout2.item_doc_grid_view, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DocPage docPage) {
        // The label is the adapter position plus one, so position 0 shows "1".
        int pageNumber = baseViewHolder.getAdapterPosition() + 1;
        ImageView imagePpt = (ImageView) baseViewHolder.getView(AppResources.Id.image_ppt);
        ImageLoader.getInstance().loadImageWithPlaceholder(imagePpt, docPage.getUrl(), AppResources.Drawable2.ic_boxing_broken_image);
        baseViewHolder.setText(AppResources.Id.text_page, String.valueOf(pageNumber));
    }

}
