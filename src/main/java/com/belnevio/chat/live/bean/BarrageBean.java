/*
 * Holds one overlay message entry: who sent it, its text, and gift details (an int size plus
 * String content and count). The constructor fills every field, and plain getters and setters
 * change them.
 */
package com.belnevio.chat.live.bean;

public class BarrageBean {
    /**
     * 人
     */
    private String people;

    /**
     * 信息
     */
    private String info;

    private int giftSize;

    /**
     * msg
     */
    private String giftContent;

    /**
     * num
     */
    private String GiftNum;

    /**
     * Argument order matters because four of the five parameters are Strings, so swapping people,
     * info, giftContent or giftNum still compiles. The last argument is stored in the capitalised
     * GiftNum field.
     */
    public BarrageBean(String people, String info, int giftSize, String giftContent, String giftNum) {
        this.people = people;
        this.info = info;
        this.giftSize = giftSize;
        this.giftContent = giftContent;
        this.GiftNum = giftNum;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getGiftSize() {
        return giftSize;
    }

    public void setGiftSize(int giftSize) {
        this.giftSize = giftSize;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public String getGiftNum() {
        return GiftNum;
    }

    public void setGiftNum(String giftNum) {
        GiftNum = giftNum;
    }
}
