/*
 * Popup window that lists apps in a RecyclerView and lets the user open the app-market page for an
 * app that is not installed. The constructor inflates the layout, wires up the adapter, the
 * row-button listener and the close button, then sets up the window. refreshcontents replaces the
 * list, and preMeasure measures the content before it is shown. The adapter starts with null data,
 * so the list stays empty until refreshcontents is called.
 */
package com.evmeno.assist.module.main.mutitask;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmeno.assist.R;
import com.evmeno.assist.tool.SnackbarUtils;

import java.util.List;

public class MutiTaskSupportAppDialog extends PopupWindow{
    private Context mContext;
    private SupportApplistAdapter supportApplistAdapter;
    private TextView closedialog;


    public MutiTaskSupportAppDialog(Context context) {
        super(context);
        this.mContext=context;
        View view = View.inflate(context, R.layout.dialog_appsuport, null);
        rv_applist=view.findViewById(R.id.rv_applist);
        closedialog=view.findViewById(R.id.closedialog);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        rv_applist.setLayoutManager(linearLayoutManager);

        supportApplistAdapter=new SupportApplistAdapter(R.layout.item_suppourtapplist,null,context);
        supportApplistAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the download button is handled. A row with isinstall 0 opens the market
                // details page for its apppkgname, and any other value only writes a log line.
                if (view.getId()==R.id.download){
                    AppListData appListData= supportApplistAdapter.getItem(position);
                    if (appListData.isinstall==0){//未安装
                        Log.e("d","click download");
                        // startActivity throws when no installed activity handles the market URI;
                        // the catch shows a snackbar at the top instead of letting the exception
                        // escape.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id="+appListData.apppkgname));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            SnackbarUtils.Long(view,"打开应用市场失败！请确认手机中已安装应用市场").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                            e.printStackTrace();
                        }
                    }else {//已安装
                        Log.e("d","click download do nothing");
                    }
                }
            }
        });
        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rv_applist.setAdapter(supportApplistAdapter);
        this.setContentView(view);
        // The background drawable is set so that outside touches, enabled on the next line, can
        // dismiss the window. Making the window focusable lets it receive key events such as back.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private RecyclerView rv_applist;

    /**
     * Replaces the adapter's whole list instead of adding to it.
     */
    public void refreshcontents(List<AppListData> listdata){
        supportApplistAdapter.setNewData(listdata);
    }

    /**
     * Measures the content view with the window's current width and height values used as measure
     * specs, so the content's measured size can be read before the window is shown.
     */
    public void preMeasure(){
        getContentView().measure(getWidth(),getHeight());
    }
}
