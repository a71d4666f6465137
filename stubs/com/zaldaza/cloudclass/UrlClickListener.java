// Stand-in for zzhoujay RichText's OnUrlClickListener (com.zzhoujay.richtext, not served), under the
// name and member name the app uses.
package com.zaldaza.cloudclass;

/**
 * Told the address of a link tapped in a {@link RichText}; returns true when it handled the tap
 * (false lets the link open as usual).
 */
public interface UrlClickListener {
    boolean onUrlClick(String url);
}
