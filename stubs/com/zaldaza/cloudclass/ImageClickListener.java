// Stand-in for zzhoujay RichText's OnImageClickListener (com.zzhoujay.richtext, not served), under
// the name and member name the app uses.
package com.zaldaza.cloudclass;

import java.util.List;

/**
 * Told the sources of all images of a {@link RichText} and the index of the one tapped.
 */
public interface ImageClickListener {
    void onImageClick(List<String> imageUrls, int position);
}
