/*
 * Holds one user's profile together with two lists, presents and dynamic entries, as plain
 * serializable data with no logic beyond field access. The outer bean owns one UserBean and two
 * lists whose element types are the nested static classes, so the whole graph goes through default
 * Java serialization together. Every getter returns the stored reference itself, so a list taken
 * from a getter and then changed also changes the bean. Nothing checks or derives values: unset
 * numbers stay 0, and unset strings and lists stay null.
 */
package com.belnevio.chat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and data serialized before the change
 * then fails to read back.
 */
public class UserDetailBean implements Serializable{

    /**
     * Null until setUser is called, so callers reading nested fields must handle that case.
     */
    private UserBean user;
    /**
     * Holds whatever list the setter was given, which may be null or empty; no copy is made on set
     * or get.
     */
    private List<PresentBean> present;
    private List<DynamicBean> dynamic;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<PresentBean> getPresent() {
        return present;
    }

    public void setPresent(List<PresentBean> present) {
        this.present = present;
    }

    public List<DynamicBean> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<DynamicBean> dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * Declared as a nested static class so it can be created and serialized without an outer
     * UserDetailBean instance. It must stay Serializable, because the outer bean's user field is
     * written as part of the same object graph, and a non-serializable type there would throw
     * NotSerializableException.
     */
    public static class UserBean implements Serializable {

        /**
         * Counters and levels are primitive ints, so a value that was never set reads as 0 and
         * cannot be told apart from a real zero.
         */
        private int id;
        private String headShow;
        private String nickName;
        private int fansQty;
        private int zanQty;
        private int visitorQty;
        private String sex;
        private int age;
        /**
         * isFree is an int while the other is-prefixed flags below are Strings, so the two kinds
         * are read differently: an int compare here, a string compare for the rest.
         */
        private int isFree;
        /**
         * This flag is held as text rather than as a boolean, and this class does not fix its
         * allowed values. Any check against it depends on the exact text that was set.
         */
        private String isSpecial;
        private String personalityTag;
        private String previews;
        private String address;
        private String stateMassage;
        private String sexOrientation;
        private String hobby;
        private String superPowers;
        private String voiceUrl;
        /**
         * Kept as a String, so any arithmetic on this value needs parsing by the caller.
         */
        private String voiceTime;
        private int vipLevel;
        private int goldQty;
        private int charmValue;
        private String isRobot;
        private String isVip;
        private String isLv;
        private String isCrown;
        private String isDiamond;
        private String issvip;

        private int state;
        private String lastPresentName;//最后收到的礼物名
        /**
         * The field name starts with an upper-case letter, while its accessors follow the usual
         * getter and setter form. Java serialization records the field name itself, so renaming
         * the field changes the stored form.
         */
        private int FromPresentUserQty;//送我礼物人数

        /**
         * Uses the same upper-case field naming as FromPresentUserQty; its setter assigns without
         * this. because the lower-case parameter name does not shadow the field.
         */
        private String Constellation;
        private String weixin;

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getIssvip() {
            return issvip;
        }

        public void setIssvip(String issvip) {
            this.issvip = issvip;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getFansQty() {
            return fansQty;
        }

        public void setFansQty(int fansQty) {
            this.fansQty = fansQty;
        }

        public int getZanQty() {
            return zanQty;
        }

        public void setZanQty(int zanQty) {
            this.zanQty = zanQty;
        }

        public int getVisitorQty() {
            return visitorQty;
        }

        public void setVisitorQty(int visitorQty) {
            this.visitorQty = visitorQty;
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

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public String getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(String isSpecial) {
            this.isSpecial = isSpecial;
        }

        public String getPersonalityTag() {
            return personalityTag;
        }

        public void setPersonalityTag(String personalityTag) {
            this.personalityTag = personalityTag;
        }

        public String getPreviews() {
            return previews;
        }

        public void setPreviews(String previews) {
            this.previews = previews;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStateMassage() {
            return stateMassage;
        }

        public void setStateMassage(String stateMassage) {
            this.stateMassage = stateMassage;
        }

        public String getSexOrientation() {
            return sexOrientation;
        }

        public void setSexOrientation(String sexOrientation) {
            this.sexOrientation = sexOrientation;
        }

        public String getHobby() {
            return hobby;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public String getSuperPowers() {
            return superPowers;
        }

        public void setSuperPowers(String superPowers) {
            this.superPowers = superPowers;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public String getVoiceTime() {
            return voiceTime;
        }

        public void setVoiceTime(String voiceTime) {
            this.voiceTime = voiceTime;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public int getGoldQty() {
            return goldQty;
        }

        public void setGoldQty(int goldQty) {
            this.goldQty = goldQty;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }

        public String getIsRobot() {
            return isRobot;
        }

        public void setIsRobot(String isRobot) {
            this.isRobot = isRobot;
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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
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

        public void setFromPresentUserQty(int fromPresentUserQty) {
            // The assignment works without this. because the parameter differs from the field only
            // by the case of its first letter.
            FromPresentUserQty = fromPresentUserQty;
        }

        public String getConstellation() {
            return Constellation;
        }

        public void setConstellation(String constellation) {
            Constellation = constellation;
        }
    }

    /**
     * Element type of the present list. It must stay Serializable for the same reason as UserBean,
     * since every list element is written along with the outer bean.
     */
    public static class PresentBean implements Serializable {

        private int presentId;
        private String name;
        /**
         * price and presentQty are separate ints and no total is stored. Anything that combines
         * them is computed by the caller, and their product can overflow an int for large values.
         */
        private int price;
        private String url;
        private int presentQty;

        public int getPresentId() {
            return presentId;
        }

        public void setPresentId(int presentId) {
            this.presentId = presentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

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
     * One dynamic entry.
     */
    public static class DynamicBean implements Serializable {

        /**
         * Both ids are primitive ints, so an entry whose ids were never set reads 0 for each
         * rather than null.
         */
        private int id;
        private int userId;
        /**
         * Kept as a String, so ordering entries by this value is a text compare unless the caller
         * parses it first.
         */
        private String createDateTime;//动态创建时间
        private String contents;//动态内容
        private String pictureUrl;//照片
        private String videoUrl;//视频
        private String videoPicture;//视频图片
        private int commentQty;//评论数量
        private int zanQty;//点赞数量
        /**
         * All three counters are ints stored exactly as given; nothing in this class keeps them in
         * step with any other data.
         */
        private int browserQty; //浏览数量

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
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

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoPicture() {
            return videoPicture;
        }

        public void setVideoPicture(String videoPicture) {
            this.videoPicture = videoPicture;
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
    }
}
