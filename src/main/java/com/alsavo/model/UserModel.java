/*
 * Holds a profile response with an avatar address, a nickname, sex as text and a grade name, all
 * read-only strings.
 */
package com.alsavo.model;

public class UserModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headPortraitUrl;
        private String nickname;
        /**
         * sexStr and gradeName arrive as ready text, so no code lookup happens here.
         */
        private String sexStr;
        private String gradeName;

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSexStr() {
            return sexStr;
        }

        public String getGradeName() {
            return gradeName;
        }
    }
}
