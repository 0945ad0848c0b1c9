/*
 * One page of records, each a date, a type and a quantity, plus page and pagetotal for paging.
 * There are no setters, so the fields are only filled from outside, and every reader goes through
 * the getters.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class CharmDetailBean {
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

    public static class DataBean {
        private String date;
        private String type;
        private int qty;

        public String getDate() {
            return date;
        }

        public String getType() {
            return type;
        }

        public int getQty() {
            return qty;
        }
    }
}
