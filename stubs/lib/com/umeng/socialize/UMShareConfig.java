// Stand-in for Umeng social SDK's UMShareConfig (not served): the stand-in sign-in reads no option.
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
