/*
 * Server answer model of the profile page's user: avatar, username, nickname and uid, none of
 * which has a setter.
 */
package com.garrilix.common.bean.walk;

public class HomeMeUserInfo {

    /**
     * Null when the answer has no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userhead;
        private String username;
        private String nickname;
        private String uid;

        public String getUserhead() {
            return userhead;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }
    }
}
