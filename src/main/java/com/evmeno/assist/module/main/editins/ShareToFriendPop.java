/*
 * Bottom popup that collects an account, a number and a name. Pressing send either reports missing
 * input through tip() or passes the three trimmed values to finishedit(). Both callbacks go to the
 * listener set with setOnSetAccountAndNumber, and if no listener is set, a press does nothing.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.ui.xpop.BottomPopupView;

public class ShareToFriendPop extends BottomPopupView {
    private TextView send;
    private EditText useraccount,usernumber,editname;
    private OnSetAccountAndNumber onSetAccountAndNumber;


    public ShareToFriendPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sharelayout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        send = (TextView)findViewById(R.id.send);
        useraccount = (EditText)findViewById(R.id.useraccount);
        usernumber = (EditText)findViewById(R.id.usernumber);
        editname = (EditText)findViewById(R.id.editname);

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String accountstr = useraccount.getText().toString();
                String numberstr = usernumber.getText().toString();
                String editnamestr = editname.getText().toString();

                // All three fields are required. The check runs on the trimmed text, so a field
                // holding only spaces counts as empty.
                if(accountstr.trim().equals("")||numberstr.trim().equals("")||editnamestr.trim().equals("")){
                    if(onSetAccountAndNumber!=null){
                        onSetAccountAndNumber.tip();
                    }
                }else {
                    if (onSetAccountAndNumber != null) {
                        // Values are passed trimmed, so leading and trailing spaces never reach
                        // the listener.
                        onSetAccountAndNumber.finishedit(accountstr.trim(), numberstr.trim(), editnamestr.trim());
                    }
                }
            }
        });
    }

    public void setOnSetAccountAndNumber(OnSetAccountAndNumber onSetAccountAndNumber) {
        this.onSetAccountAndNumber = onSetAccountAndNumber;
    }

    /**
     * Callbacks for the send button: finishedit receives three trimmed, non-empty values, and tip
     * is called when any field is blank.
     */
    public interface OnSetAccountAndNumber{
        void finishedit(String account,String number,String name);
        void tip();
    }
}
