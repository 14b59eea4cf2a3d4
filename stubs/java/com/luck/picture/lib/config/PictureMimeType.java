// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by any reachable registry): a small working replacement on Android's own classes.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Pick images only. */
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
