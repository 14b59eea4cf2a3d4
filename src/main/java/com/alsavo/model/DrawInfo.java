/*
 * Holds the remaining draw count three levels deep, at data.drawInfo.remainTimes. Either object
 * level may be null, so check each getter's result before the next call.
 */
package com.alsavo.model;

public class DrawInfo {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DrawInfoBean drawInfo;

        public DrawInfoBean getDrawInfo() {
            return drawInfo;
        }

        public static class DrawInfoBean {
            private int remainTimes;

            public int getRemainTimes() {
                return remainTimes;
            }
        }
    }
}
