/*
 * One page of posts: each DataBean carries an author's profile, the post's picture, video and
 * text, and its counters and badge flags. pagetotal gives the page count, and unlike the other
 * page beans there is no page field. Most fields are read-only. Only the counters, the like flag
 * and the last-present name can be changed after the bean is filled.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class DynamicBean {
    private List<DataBean> data;
    private int pagetotal;

    public List<DataBean> getData() {
        return data;
    }

    public int getPagetotal() {
        return pagetotal;
    }

    /**
     * One post entry. id and userId are separate fields; the profile fields nickName, age, sex,
     * headShow and vipLevel sit next to the post's own media, text and time.
     */
    public static class DataBean {
        private int id;
        private int userId;
        private String nickName;
        private int age;
        private String sex;
        private String headShow;
        private int vipLevel;
        private String pictureUrl;
        private String videoPicture;
        private String videoUrl;
        private String contents;
        private String createDateTime;
        private String lastPresentName;
        /**
         * The capitalised field name is used as it stands, and its getter and setter follow it.
         */
        private int FromPresentUserQty;
        private int browserQty;
        private int commentQty;
        private int zanQty;
        /**
         * The like state is an int flag, not a boolean.
         */
        private int isZan;
        /**
         * The four badge flags are strings, not booleans.
         */
        private String isCrown;
        private String isLv;
        private String isDiamond;
        private String isVip;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getHeadShow() {
            return headShow;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getVideoPicture() {
            return videoPicture;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getContents() {
            return contents;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getLastPresentName() {
            return lastPresentName;
        }

        /**
         * The six setters (last-present name, present-user count, browse, comment and like counts,
         * like flag) match the six counts that DynamicDetailActivity puts in its result intent. An
         * entry can therefore be brought up to date in place.
         */
        public void setLastPresentName(String lastPresentName) {
            this.lastPresentName = lastPresentName;
        }

        public int getFromPresentUserQty() {
            return FromPresentUserQty;
        }

        public void setFromPresentUserQty(int FromPresentUserQty) {
            this.FromPresentUserQty = FromPresentUserQty;
        }

        public int getBrowserQty() {
            return browserQty;
        }

        public void setBrowserQty(int browserQty) {
            this.browserQty = browserQty;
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

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public String getIsCrown() {
            return isCrown;
        }

        public String getIsLv() {
            return isLv;
        }

        public String getIsDiamond() {
            return isDiamond;
        }

        public String getIsVip() {
            return isVip;
        }
    }
}
