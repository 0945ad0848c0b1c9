/*
 * Wraps a platform Dialog around an inflated layout with a message and two buttons, and exposes
 * chainable setters. build() must run first, because it inflates the views and creates the dialog.
 * The button setters, hideButtons, setCancelable and the dismiss-listener setter use those fields
 * without checks. show, dismiss, isShowing and the two content setters do nothing before build().
 * Clicks on either button are only forwarded to the registered OnDialogButtonListener; neither
 * button closes the dialog by itself.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnevio.chat.R;

public class CommonDialog implements View.OnClickListener {
    private TextView contentText;
    private Button closeButton;
    private Button vipButton;

    private Activity activity;
    private View contentView;
    private Dialog dialog;
    private OnDialogButtonListener listener;
    private View dividerLine;

    /**
     * Left maps to the close button and right to the VIP button. With no listener set, clicks are
     * ignored.
     */
    public interface OnDialogButtonListener {
        void clickLeftBtn();

        void clickRightBtn();
    }

    public CommonDialog(Activity activity) {
        this.activity = activity;
    }

    public CommonDialog build() {
        contentView = LayoutInflater.from(this.activity).inflate(
                R.layout.conversationdialog, null);
        contentText = contentView.findViewById(R.id.commondialog_tv);
        closeButton = contentView
                .findViewById(R.id.commondialog_close);
        closeButton.setOnClickListener(this);
        vipButton = contentView
                .findViewById(R.id.commondialog_openvip);
        vipButton.setOnClickListener(this);
        dividerLine = contentView.findViewById(R.id.id_line);
        // The dialog is created only here, after every view is looked up and both click listeners
        // are attached.
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(contentView);
        return this;
    }

    public void setContentGravity(int gravity) {
        if (null != contentText) {
            contentText.setGravity(gravity);
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setContentText(String info) {
        if (null != contentText) {
            contentText.setText(info);
        }
    }

    public CommonDialog setVipText(String text) {
        vipButton.setText(text);
        return this;
    }

    public CommonDialog setVipTextColor(int color) {
        vipButton.setTextColor(color);
        return this;
    }

    /**
     * Hides only the close button and its divider; the VIP button stays visible, so the dialog
     * keeps a single action.
     */
    public CommonDialog hideButtons() {
        closeButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setCloseText(String text) {
        closeButton.setText(text);
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 按返回键时关闭对话框
     */
    public CommonDialog enableBackKeyDismiss() {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Runs for every back-key event, key-down and key-up alike, since the action is
                // not checked. Returning false lets the dialog's own key handling continue after
                // the dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commondialog_close:
                if (listener != null) {
                    listener.clickLeftBtn();
                }
                break;
            case R.id.commondialog_openvip:
                if (listener != null) {
                    listener.clickRightBtn();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Takes a string resource id instead of text and, like the other button setters, needs build()
     * first.
     */
    public void setVipTextResource(int resid) {
        vipButton.setText(resid);
    }

    public void setButtonListener(OnDialogButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Registers on the underlying dialog, so it fires whether the dialog closes through dismiss(),
     * the back-key handler or a cancel.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
