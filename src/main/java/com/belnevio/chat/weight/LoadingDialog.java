/*
 * Spinner progress dialog with a custom layout and a message label that is filled in onCreate.
 */
package com.belnevio.chat.weight;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belnevio.chat.R;

public class LoadingDialog extends ProgressDialog {

    TextView tvMessage;

    String message;

    private Context context;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.progress_dialog);
        this.context = context;
        this.message = message;
    }

    /**
     * This constructor sets no message, so the label is given null and shows no text.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        setProgressStyle(STYLE_SPINNER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvMessage = findViewById(R.id.id_tv_loadingmsg);
        tvMessage.setText(message);
    }
}
