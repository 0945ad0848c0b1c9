// Stand-in for Umeng social SDK's SHARE_MEDIA (not served): the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA
}
