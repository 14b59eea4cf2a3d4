/*
 * Read-only holder of access_token, openid and errcode; with no setters, only reflection can fill
 * them.
 */
package evtato.android.shop.model;

public class WXAccessToken {
    private String access_token;
    private String openid;
    private String errcode;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getErrcode() {
        return errcode;
    }
}
