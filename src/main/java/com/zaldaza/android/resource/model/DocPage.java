/*
 * Parcelable page entry that adds a sort key and a title to the BaseUrl fields and orders pages by
 * that sort key. The parcel constructor reads BaseUrl's part first and then the two strings in the
 * order writeToParcel writes them, so CREATOR can round-trip a page.
 */
package com.zaldaza.android.resource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldaza.android.model.BaseUrl;
import com.zaldaza.cloudclass.KeyUtils;

public class DocPage extends BaseUrl implements Comparable {

    public static final Parcelable.Creator<DocPage> CREATOR = new Parcelable.Creator<DocPage>() {

        @Override
        public DocPage[] newArray(int size) {
            return newPageArray(size);
        }

        @Override
        public DocPage createFromParcel(Parcel source) {
            return readPage(source);
        }

        public DocPage[] newPageArray(int size) {
            return new DocPage[size];
        }

        public DocPage readPage(Parcel source) {
            return new DocPage(source);
        }
    };
    private String sortKey;

    private String title;

    public DocPage() {
    }

    protected DocPage(Parcel in) {
        super(in);
        sortKey = in.readString();
        title = in.readString();
    }

    /**
     * Casts without a check, so comparing with anything that is not a DocPage throws
     * ClassCastException; the ordering itself comes from compareSortKey.
     */
    @Override
    public int compareTo(Object o) {
        return compareSortKey((DocPage) o);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public int compareSortKey(DocPage page) {
        // Both keys, this page's and the argument's, are converted by KeyUtils.toComparable, and
        // the converted values are what get compared.
        return KeyUtils.toComparable(this.sortKey).compareTo(KeyUtils.toComparable(page.getSortKey()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sortKey);
        dest.writeString(this.title);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
