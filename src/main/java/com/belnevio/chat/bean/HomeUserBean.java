/*
 * Serializable page of user profiles with page and pagetotal. The page and its nested DataBean
 * both implement Serializable, so the whole object can go into an Intent or Bundle; a nested type
 * that did not would make that fail.
 */
package com.belnevio.chat.bean;

import java.io.Serializable;
import java.util.List;

public class HomeUserBean implements Serializable {
    private List<DataBean> data;
    private int page;
    private int pagetotal;

    public List<DataBean> getData() {
        return data;
    }

    public int getPage() {
        return page;
    }

    public int getPagetotal() {
        return pagetotal;
    }

    /**
     * One user. Only distance and meet have setters, so those two can change after loading; the
     * rest are read-only here.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String headShow;
        private String nickName;
        private String sex;
        private int age;
        private String stateMassage;
        private int height;
        /**
         * Kept as text rather than a number.
         */
        private String distance;
        private boolean meet;

        public int getId() {
            return id;
        }

        public String getHeadShow() {
            return headShow;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getStateMassage() {
            return stateMassage;
        }

        public int getHeight() {
            return height;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public boolean isMeet() {
            return meet;
        }

        public void setMeet(boolean meet) {
            this.meet = meet;
        }
    }
}
