// Stand-in for jdaddressselector (chihane, not served by any reachable registry): a small working replacement on Android's own classes.
package chihane.jdaddressselector.model;

public class City {
    public int id;
    public int province_id;
    public String name;
}
