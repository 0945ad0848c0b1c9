/*
 * Holds one selectable gift entry: an int icon, a name, a point count kept as a String, and a
 * selected flag that callers can flip with setImg_select.
 */
package com.belnevio.chat.live.bean;

public class GiftBean {
    /**
     *    礼物图标
     */
    private int img_gift;

    /**
     *  礼物名称
     */
    private String img_name;

    /**
     *  礼物点数
     */
    private String img_num;

    /**
     *   选中状态
     */
    private boolean img_select;

    /**
     * The point count stays a String, so any arithmetic on it needs parsing by the caller. The
     * selected flag keeps the given value until a caller changes it.
     */
    public GiftBean(int img_gift, String img_name, String img_num, boolean img_select) {
        this.img_gift = img_gift;
        this.img_name = img_name;
        this.img_num = img_num;
        this.img_select = img_select;
    }

    public int getImg_gift() {
        return img_gift;
    }

    public void setImg_gift(int img_gift) {
        this.img_gift = img_gift;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getImg_num() {
        return img_num;
    }

    public void setImg_num(String img_num) {
        this.img_num = img_num;
    }

    public boolean isImg_select() {
        return img_select;
    }

    public void setImg_select(boolean img_select) {
        this.img_select = img_select;
    }
}
