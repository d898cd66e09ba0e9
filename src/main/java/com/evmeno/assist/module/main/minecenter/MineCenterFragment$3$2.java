package com.evmeno.assist.module.main.minecenter;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.tool.MobileInfoUtils;

class MineCenterJumpAction implements QMUIDialogAction.ActionListener {
        private final Context context;

        MineCenterJumpAction(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(QMUIDialog dialog, int index) {
            dialog.dismiss();
            MobileInfoUtils.jumpStartInterface(context);
        }
    }
