/*
 * Collects a recipient, a phone number and an address in three text fields and submits them as one
 * comma-joined string through the presenter. The submit click handler checks the input and calls
 * FilladdressPresenter.updateaddress. The presenter reports back through successfilladdress or
 * showError. The successupdated flag is set only after a reported success, and from then on a
 * click shows a warning instead of sending another request, for as long as this activity instance
 * lives.
 */
package com.evmeno.assist.module.main.filladdress;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.tool.SnackbarUtils;

public class FilladdressActivity extends BaseActivity<FilladdressPresenter> implements FilladdressContract.IFilladdressView {


    @BindView(R.id.go_back)
    ImageView go_back;
    @BindView(R.id.filluser)
    EditText filluser;
    @BindView(R.id.fillphone)
    EditText fillphone;
    @BindView(R.id.filladdress)
    EditText filladdress;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Stays 0 until the server confirms an update, then becomes 1; the submit handler reads it to
     * block a second submission.
     */
    private int successupdated=0;
    @Override
    protected FilladdressPresenter getPresenter() {
        // Supplies the presenter paired with this view; it receives the context and this activity,
        // so results come back to the callbacks below.
        return new FilladdressPresenter(mContext,this);
    }

    @Override
    protected void initEventAndData() {

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(successupdated==0)
                {String fuser =filluser.getText().toString();
                    String fphone =fillphone.getText().toString();
                    String faddress =filladdress.getText().toString();
                    // Each field is compared only with the empty string, so a field holding just
                    // spaces counts as filled.
                    if(fuser.equals("")||fphone.equals("")||faddress.equals(""))
                    {
                        new QMUIDialog.MessageDialogBuilder(mContext)
                                .setTitle("提示")
                                .setMessage("您有部分信息未填写，请填写完整再提交")
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    }
                    else
                    {
                        // For example, user A, phone 123 and address X become "A,123,X"; commas
                        // typed inside a field are passed through unchanged.
                        String adinfo = fuser+","+fphone+","+faddress;
                        mPresenter.updateaddress(adinfo);
                    }

                }
                else
                {
                    SnackbarUtils.Long(go_back, "您已经提交过了")
                            .danger()
                            .messageCenter()
                            .gravityFrameLayout(Gravity.TOP)
                            .show();
                }



            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_filladdress;
    }

    @Override
    public void successfilladdress() {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("提示")
                .setMessage("成功更新收货信息")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
        // Relabels the button and greys it out as a visible sign of success; the click listener
        // stays attached and now takes the already-submitted branch because of the flag set next.
        submit.setText("已成功提交");
        submit.setBackgroundResource(R.drawable.bg_border_withdrawbtngrey);
        successupdated=1;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String errorMsg) {
        // Both server failure messages and converted network errors from the presenter appear
        // here, at the top of the screen.
        SnackbarUtils.Long(go_back, errorMsg)
                .danger()
                .messageCenter()
                .gravityFrameLayout(Gravity.TOP)
                .show();
    }
}
