/*
 * Holds a cart response: an activity, the cart grouped by store and a flat list of disabled
 * commodities. Each store group carries its own commodity list plus check and edit flags. Only the
 * flags and the group's list have setters; the flags start false unless filled in.
 */
package com.alsavo.model;

import java.util.List;

public class ShoppingCart {
    /**
     * Unlike most response models here there is no msg field; only status and data are read.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ActivityModel activity;
        private List<ShoppingListBean> shoppingList;
        /**
         * A flat list of Commodity, not grouped by store like shoppingList.
         */
        private List<Commodity> disabledList;

        public ActivityModel getActivity() {
            return activity;
        }

        public List<ShoppingListBean> getShoppingList() {
            return shoppingList;
        }

        public List<Commodity> getDisabledList() {
            return disabledList;
        }

        public static class ShoppingListBean {
            private int storeId;
            private String storeName;
            private List<Commodity> shoppingCartList;
            /**
             * check and edit change only through their setters; nothing here ties a store's check
             * flag to the state of its items.
             */
            private boolean check;
            private boolean edit;

            public int getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public List<Commodity> getShoppingCartList() {
                return shoppingCartList;
            }

            /**
             * Replaces the group's list reference; an empty list leaves the store with no items
             * while the group stays in shoppingList.
             */
            public void setShoppingCartList(List<Commodity> shoppingCartList) {
                this.shoppingCartList = shoppingCartList;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isEdit() {
                return edit;
            }

            public void setEdit(boolean edit) {
                this.edit = edit;
            }
        }
    }
}
