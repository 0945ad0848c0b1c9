/*
 * One page of income records with page and pagetotal for paging. Each DataBean has a time, a
 * nickName, a name, a presentQty count and the money amount, which is kept as a string and never
 * parsed here.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class IncomeDetailBean {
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
        private String nickName;
        private String name;
        private int presentQty;
        private String money;

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getNickName() {
            return nickName;
        }

        public String getName() {
            return name;
        }

        public int getPresentQty() {
            return presentQty;
        }

        public String getMoney() {
            return money;
        }
    }
}
