/*
 * Binds each ShareItem to one cell of the item_behave_share layout, putting its title in the name
 * text and its iconRes in the image.
 */
package com.zaldaza.android.share;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;

import java.util.List;

public class ShareAdapter extends AdapterListeners<ShareItem, BaseViewHolder> {

	public ShareAdapter(List<ShareItem> data) {
		super(AppResources.layout.item_behave_share, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ShareItem item) {
		helper.setText(AppResources.id.sharenameTv, item.title).setImageResource(AppResources.id.shareImg, item.iconRes);
	}
}
