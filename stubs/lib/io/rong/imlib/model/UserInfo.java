// Stand-in for RongCloud IMLib's UserInfo (io.rong.imlib.model): a user's id, name and avatar as the kit shows them.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    public UserInfo(String userId, String name, Uri portraitUri) {
    }
}
