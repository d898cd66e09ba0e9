/*
 * Fragment for one input value with one of two types, chosen with the inputtxt and inputnumber
 * views and stored as a string of the form type[#]value. setDatastr supplies the stored string;
 * setData, also called from onCreateView, parses it into the type toggle and the edit box, and
 * getStr builds the string back. edittype holds the choice and the two drawables mark which option
 * is on. setContext and setDatastr must both be called before the view is created, since
 * onCreateView loads drawables through that context and parses datastr.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeno.assist.R;

public class AssignFragment extends Fragment {

    private Context context;

    private TextView inputtxt;

    private TextView inputnumber;

    /**
     * 0 selects the inputtxt option and 1 the inputnumber option; getStr writes it as the prefix.
     */
    private int edittype = 0;

    private EditText editinput;

    private LinearLayout contentlayout;

    private Drawable drawableon;

    private Drawable drawableoff;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each drawable is loaded once and reused; needs the context from setContext.
     */
    private void initDraws() {
        if (drawableon == null) {
            drawableon = context.getResources().getDrawable(R.drawable.hm, context.getTheme());
        }

        if (drawableoff == null) {
            drawableoff = context.getResources().getDrawable(R.drawable.hn, context.getTheme());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
        }
    }

    String datastr;

    public void setDatastr(String datastr) {
        this.datastr = datastr;
    }

    /**
     * "%null%" resets to type 0 with an empty box. Otherwise the string must split into exactly
     * two parts: "1[#]42" gives type 1 and value 42, while "0[#]" splits into one part, because
     * split drops trailing empty strings, and leaves the views unchanged. A first part other than
     * 0 or 1 keeps the earlier type but still fills the value.
     */
    public void setData() {
        initDraws();
        if (datastr.equals("%null%")) {
            edittype = 0;
            inputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
            inputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
            editinput.setText("");
        } else {
            // The brackets are escaped because split takes a regular expression; unescaped, [#]
            // would match a single '#'.
            String[] temps = datastr.split("\\[#\\]");
            if (temps.length == 2) {
                if (temps[0].equals("0")) {
                    edittype = 0;
                    inputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                    inputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                } else if (temps[0].equals("1")) {
                    edittype = 1;
                    inputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                    inputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                }
                editinput.setText(temps[1]);
            }
        }
    }


    /**
     * Returns an empty string when the box is empty, whatever the type; otherwise type 1 with "42"
     * gives "1[#]42", the form setData reads back.
     */
    public String getStr() {
        String outstr = "";

        if (!editinput.getText().toString().equals("")) {
            if (edittype == 0) {
                outstr = "0[#]" + editinput.getText().toString();
            } else if (edittype == 1) {
                outstr = "1[#]" + editinput.getText().toString();
            }
        }

        return outstr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_editinput_assign, container, false);

        inputtxt = (TextView) view.findViewById(R.id.inputtxt);

        inputnumber = (TextView) view.findViewById(R.id.inputnumber);

        editinput = (EditText) view.findViewById(R.id.editinput);
        contentlayout = (LinearLayout) view.findViewById(R.id.contentlayout);

        inputtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittype = 0;
                initDraws();
                inputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                inputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
            }
        });

        inputnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittype = 1;
                initDraws();
                inputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                inputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
            }
        });

        // The new views are filled from datastr right away, so the string set earlier appears as
        // soon as the view exists.
        setData();

        return view;
    }
}
