// Stand-in for cn.smssdk.gui (MobTech's SMS code page, a service; not rebuilt): a dialog where the
// user types the phone number. The real page then checks the number by an SMS code; this one hands
// the number on at once, as the real one does after the check: afterEvent(
// EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, {"country", "phone"}), unless the callback has
// been unregistered from SMSSDK meanwhile.
package cn.smssdk.gui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class RegisterPage {

    private static final String COUNTRY = "86";

    private EventHandler callback;

    /**
     * The SMS template the code would be sent with; null is the default one. No SMS is sent here,
     * so it is not used.
     */
    public void setTempCode(String tempCode) {
    }

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            SMSSDK.registerEventHandler(callback);
        }
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("填写手机号码");
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView country = new TextView(context);
        country.setText("国家和地区：中国 +" + COUNTRY);
        layout.addView(country);
        final EditText phone = new EditText(context);
        phone.setHint("请输入手机号码");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(phone);
        Button next = new Button(context);
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().replaceAll("[\\s-]", "");
                if (!number.matches("1\\d{10}")) {
                    phone.setError("请输入正确的手机号码");
                    return;
                }
                dialog.dismiss();
                submit(number);
            }
        });
        layout.addView(next);
        dialog.setContentView(layout);
        dialog.show();
    }

    private void submit(String number) {
        if (callback == null || !SMSSDK.isRegistered(callback)) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", COUNTRY);
        data.put("phone", number);
        callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
    }
}
