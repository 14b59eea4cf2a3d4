// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.enums;

/** The user event an ad is triggered for. */
public enum HzSDKEventType {
    REGISTER("register");

    private final String type;

    HzSDKEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
