/*
 * onCreate sets the layout, clears the window background and makes id_ct_ok dismiss the dialog;
 * nothing else is wired.
 */
package com.belnevio.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.belnevio.chat.R;

/**
 * Tells the user the free coin has been added; its button closes it.
 */
public class FreeCoinSuccessDialog extends Dialog {

    public FreeCoinSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_coin_success);
        // Clears the default window background so only the layout's drawn shape is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.id_ct_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback follows; whoever showed the dialog is not told it closed.
                dismiss();
            }
        });
    }
}
