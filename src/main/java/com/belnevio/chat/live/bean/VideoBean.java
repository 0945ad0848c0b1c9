/*
 * Describes one live room as it is listed and passed between screens: id, cover image, stream
 * address, name, city, charm and heat counts, and a large-tile flag.
 */
package com.belnevio.chat.live.bean;

import java.io.Serializable;

/**
 * Serializable so it can travel in a Bundle through putSerializable, as LiveDialogFragment does
 * under "viewlive". Every field is a primitive or a String, so the whole object serializes. With
 * no constructor, fields start at 0, null and false until they are set.
 */
public class VideoBean implements Serializable{
    /**
     * LiveViewFragment matches saved playback positions and viewed-room records on this id.
     */
    private int live_id;
    /**
     * 图片资源
     */
    private String imgurl;

    /**
     * 拉流地址
     */
    private String videourl;

    /**
     * 直播名
     */
    private String live_name;

    /**
     *  城市
     */
    private String city;
    /**
     * 魅力
     */
    private int charm_num;
    /**
     * 热度
     */
    private int hot_size;

    /**
     * 是否为大图
     */
    private boolean isbig;

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getLive_name() {
        return live_name;
    }

    public void setLive_name(String live_name) {
        this.live_name = live_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isIsbig() {
        return isbig;
    }

    public void setIsbig(boolean isbig) {
        this.isbig = isbig;
    }

    public int getCharm_num() {
        return charm_num;
    }

    public void setCharm_num(int charm_num) {
        this.charm_num = charm_num;
    }

    public int getHot_size() {
        return hot_size;
    }

    public void setHot_size(int hot_size) {
        this.hot_size = hot_size;
    }
}
