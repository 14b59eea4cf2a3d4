// Stand-in for ConvenientBanner (not served by any reachable registry): a small working replacement on Android's own classes.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Builds one banner page and fills it with the data of its position. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
