// Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo:convenientbanner, not served).
package com.bigkoo.convenientbanner.listener;

/**
 * Told the data position of a banner page that was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
