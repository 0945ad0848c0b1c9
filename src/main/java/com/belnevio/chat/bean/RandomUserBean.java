/*
 * List of users, each with an id, headShow, nickName, address and an int juli. Unlike the paged
 * beans it has no page or pagetotal, so it is a single unpaged batch.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class RandomUserBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String headShow;
        private String nickName;
        private String address;
        private int juli;

        public int getId() {
            return id;
        }

        public String getHeadShow() {
            return headShow;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAddress() {
            return address;
        }

        public int getJuli() {
            return juli;
        }
    }
}
