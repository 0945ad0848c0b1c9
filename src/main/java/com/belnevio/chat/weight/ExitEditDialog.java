/*
 * Confirms leaving an editing screen. onCreate sets the layout and wires both buttons: cancel only
 * closes the dialog, and confirm closes it and then calls the listener given through
 * setOnExitListener.
 */
package com.belnevio.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belnevio.chat.R;

/**
 * 退出编辑的确认弹窗：取消留在页面，退出交给 ExitClickListener
 */
public class ExitEditDialog extends Dialog {

    /**
     * May stay null; confirm then only closes the dialog.
     */
    private ExitClickListener exitListener;

    public ExitEditDialog(Context context) {
        super(context);
    }

    public interface ExitClickListener {
        void onExit(View v);
    }

    public void setOnExitListener(ExitClickListener listener) {
        exitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_edit);
        findViewById(R.id.id_tv_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.id_tv_exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener can finish the activity with the
                // dialog already gone.
                dismiss();
                if (exitListener != null) {
                    exitListener.onExit(v);
                }
            }
        });
    }
}
