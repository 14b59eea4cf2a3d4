// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.listener;

import android.view.View;

/** Banner callbacks: whether data came, and clicks (false keeps the SDK's page from opening). */
public interface HzSDkBannerListener {
    void bannerDataIsEmpty(View banner, boolean isEmpty);

    boolean onBannerClick(View view, int position, String url);
}
