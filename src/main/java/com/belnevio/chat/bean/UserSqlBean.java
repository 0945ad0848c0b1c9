/*
 * LitePal model. Extending DataSupport makes each instance a row that LitePal saves and queries,
 * with one column per field. LitePal creates instances through the no-argument constructor when it
 * reads rows, and the full constructor fills all ten fields at once. age is stored as a string.
 */
package com.belnevio.chat.bean;

import org.litepal.crud.DataSupport;

/**
 * 看过我的用户（LitePal 本地表）
 */
public class UserSqlBean extends DataSupport {
    private int userId;
    private String imgUrl;
    private String name;
    private String age;
    private String sex;
    private String isCrown;
    private String isLv;
    private String isDiamond;
    private String isVip;
    private long time;

    public UserSqlBean() {
    }

    public UserSqlBean(int userId, String imgUrl, String name, String age, String sex, String isCrown, String isLv, String isDiamond, String isVip, long time) {
        this.userId = userId;
        this.imgUrl = imgUrl;
        this.name = name;
        this.age = age;
        this.sex = sex;
        this.isCrown = isCrown;
        this.isLv = isLv;
        this.isDiamond = isDiamond;
        this.isVip = isVip;
        this.time = time;
    }

    public int getUserId() {
        return userId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }
}
