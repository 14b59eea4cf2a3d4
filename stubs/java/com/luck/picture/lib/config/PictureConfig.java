// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by any reachable registry): a small working replacement on Android's own classes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code the callers use for a pick. */
    public static final int CHOOSE_REQUEST = 188;
    /** selectionMode values. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** Media type of PictureMimeType.ofImage(). */
    public static final int TYPE_IMAGE = 1;

    private PictureConfig() {
    }
}
