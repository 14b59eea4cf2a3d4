/*
 * Read-only holder of one unionid string; with no setter, only reflection can fill it.
 */
package evtato.android.shop.model;

public class UserInfo {
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
