// Stand-in for RongCloud IMKit's RongContext (io.rong.imkit): the kit's application context, set by RongIM.init.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    /** null until RongIM.init has run. */
    public static RongContext getInstance() {
        return instance;
    }
}
