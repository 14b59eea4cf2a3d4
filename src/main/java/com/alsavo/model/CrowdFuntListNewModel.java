/*
 * Holds a status plus a data object that carries share info next to a list of
 * CrowdFuntListModel.CrowdFuntingInfo entries, so both list shapes share one entry type.
 */
package com.alsavo.model;

import java.util.List;

public class CrowdFuntListNewModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShareInfoModel sharInfo;
        /**
         * Left null unless filled, so callers check it before iterating.
         */
        private List<CrowdFuntListModel.CrowdFuntingInfo> crowdfundActivityList;

        public ShareInfoModel getSharInfo() {
            return sharInfo;
        }

        public List<CrowdFuntListModel.CrowdFuntingInfo> getCrowdfundActivityList() {
            return crowdfundActivityList;
        }
    }
}
