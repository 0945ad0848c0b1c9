package com.belnevio.chat.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view for labels and text buttons; the layouts give it its look.
 */
public class CustomTextView extends TextView {

    /**
     * Only the XML-inflation constructor exists, so it cannot be built in code from a Context
     * alone.
     */
    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
