// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, not served by any reachable registry): keeps the face config; there is no camera or face detection here.
package com.baidu.idl.face.platform;

/** The liveness actions a user may be asked for. */
public enum LivenessTypeEnum {
    Eye, Mouth, HeadLeftOrRight
}
