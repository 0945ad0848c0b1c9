/*
 * Holds three lists, present, total and Info, with plain getters and setters and no logic of its
 * own. Each list element is one of the nested classes below. The setters store the list passed in,
 * not a copy, so later changes to that list show through the getter, and each list stays null
 * until set.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class DynamicDetail {

    private List<PresentBean> present;
    private List<TotalBean> total;
    /**
     * Starts with a capital I, unlike its sibling fields, while its accessors are still named
     * getInfo and setInfo.
     */
    private List<InfoBean> Info;

    public List<InfoBean> getInfo() {
        return Info;
    }

    public void setInfo(List<InfoBean> Info) {
        this.Info = Info;
    }

    public List<PresentBean> getPresent() {
        return present;
    }

    public void setPresent(List<PresentBean> present) {
        this.present = present;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public void setTotal(List<TotalBean> total) {
        this.total = total;
    }

    /**
     * Carries only a count, with no url, unlike PresentBean. presentQty is 0 until set.
     */
    public static class TotalBean {
        /**
         * presentQty : 1
         */

        private int presentQty;

        public int getPresentQty() {
            return presentQty;
        }

        public void setPresentQty(int presentQty) {
            this.presentQty = presentQty;
        }
    }

    /**
     * Pairs a url with a presentQty. The url stays null and presentQty stays 0 if never set.
     */
    public static class PresentBean {
        /**
         * presentQty : 1
         */

        private String url;
        private int presentQty;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPresentQty() {
            return presentQty;
        }

        public void setPresentQty(int presentQty) {
            this.presentQty = presentQty;
        }
    }

    /**
     * Holds one entry's values, with ids and counters as int and text and most flags as String. No
     * field is validated or derived, so each getter returns exactly what its setter last stored,
     * or 0 or null by default.
     */
    public static class InfoBean {

        private int userId;
        private String headShow;
        private String nickName;
        private String sex;
        private int age;
        private int vipLevel;
        private String contents;
        private String pictureUrl;
        /**
         * Kept as a String, and nothing here parses or formats it.
         */
        private String createDateTime;
        private String videoPicture;
        private String videoUrl;
        /**
         * Its capital F appears in the setter's parameter name, but the accessor names are
         * getFromPresentUserQty and setFromPresentUserQty.
         */
        private int FromPresentUserQty;
        private String lastPresentName;
        /**
         * zanQty, commentQty and browserQty are separate int counters, each 0 until set.
         */
        private int zanQty;
        private int commentQty;
        private int browserQty;
        /**
         * These four flags are String-typed, while isZan and isvideo below are int-typed, so
         * callers read and compare the two groups differently.
         */
        private String isVip;
        private String isLv;
        private String isCrown;
        private String isDiamond;
        private int isZan;
        private int isvideo;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getHeadShow() {
            return headShow;
        }

        public void setHeadShow(String headShow) {
            this.headShow = headShow;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getVideoPicture() {
            return videoPicture;
        }

        public void setVideoPicture(String videoPicture) {
            this.videoPicture = videoPicture;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public String getLastPresentName() {
            return lastPresentName;
        }

        public void setLastPresentName(String lastPresentName) {
            this.lastPresentName = lastPresentName;
        }

        public int getFromPresentUserQty() {
            return FromPresentUserQty;
        }

        public void setFromPresentUserQty(int FromPresentUserQty) {
            this.FromPresentUserQty = FromPresentUserQty;
        }

        public int getCommentQty() {
            return commentQty;
        }

        public void setCommentQty(int commentQty) {
            this.commentQty = commentQty;
        }

        public int getZanQty() {
            return zanQty;
        }

        public void setZanQty(int zanQty) {
            this.zanQty = zanQty;
        }

        public int getBrowserQty() {
            return browserQty;
        }

        public void setBrowserQty(int browserQty) {
            this.browserQty = browserQty;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getIsLv() {
            return isLv;
        }

        public void setIsLv(String isLv) {
            this.isLv = isLv;
        }

        public String getIsCrown() {
            return isCrown;
        }

        public void setIsCrown(String isCrown) {
            this.isCrown = isCrown;
        }

        public String getIsDiamond() {
            return isDiamond;
        }

        public void setIsDiamond(String isDiamond) {
            this.isDiamond = isDiamond;
        }

        /**
         * Named getIsvideo, with a lower-case v, matching the field name.
         */
        public int getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(int isvideo) {
            this.isvideo = isvideo;
        }
    }
}
