// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by any reachable registry): a small working replacement on Android's own classes.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked file, by its path on this device. */
public class LocalMedia implements Serializable {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
