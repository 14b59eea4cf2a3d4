// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.bean;

import com.pelnovik.hezisdk.listener.HzSDKListener;

/** What the host tells the SDK about the user and its look, plus its callbacks. */
public class HzSDKBean {
    private String event;
    private String userName;
    private String mobile;
    private String positionKey;
    private int hzBackIcon;
    private int hzBarBackground;
    private boolean iconAutoHidden;
    private HzSDKListener listener;

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setHzBackIcon(int hzBackIcon) {
        this.hzBackIcon = hzBackIcon;
    }

    public void setHzBarBackground(int hzBarBackground) {
        this.hzBarBackground = hzBarBackground;
    }

    public void setIconAutoHidden(boolean iconAutoHidden) {
        this.iconAutoHidden = iconAutoHidden;
    }

    public HzSDKListener getListener() {
        return listener;
    }

    public void setHzSDKListener(HzSDKListener listener) {
        this.listener = listener;
    }
}
