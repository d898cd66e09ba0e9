/*
 * Offers a choice between time (0) and location (1). The chosen text view shows the on drawable at
 * its left and the other shows the off drawable. setDatastr supplies the stored choice, which
 * setData applies; the views' click handlers change it; and getStr returns it as "0" or "1".
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeno.assist.R;

public class SysFragment extends Fragment {
    private Context context;
    private TextView curtime,curloc;
    private Drawable drawableon, drawableoff;
    private int seltype=0;//0=time,1=loc
    private String datastr;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Loads each drawable only once, from the context given by setContext, which must be set
     * first.
     */
    private void initDraws(){
        if(drawableon ==null) {
            drawableon= context.getResources().getDrawable(R.drawable.hm, context.getTheme());
        }

        if(drawableoff ==null) {
            drawableoff= context.getResources().getDrawable(R.drawable.hn, context.getTheme());
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The curtime check skips setData until onCreateView has found the views.
        if (getUserVisibleHint() && curtime != null) {
            setData();
        }
    }

    public void setDatastr(String datastr){
        this.datastr= datastr;
    }

    /**
     * "%null%" and "0" select time and "1" selects location; any other string leaves seltype and
     * the icons as they were.
     */
    public void setData(){
        initDraws();

        if(datastr.equals("%null%")){
            seltype=0;
            curtime.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
            curloc.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
        }else if(datastr.equals("0")){
            seltype=0;
            curtime.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
            curloc.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
        }else if(datastr.equals("1")){
            seltype=1;
            curtime.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
            curloc.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
        }
    }

    /**
     * seltype is only ever set to 0 or 1, so this returns "0" or "1".
     */
    public String getStr(){
        String result="";
        if(seltype==0){
            result="0";
        }else if(seltype==1){
            result="1";
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editinput_sys,container,false);

        curtime=(TextView)view.findViewById(R.id.curtime);
        curloc=(TextView)view.findViewById(R.id.curloc);

        curtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks set seltype and the icons directly, so getStr sees the new choice without
                // setData running.
                seltype=0;
                initDraws();
                curtime.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
                curloc.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
            }
        });

        curloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seltype=1;
                initDraws();
                curtime.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
                curloc.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
            }
        });

        // Applies the stored choice now that the views exist.
        setData();

        return view;
    }

}
