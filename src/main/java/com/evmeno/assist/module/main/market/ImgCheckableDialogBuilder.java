package com.evmeno.assist.module.main.market;

import android.content.Context;
import android.content.DialogInterface;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * A single-choice QMUIDialog list whose rows show an image before their text (see
 * DialogImgMenuItemView) and a mark on the checked row.
 */
public class ImgCheckableDialogBuilder extends QMUIDialog.MenuBaseDialogBuilder<ImgCheckableDialogBuilder> {

    public ImgCheckableDialogBuilder(Context context) {
        super(context);
    }

    /**
     * The row shown as checked when the dialog opens; one outside the list checks none.
     */
    public ImgCheckableDialogBuilder setCheckedIndex(int checkedIndex) {
        mCheckedIndex = checkedIndex;
        return this;
    }

    /**
     * One row per name, with the image at the same index of imgurls: an https address or a
     * drawable id written as a number. A tap calls listener with the row's index.
     */
    public ImgCheckableDialogBuilder addItems(String[] items, String[] imgurls, DialogInterface.OnClickListener listener) {
        for (int i = 0; i < items.length; i++) {
            addItem(new DialogImgMenuItemView(mContext, items[i], imgurls[i]), listener);
        }
        return this;
    }
}
