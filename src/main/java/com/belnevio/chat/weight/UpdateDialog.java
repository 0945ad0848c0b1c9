/*
 * The constructor keeps the version name, notes, upgrade flag and listener, and onCreate shows
 * them. After onConfirm the caller drives the download display with showProgress, resetButtons and
 * setProgress. These use views found in onCreate, so they only work once the dialog has been
 * shown.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevio.chat.R;

/**
 * Offers a new version. Confirming hands over to the listener, which downloads it; the dialog then
 * shows the download progress. A forced upgrade (upgrade 1) has no cancel button.
 */
public class UpdateDialog extends Dialog {

    private final String name;
    private final String content;
    private final int upgrade;
    private final UpdateConfirmListener listener;
    private ProgressBar progressBar;
    private View buttons;

    public UpdateDialog(Activity activity, String name, String content, int upgrade, UpdateConfirmListener listener) {
        super(activity, R.style.AlertDialogStyle);
        this.name = name;
        this.content = content;
        this.upgrade = upgrade;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.id_tv_update_name)).setText(name);
        ((TextView) findViewById(R.id.id_tv_update_content)).setText(content);
        progressBar = findViewById(R.id.id_pb_update);
        buttons = findViewById(R.id.id_ll_update_buttons);
        View cancel = findViewById(R.id.id_btn_update_cancel);
        // Any value other than 1 keeps cancel and lets back close the dialog.
        if (upgrade == 1) {
            cancel.setVisibility(View.GONE);
            // Also blocks back, so a forced upgrade cannot be dismissed.
            setCancelable(false);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.id_btn_update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not dismissed here; the dialog stays up so the listener can switch it to
                // progress.
                listener.onConfirm();
            }
        });
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Hides the buttons while the download runs. */
    public void resetButtons() {
        buttons.setVisibility(View.GONE);
        // Once the buttons are hidden, back no longer closes the dialog, even for an optional
        // upgrade.
        setCancelable(false);
    }

    public void setProgress(int percent) {
        // percent goes straight to the bar, which tops out at its max, 100 unless the layout sets
        // another.
        progressBar.setProgress(percent);
    }

    public interface UpdateConfirmListener {
        void onConfirm();
    }
}
