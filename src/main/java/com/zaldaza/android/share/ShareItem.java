/*
 * Holds a grid entry's display title and icon resource id. Equality and hash use both fields,
 * which ShareDialog relies on when it matches taps against custom items with indexOf.
 */
package com.zaldaza.android.share;

public class ShareItem{
	public String title;
	public int iconRes;

	public ShareItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ShareItem shareItem = (ShareItem) o;

		if (iconRes != shareItem.iconRes) return false;
		return title != null ? title.equals(shareItem.title) : shareItem.title == null;
	}

	@Override
	public int hashCode() {
		int result = title != null ? title.hashCode() : 0;
		result = 31 * result + iconRes;
		return result;
	}
}
