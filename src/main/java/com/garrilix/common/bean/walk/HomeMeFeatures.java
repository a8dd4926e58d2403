/*
 * Server answer model of the profile page's feature list: data holds the list, and each entry has
 * an id, text, two links, a notice, a version and a divider flag. Only text and hideDivider have
 * setters, so they are the only fields code can change after parsing.
 */
package com.garrilix.common.bean.walk;

import java.util.List;

public class HomeMeFeatures {

    /**
     * Null when the answer has no data, so check it before calling getList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * May be null or empty; callers iterate it as given.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String text;
            private String url;
            private String h5Url;
            private String notice;
            private String version;
            /**
             * Defaults to false, so the divider shows until setHideDivider(true) is called.
             */
            private boolean hideDivider;

            public int getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUrl() {
                return url;
            }

            public String getH5Url() {
                return h5Url;
            }

            public String getNotice() {
                return notice;
            }

            public String getVersion() {
                return version;
            }

            public void setHideDivider(boolean hideDivider) {
                this.hideDivider = hideDivider;
            }
        }
    }
}
