package com.belnevio.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for the gift count ("x3") on live gift banners; the count pulse scales it.
 */
public class MagicTextView extends TextView {

    /**
     * Adds nothing to TextView; only the XML-inflation constructor is declared.
     */
    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
