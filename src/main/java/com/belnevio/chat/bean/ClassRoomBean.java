/*
 * Serializable holder for one item: an id, a title, a person count, a banner and a price kept as a
 * string. Being Serializable lets it be passed in an Intent or Bundle extra.
 */
package com.belnevio.chat.bean;

import java.io.Serializable;

public class ClassRoomBean implements Serializable {
    private int id;
    private String title;
    private int personNum;
    private String banner;
    private String price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPersonNum() {
        return personNum;
    }

    public String getBanner() {
        return banner;
    }

    public String getPrice() {
        return price;
    }
}
