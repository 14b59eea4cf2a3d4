/*
 * Holds a status, a message and a list of code/name pairs. DataBean keeps each pair as two Strings
 * with no lookup, so finding a name by its code means scanning the list.
 */
package com.alsavo.model;

import java.util.List;

public class DictionariesModel {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
