// Stand-in for ConvenientBanner (not served by any reachable registry): a small working replacement on Android's own classes.
package com.bigkoo.convenientbanner.holder;

/** Makes a new page holder for each page the banner builds. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
