/*
 * One page of recharge records with page and pagetotal. Each record holds a status and a date as
 * strings and pay_fee as an int, so the fee is always a whole number.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class RechargeRecordBean {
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
        private String status;
        private String date;
        private int pay_fee;

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public int getPay_fee() {
            return pay_fee;
        }
    }
}
