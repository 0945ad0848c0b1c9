/*
 * Pairs an id with a position. id is fixed at construction, while position has a setter, so a
 * saved position can be updated for the same id.
 */
package com.belnevio.chat.live.bean;

public class VideoPositionBean {
    private int id;
    private int position;

    public VideoPositionBean(int id, int position) {
        this.id = id;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
