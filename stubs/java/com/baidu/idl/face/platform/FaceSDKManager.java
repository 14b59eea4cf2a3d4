// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, not served by any reachable registry): keeps the face config; there is no camera or face detection here.
package com.baidu.idl.face.platform;

/** Holds the one face config the app reads and writes back. */
public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
