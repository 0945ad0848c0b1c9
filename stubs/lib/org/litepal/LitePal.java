// Stand-in for LitePal (org.litepal, not served): keeps the Context the ORM opens its database with.
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        return context;
    }
}
