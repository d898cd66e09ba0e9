/*
 * Builds one row of a QMUI dialog menu with a fixed-size image on the left, the item text beside
 * it and a check mark on the right. The first constructor reads the mark margin and mark drawable
 * from the dialog menu item style. It then fills the left image from either an https address
 * loaded through Glide or a numeric drawable resource id given as a string, and adds the three
 * child views. The second constructor also sets the text, and the base class drives the selected
 * state through notifyCheckChange, which only toggles the check mark view.
 */
package com.evmeno.assist.module.main.market;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

public class DialogImgMenuItemView extends QMUIDialogMenuItemView {

    private ImageView mCheckedView;
    private Context mContext;
    private ImageView mLeftImageView;
    private TextView mTextView;

    public DialogImgMenuItemView(Context context,String leftimgurl) {
        super(context);
        mContext = context;
        mCheckedView = new ImageView(mContext);
        // Ids are generated because the text view is later placed RIGHT_OF the left image by id,
        // and a view without an id cannot serve as a layout anchor.
        mCheckedView.setId(QMUIViewHelper.generateViewId());

        mLeftImageView = new ImageView(mContext);
        mLeftImageView.setId(QMUIViewHelper.generateViewId());

        int markMarginHor = 0;
        // Each returned index is compared to 0 and 1: index 0 gives the horizontal mark margin in
        // pixels and index 1 the check mark drawable. Any other index is ignored, and the margin
        // stays 0 when it is absent.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.QMUIDialogMenuMarkDef, R.attr.qmui_dialog_menu_item_style, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == 0) {
                markMarginHor = a.getDimensionPixelSize(attr, 0);
            } else if (attr == 1) {
                mCheckedView.setImageDrawable(QMUIResHelper.getAttrDrawable(context, a, attr));
            }
        }
        a.recycle();

        // A null value leaves the left image empty. The other cases are chosen by prefix, so a
        // string starting with plain http fails the test, reaches parseInt, throws, and also
        // leaves the image empty.
        if(leftimgurl!=null){
            if(leftimgurl.startsWith("https")){
                // The drawable arrives later through the target callback, so the image may appear
                // after the row is already shown.
                GlideApp.with(mContext).load(leftimgurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mLeftImageView.setImageDrawable(resource);
                    }
                });
            }else{
                try{
                    mLeftImageView.setImageResource(Integer.parseInt(leftimgurl));
                }catch (Exception e){
                    // not a resource id: leave the image empty
                }
            }
        }

        RelativeLayout.LayoutParams markLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        markLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        markLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        markLp.leftMargin = markMarginHor;
        addView(mCheckedView, markLp);


        // The 50 by 50 size is in raw pixels and is not scaled by screen density.
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(50, 50);
        imgLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // The same margin read from the style spaces the check mark from the left and the image
        // from the text.
        imgLp.rightMargin = markMarginHor;
        addView(mLeftImageView, imgLp);


        mTextView = createItemTextView(mContext);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textLp.addRule(RelativeLayout.RIGHT_OF, mLeftImageView.getId());
        addView(mTextView, textLp);
    }

    public DialogImgMenuItemView(Context context, CharSequence text,String imgurl) {
        // The text view exists only after the other constructor has run, so setText must come
        // after it.
        this(context,imgurl);
        setText(text);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    @Override
    protected void notifyCheckChange(boolean checked) {
        QMUIViewHelper.safeSetImageViewSelected(mCheckedView, checked);
    }
}
