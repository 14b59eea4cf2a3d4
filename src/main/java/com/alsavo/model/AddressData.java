/*
 * Holds a status, a message and a three-level region tree: each Province lists its ChildrenBeanX
 * cities, and each city lists its ChildrenBean areas, each with an id and a name. Each level has
 * its own int id (provinceid, cityid, id), so a missing id reads 0. All fields have getters only,
 * and a missing children list reads null.
 */
package com.alsavo.model;

import java.util.List;

public class AddressData {
    private int status;
    private String msg;
    private List<Province> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Province> getData() {
        return data;
    }

    public static class Province {
        private int provinceid;
        private String province;
        private List<ChildrenBeanX> children;

        public int getProvinceid() {
            return provinceid;
        }

        public String getProvince() {
            return province;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        /**
         * The second level; its children field has the same name as Province's but holds
         * ChildrenBean areas.
         */
        public static class ChildrenBeanX {
            private int cityid;
            private String city;
            private List<ChildrenBean> children;

            public int getCityid() {
                return cityid;
            }

            public String getCity() {
                return city;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private int id;
                private String area;

                public int getId() {
                    return id;
                }

                public String getArea() {
                    return area;
                }
            }
        }
    }
}
