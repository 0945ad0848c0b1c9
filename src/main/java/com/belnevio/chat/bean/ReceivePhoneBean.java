/*
 * Pairs a user id with a count. Both fields have setters, so a stored entry can have its count
 * raised and then be saved again.
 */
package com.belnevio.chat.bean;

/**
 * 接过电话的用户及次数（存于 spf_receive_phone_str）
 */
public class ReceivePhoneBean {
    private int id;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
