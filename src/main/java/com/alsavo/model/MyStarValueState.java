/*
 * Response wrapper with an int status, a message and one StarValue that carries growth, shop and
 * activity scores, an ID and two time strings; values are stored without validation.
 */
package com.alsavo.model;

public class MyStarValueState {
    private StarValue data;
    private String msg;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public StarValue getData() {
        return data;
    }

    public void setData(StarValue data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built on its own; the scores and id default to 0, and the time
     * strings to null, until set.
     */
    public static class StarValue {
        private int growthValue;
        private int shopScore;
        private int activeScore;
        private int id;//参与评论天数
        /**
         * Both times are raw Strings; nothing here parses or checks their format, so callers must
         * parse them.
         */
        private String newTime;//最新参与评论时间
        private String lastTime;//最后一次参与评论时间

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGrowthValue() {
            return growthValue;
        }

        public void setGrowthValue(int growthValue) {
            this.growthValue = growthValue;
        }

        public int getShopScore() {
            return shopScore;
        }

        public void setShopScore(int shopScore) {
            this.shopScore = shopScore;
        }

        public int getActiveScore() {
            return activeScore;
        }

        public void setActiveScore(int activeScore) {
            this.activeScore = activeScore;
        }


        public String getNewTime() {
            return newTime;
        }

        public void setNewTime(String newTime) {
            this.newTime = newTime;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }
    }
}
