/*
 * One page of withdrawal records with page and pagetotal. Each record has a time, an int state
 * code and the money amount as a string.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class WithdrawBean {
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
        private String createDateTime;
        private int state;
        private String money;

        public String getCreateDateTime() {
            return createDateTime;
        }

        public int getState() {
            return state;
        }

        public String getMoney() {
            return money;
        }
    }
}
