package com.belnevio.chat.weight;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is shaded with a left-to-right gradient from pink to blue.
 */
public class GradientTextView extends TextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change because the gradient spans the view width, not the text.
        // CLAMP holds the end colours past the edges, and the shader overrides the text colour.
        getPaint().setShader(new LinearGradient(0, 0, w, 0, 0xFFFF7575, 0xFF4E9DFD, Shader.TileMode.CLAMP));
    }
}
