package com.evmeno.assist.module.main.minecenter;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class MineCenterDismissAction implements QMUIDialogAction.ActionListener {
        @Override
        public void onClick(QMUIDialog dialog, int index) {
          dialog.dismiss();
        }
    }
