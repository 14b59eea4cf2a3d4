/*
 * Holds a status code and a list of BrandSortModel entries, each with a name and a logo url.
 */
package com.alsavo.model;

import java.util.List;

public class BrandModel {
    private int status;
    private List<BrandSortModel> data;

    public int getStatus() {
        return status;
    }

    public List<BrandSortModel> getData() {
        return data;
    }

    public static class BrandSortModel {
        private String name;
        private String logoUrl;

        /**
         * Public and writable, unlike the two private fields above. sortToken starts as a fresh
         * CountrySortToken for each instance built by its constructor.
         */
        public String sortLetters;
        public CountrySortToken sortToken = new CountrySortToken();

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
