/*
 * Runs a top-up screen where eight preset amount tiles and one editable amount box share a single
 * highlighted selection, two payment-method tiles toggle between each other, and the pay button's
 * label and enabled state follow the chosen amount. Every view field is assigned only inside
 * initEventAndData, so it is null before that runs. Tile listeners read and rewrite lastselected,
 * lastselamountid and amount together, and the box's text watcher also writes amount and the
 * button. A caller opens the screen with start and gets the refresh flag back when the back button
 * is used.
 */
package com.evmeno.assist.module.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;

/**
 * Selection state is kept by hand rather than by a radio group, so any new tile must update the
 * highlight, lastselected, lastselamountid and amount in the same way the existing listeners do.
 */
public class ChargeActivity extends BaseActivity {

    //充值界面返回按钮
    RelativeLayout backbtn;
    //充值界面显示的余额
    TextView balance;

    //充值数量8个快捷充值按钮
    TextView amount1;
    TextView amount2;
    TextView amount3;
    TextView amount4;
    TextView amount5;
    TextView amount6;
    TextView amount7;
    TextView amount8;
    //充值数量可自定义的按钮
    EditText amount9;

    //支付选择的2个按钮
    TextView payway1;
    TextView payway2;
    //支付确认按钮
    TextView charge;

    //上一个选中的充值数量按钮，用于后续还原背景色
    TextView lastselected;

    //上一个选择的充值数量按钮的索引，是为了防止重复选择同一个数量的充值
    private int lastselamountid = 1;

    //当前选择的支付方式
    private int payway = 1;

    //当前选择的支付数量
    private int amount = 0;
    //返回时传给上一界面的是否刷新余额标志
    private int shouldrefreshamount = 0;

    //充值数量的数组，表示10,25,50,100,500,1000,5000,10000 M币的充值
    private int[] amountnums = {10, 25, 50, 100, 500, 1000, 5000, 10000};
    //充值数量的按钮或编辑框上面显示的文字内容
    private String[] alltexts = {"10 M币", "25 M币", "50 M币", "100 M币", "500 M币", "1000 M币", "5000 M币", "10000 M币"};

    /**
     * Launching for a result lets the caller's onActivityResult receive requestcode together with
     * result code 82 and the refresh extra from the back button.
     */
    public static void start(Activity context, int requestcode) {
        Intent starter = new Intent(context, ChargeActivity.class);
        context.startActivityForResult(starter, requestcode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * peekDecorView returns null when the window has no decor yet, and nothing is hidden in that
     * case. Otherwise the window token closes the keyboard whichever view holds focus.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void initEventAndData() {
        // Each cast must match the view type declared for that id in activity_charge, or startup
        // throws ClassCastException.
        backbtn = (RelativeLayout) findViewById(R.id.rl_back);
        balance = (TextView) findViewById(R.id.charge_accountsum);
        amount1 = (TextView) findViewById(R.id.amount1);
        amount2 = (TextView) findViewById(R.id.amount2);
        amount3 = (TextView) findViewById(R.id.amount3);
        amount4 = (TextView) findViewById(R.id.amount4);
        amount5 = (TextView) findViewById(R.id.amount5);
        amount6 = (TextView) findViewById(R.id.amount6);
        amount7 = (TextView) findViewById(R.id.amount7);
        amount8 = (TextView) findViewById(R.id.amount8);
        amount9 = (EditText) findViewById(R.id.amount9);
        payway1 = (TextView) findViewById(R.id.payway1);
        payway2 = (TextView) findViewById(R.id.payway2);
        charge = (TextView) findViewById(R.id.charge_btn);

        // Starts with tile 1 selected. The box is kept unfocusable in touch mode so that a tap
        // reaches its click listener instead of only giving it focus.
        lastselected = amount1;
        lastselamountid = 1;
        amount9.setFocusableInTouchMode(false);

        amount1.setBackgroundResource(R.drawable.bg_border_chargeitemselected);

        // Only this path sets a result, using code 82 and an extra that callers read under
        // "shouldrefresh".
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("shouldrefresh", shouldrefreshamount);
                setResult(82, intent);
                finish();
            }
        });

        // Tapping the tile that is already selected does nothing. Switching tiles unhighlights the
        // previous tile, highlights this one and updates the button. For example, with 300 typed
        // in the box, tapping tile 1 restores the placeholder, hides the keyboard, sets amount to
        // 10 and shows "立即支付10元".
        amount1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 1) {
                    charge.setEnabled(true);
                    charge.setText("立即支付" + amountnums[0] + "元");
                    // This runs while lastselected still points at the box, so the placeholder
                    // text lands on the box before lastselected is reassigned below. Turning touch
                    // focus off again makes the next tap on the box reach its click listener.
                    if (lastselamountid == 9) {
                        amount9.setFocusableInTouchMode(false);
                        amount9.clearFocus();
                        lastselected.setText("其他数量");
                        hideSoftKeyboard();
                    }
                    amount = amountnums[0];
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount1.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    lastselected = amount1;
                    lastselamountid = 1;
                }
            }
        });

        // Same steps as tile 1, using amountnums[1], which is 25.
        amount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 2) {
                    charge.setEnabled(true);
                    charge.setText("立即支付" + amountnums[1] + "元");
                    if (lastselamountid == 9) {
                        amount9.setFocusableInTouchMode(false);
                        amount9.clearFocus();
                        lastselected.setText("其他数量");
                        hideSoftKeyboard();
                    }
                    amount = amountnums[1];
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount2.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    lastselected = amount2;
                    lastselamountid = 2;
                }
            }
        });

        // Same steps as tile 1, using amountnums[2], which is 50.
        amount3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 3) {
                    charge.setEnabled(true);
                    charge.setText("立即支付" + amountnums[2] + "元");
                    if (lastselamountid == 9) {
                        amount9.setFocusableInTouchMode(false);
                        amount9.clearFocus();
                        lastselected.setText("其他数量");
                        hideSoftKeyboard();
                    }
                    amount = amountnums[2];
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount3.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    lastselected = amount3;
                    lastselamountid = 3;
                }
            }
        });

        // Same steps as tile 1, using amountnums[3], which is 100.
        amount4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 4) {
                    charge.setEnabled(true);
                    charge.setText("立即支付" + amountnums[3] + "元");
                    if (lastselamountid == 9) {
                        amount9.setFocusableInTouchMode(false);
                        amount9.clearFocus();
                        lastselected.setText("其他数量");
                        hideSoftKeyboard();
                    }
                    amount = amountnums[3];
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount4.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    lastselected = amount4;
                    lastselamountid = 4;
                }
            }
        });

        // Same steps as tile 1, using amountnums[4], which is 500.
        amount5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 5) {
                    charge.setEnabled(true);
                    charge.setText("立即支付" + amountnums[4] + "元");
                    if (lastselamountid == 9) {
                        amount9.setFocusableInTouchMode(false);
                        amount9.clearFocus();
                        lastselected.setText("其他数量");
                        hideSoftKeyboard();
                    }
                    amount = amountnums[4];
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount5.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    lastselected = amount5;
                    lastselamountid = 5;
                }
            }
        });

        // Same steps as tile 1, using amountnums[5], which is 1000.
        amount6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 6) {
                    charge.setEnabled(true);
                    charge.setText("立即支付" + amountnums[5] + "元");
                    if (lastselamountid == 9) {
                        amount9.setFocusableInTouchMode(false);
                        amount9.clearFocus();
                        lastselected.setText("其他数量");
                        hideSoftKeyboard();
                    }
                    amount = amountnums[5];
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount6.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    lastselected = amount6;
                    lastselamountid = 6;
                }
            }
        });

        // Same steps as tile 1, using amountnums[6], which is 5000.
        amount7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 7) {
                    charge.setEnabled(true);
                    charge.setText("立即支付" + amountnums[6] + "元");
                    if (lastselamountid == 9) {
                        amount9.setFocusableInTouchMode(false);
                        amount9.clearFocus();
                        lastselected.setText("其他数量");
                        hideSoftKeyboard();
                    }
                    amount = amountnums[6];
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount7.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    lastselected = amount7;
                    lastselamountid = 7;
                }
            }
        });

        // Same steps as tile 1, using amountnums[7], which is 10000.
        amount8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 8) {
                    charge.setEnabled(true);
                    charge.setText("立即支付" + amountnums[7] + "元");
                    if (lastselamountid == 9) {
                        amount9.setFocusableInTouchMode(false);
                        amount9.clearFocus();
                        lastselected.setText("其他数量");
                        hideSoftKeyboard();
                    }
                    amount = amountnums[7];
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount8.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    lastselected = amount8;
                    lastselamountid = 8;
                }
            }
        });

        amount9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastselamountid != 9) {//不是重复选择编辑框
                    // Touch focus must be enabled before requestFocus, because a view that is not
                    // focusable in touch mode cannot take focus while the device is in touch mode.
                    amount9.setFocusableInTouchMode(true);
                    lastselected.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    amount9.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    // Clearing the text fires the watcher, which already zeroes amount and
                    // disables the button. The lines that follow repeat that, so the button stays
                    // disabled until a positive number is typed.
                    amount9.setText("");
                    amount9.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(amount9, InputMethodManager.SHOW_IMPLICIT);
                    amount = 0;
                    charge.setText("立即支付0元");
                    charge.setEnabled(false);
                    lastselected = amount9;
                    lastselamountid = 9;
                }
            }
        });

        // Fires on every edit of the box, including the programmatic clear and the placeholder
        // restore done by the tile listeners.
        amount9.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The restored placeholder text also passes through this watcher when another
                // preset is picked, so it is skipped rather than parsed.
                if (!editable.toString().equals("其他数量")) {
                    int praseint;
                    try {
                        // Leading zeros parse normally, so "007" gives 7 and "立即支付7元". A typed
                        // "-5" parses to -5 and falls into the disabled branch.
                        praseint = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {
                        praseint = 0;
                    }
                    // Only a positive number enables paying; an empty box, 0 or a number too long
                    // to parse drops the amount and leaves the button disabled with "立即支付0元".
                    if (praseint > 0) {
                        charge.setEnabled(true);
                        amount = praseint;
                        charge.setText("立即支付" + amount + "元");
                    } else {
                        amount = 0;
                        charge.setText("立即支付0元");
                        charge.setEnabled(false);
                    }
                }
            }
        });

        // The initial highlight matches payway starting at 1.
        payway1.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
        payway2.setBackgroundResource(R.drawable.bg_border_chargeitem);

        payway1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when switching away from method 2, so repeated taps on method 1 change
                // nothing.
                if (payway == 2) {
                    payway = 1;
                    payway1.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                    payway2.setBackgroundResource(R.drawable.bg_border_chargeitem);
                }
            }
        });

        payway2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mirror of the method 1 listener, acting only when switching away from method
                // 1.
                if (payway == 1) {
                    payway = 2;
                    payway1.setBackgroundResource(R.drawable.bg_border_chargeitem);
                    payway2.setBackgroundResource(R.drawable.bg_border_chargeitemselected);
                }
            }
        });
    }

    /**
     * Supplies the layout that must contain every id looked up in initEventAndData.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_charge;
    }

}
