/*
 * Wraps a list of users whose only field is an id, kept as a String rather than an int.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class SpecialUserBean {
    private List<UserBean> user;

    public List<UserBean> getUser() {
        return user;
    }

    public static class UserBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
