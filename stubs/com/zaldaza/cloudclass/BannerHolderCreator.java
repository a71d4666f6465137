// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo:convenientbanner, not served),
// under the name and member name the app uses.
package com.zaldaza.cloudclass;

/**
 * Makes one {@link PageHolder} for each banner page that ConvenientBanner builds.
 */
public interface BannerHolderCreator<Holder> {
    Holder create();
}
