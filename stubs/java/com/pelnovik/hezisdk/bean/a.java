// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One banner: a = action url, b = image url, c = activity id, d = height, e_3 = width. */
public class a {
    public String a;
    public String b;
    public String c;
    public int d;
    public int e_3;

    /** The banners of a banner answer ({"images":[{action,image,activity_id,height,width}]}); empty for blank or bad text. */
    public static List<a> a(String json) {
        List<a> banners = new ArrayList<a>();
        if (TextUtils.isEmpty(json)) return banners;
        try {
            JSONArray images = new JSONObject(json).optJSONArray("images");
            for (int i = 0; images != null && i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                a item = new a();
                item.a = image.optString("action");
                item.b = image.optString("image");
                item.c = image.optString("activity_id");
                item.d = image.optInt("height");
                item.e_3 = image.optInt("width");
                banners.add(item);
            }
        } catch (JSONException ex) {
            com.pelnovik.hezisdk.utils.e.a("HdhzSDK banner", "bad banner text: " + ex.getMessage());
        }
        return banners;
    }
}
