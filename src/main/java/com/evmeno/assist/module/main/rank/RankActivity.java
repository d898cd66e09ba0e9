/*
 * Shows a ranking screen with reward-rate tiers, the user's own rank, a ranked list and a sales
 * line chart, choosing which sections are visible from the current user's agent value. On setup it
 * asks the presenter for rank info and for sales since today's local midnight, and the presenter's
 * callbacks fill the views. The join-plan dialog is built once and refreshed on each opening. Each
 * time it shows the storage-permission state, downloads a QR code image with Glide, and lets the
 * user save that image to the gallery. The shared flags granted and imgloaded decide whether a
 * save tap goes ahead.
 */
package com.evmeno.assist.module.main.rank;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.RankInfoData;
import com.evmeno.assist.network.entity.SalesinfoData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.evmeno.assist.ui.widget.LineChartLayout;
import com.evmeno.assist.ui.widget.LineEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RankActivity extends BaseActivity<RankPresenter> implements RankContract.IRankView {
    @BindView(R.id.go_back)
    ImageView go_back;
    @BindView(R.id.joinplanbtn)
    TextView joinplanbtn;
    @BindView(R.id.rate1_1)
    TextView rate1_1;
    @BindView(R.id.rate2_1)
    TextView rate2_1;
    @BindView(R.id.rate1_2)
    TextView rate1_2;
    @BindView(R.id.rate2_2)
    TextView rate2_2;
    @BindView(R.id.rate1_3)
    TextView rate1_3;
    @BindView(R.id.rate2_3)
    TextView rate2_3;
    @BindView(R.id.rate1_4)
    TextView rate1_4;
    @BindView(R.id.rate2_4)
    TextView rate2_4;
    @BindView(R.id.rate1_5)
    TextView rate1_5;
    @BindView(R.id.rate2_5)
    TextView rate2_5;
    @BindView(R.id.rankdate)
    TextView rankdate;
    @BindView(R.id.ranklist)
    RecyclerView ranklist;
    @BindView(R.id.myrank)
    TextView myrank;
    @BindView(R.id.linechartlayout)
    LineChartLayout linechartlayout;
    @BindView(R.id.joinplanlayout)
    LinearLayout joinplanlayout;
    @BindView(R.id.rewardrate)
    LinearLayout rewardrate;
    @BindView(R.id.saleslayout)
    LinearLayout saleslayout;

    private LinearLayoutManager llm;
    private RankAdapter rankAdapter;
    private Dialog joinplanDialog;
    private JoinplanViewHolder joinplanViewHolder;
    /**
     * 0 until Glide delivers the QR drawable for the current dialog opening, then 1; it is reset
     * to 0 each time the dialog opens.
     */
    private int imgloaded;
    /**
     * 1 when write-storage permission is held, else 0; set when the dialog opens and rechecked on
     * every save tap.
     */
    private int granted;
    /**
     * Last QR drawable delivered by Glide; the save handler reads it only after imgloaded has
     * become 1.
     */
    private Drawable qrcodeimg;

    /**
     * Keeps the dialog's child views, looked up once when the dialog is first created, so later
     * openings reuse them without new lookups.
     */
    class JoinplanViewHolder{
        LinearLayout photolayout;
        ImageView photoimg;
        ImageView qrcodeimg;
        TextView saveqrcode;
        ImageView closedialog;
        TextView phototip;
    }

    @Override
    protected RankPresenter getPresenter() {
        // The presenter gets this activity as its view, so its results come back through
        // successgrabrankinfos, successgrabsalesinfos and showerrormsg below.
        return new RankPresenter(mContext,this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initEventAndData() {
        llm = new LinearLayoutManager(mContext);
        ranklist.setLayoutManager(llm);
        rankAdapter = new RankAdapter();
        ranklist.setAdapter(rankAdapter);

        // Each link of the user chain is null-checked before use; with no user or no user info,
        // the join-plan and reward-rate sections show instead of sales.
        if(App.getApp().getCurrentuser()!=null&&App.getApp().getCurrentuser().getData().getUserinfo()!=null
                &&App.getApp().getCurrentuser().getData().getUserinfo().getAgent()==1){
            joinplanlayout.setVisibility(View.GONE);
            rewardrate.setVisibility(View.GONE);
            saleslayout.setVisibility(View.VISIBLE);
        }else{
            joinplanlayout.setVisibility(View.VISIBLE);
            rewardrate.setVisibility(View.VISIBLE);
            saleslayout.setVisibility(View.GONE);
        }
        joinplanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showJoinplanDialog();
            }
        });
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both requests are started here without waiting for each other; each result fills its own
        // set of views.
        mPresenter.grabrankinfos();

        // 今日零点的秒级时间戳
        Date date = new Date();
        Calendar beginCal = new GregorianCalendar();
        beginCal.add(Calendar.DATE,0);
        beginCal.set(Calendar.HOUR_OF_DAY, 0);// 将小时置零
        beginCal.set(Calendar.MINUTE, 0); // 将分钟置零
        beginCal.set(Calendar.SECOND, 0); // 将秒置零
        beginCal.set(Calendar.MILLISECOND, 0); // 将毫秒置零
        // Midnight in epoch milliseconds divided by 1000 gives seconds, cast to int for the
        // presenter; e.g. 1,700,000,000,000 ms becomes 1,700,000,000.
        int mstart = (int)(beginCal.getTimeInMillis()/1000);
        mPresenter.grabsalesinfos(mstart);

    }

    /**
     * Asks only for permissions not yet granted, with request code 3; if all are granted, nothing
     * is requested. The granted flag is refreshed on every save tap.
     */
    private void reqeustWritestorage() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permissionlist = new ArrayList<String>();
        for(int i=0;i<permissions.length;i++){
            if(ContextCompat.checkSelfPermission(mContext,permissions[i])!= PackageManager.PERMISSION_GRANTED){
                permissionlist.add(permissions[i]);
            }
        }
        if(permissionlist.size()>0){
            // The array holds only the permissions still missing, and the size check above ensures
            // requestPermissions is never called with an empty array.
            String[] requests = new String[permissionlist.size()];
            for(int i=0;i<requests.length;i++){
                requests[i] = permissionlist.get(i);
            }
            ActivityCompat.requestPermissions(mContext,requests,3);
        }
    }

    private void showJoinplanDialog(){
        // The dialog and its view holder are created only on the first call; later calls reuse
        // them and just refresh permission state, the QR image and the listeners.
        if(joinplanDialog == null){
            joinplanDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_joinplan,null);
            // Both the content params and the window layout use full width and wrap-content
            // height, and the window is centered.
            joinplanDialog.setContentView(content,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            joinplanDialog.getWindow().setGravity(Gravity.CENTER);
            joinplanDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            joinplanViewHolder = new JoinplanViewHolder();
            joinplanViewHolder.photolayout = (LinearLayout)content.findViewById(R.id.photostate);
            joinplanViewHolder.photoimg = (ImageView)content.findViewById(R.id.photostateimg);
            joinplanViewHolder.qrcodeimg = (ImageView)content.findViewById(R.id.qrcode);
            joinplanViewHolder.saveqrcode = (TextView) content.findViewById(R.id.saveqrcode);
            joinplanViewHolder.closedialog = (ImageView)content.findViewById(R.id.closedialog) ;
            joinplanViewHolder.phototip = (TextView)content.findViewById(R.id.phonestatetip);
        }
        if(joinplanViewHolder!=null){

            String[] storagepermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Only WRITE_EXTERNAL_STORAGE is checked; when it is missing, the photo row shows the
            // disabled icon and "tap to enable" text, and tapping the row asks for the permission.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                granted = 0;
                joinplanViewHolder.photoimg.setImageResource(R.drawable.j7);
                joinplanViewHolder.phototip.setText("点击开启");
                joinplanViewHolder.photolayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reqeustWritestorage();
                    }
                });
            }else{
                granted = 1;
                joinplanViewHolder.phototip.setText("已开启");
                joinplanViewHolder.photoimg.setImageResource(R.drawable.j6);
            }
            // Reset before the download starts, so a drawable kept from an earlier opening cannot
            // be saved until this load completes.
            imgloaded = 0;

            // The QR image loads only when base info has at least one entry, using the first
            // entry's qrcode path; otherwise imgloaded stays 0 and a save tap shows the not-ready
            // toast.
            if(App.getApp().getCurbaseinfo()!=null&&App.getApp().getCurbaseinfo().getData()!=null&&
                    App.getApp().getCurbaseinfo().getData().getBasedata()!=null&&App.getApp().getCurbaseinfo().getData().getBasedata().size()>0){
                GlideApp.with(mContext)
                        .load("http://assets.example/"+App.getApp().getCurbaseinfo().getData().getBasedata().get(0).getQrcode())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Shows the drawable, keeps it for saving and marks the load as
                                // done, in that order, before the save button will accept a tap.
                                joinplanViewHolder.qrcodeimg.setImageDrawable(resource);
                                qrcodeimg = resource;
                                imgloaded = 1;
                            }
                        });
            }

            joinplanViewHolder.saveqrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rechecked on every tap because the permission may have been granted through
                    // the system prompt after the dialog opened.
                    granted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    // Checks run in order: permission, then download state, then conversion; only
                    // the last path writes to the gallery and closes the dialog.
                    if(granted == 0){
                        Toast.makeText(mContext,"需要打开存储权限才能保存二维码",Toast.LENGTH_LONG).show();
                    }
                    else if(imgloaded == 0){
                        Toast.makeText(mContext,"二维码没有下载好，请重试",Toast.LENGTH_LONG).show();
                    }else{
                        // Any failure while saving is logged and shown to the user, and the dialog stays open.
                        try{
                            Bitmap qrbitmap = drawable2Bitmap(qrcodeimg);
                            // drawable2Bitmap returns null for drawable types it does not handle;
                            // that case gets the failure toast and the dialog stays open.
                            if(qrbitmap == null){
                                Toast.makeText(mContext,"保存失败，请重试",Toast.LENGTH_LONG).show();
                                return;
                            }
                            InviteActivity.saveBmp2Gallery(mContext,qrbitmap,
                                    "示例应用_公众号");
                            Toast.makeText(mContext,"成功保存到相册",Toast.LENGTH_SHORT).show();
                            // Reached only when saveBmp2Gallery returns without throwing; a thrown
                            // error skips the dismiss and goes to the catch below.
                            joinplanDialog.dismiss();
                        }
                        catch(Throwable t){
                            t.printStackTrace();
                            Toast.makeText(mContext,"保存失败，请重试",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            joinplanViewHolder.closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss keeps the dialog object, so the next showJoinplanDialog call reopens
                    // the same instance.
                    joinplanDialog.dismiss();
                }
            });
        }
        // Calls show only when the dialog is not already visible, so a repeated tap does not show
        // it twice.
        if(joinplanDialog!=null&&!joinplanDialog.isShowing()){
            joinplanDialog.show();
        }
    }

    /**
     * Turns the downloaded drawable into a bitmap for saving: a BitmapDrawable yields its own
     * bitmap, a NinePatchDrawable is drawn at its intrinsic size onto a new bitmap, and any other
     * type returns null.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        }else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public void successgrabsalesinfos(SalesinfoData salesinfoData) {
        // A null response or null list leaves the chart as it was.
        if(salesinfoData!=null&&salesinfoData.getData()!=null){
            List<LineEntity> linedatas = new ArrayList<>();
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
            for(SalesinfoData.DataBean dataBean:salesinfoData.getData()){
                LineEntity entity = new LineEntity();
                entity.setElevators(dataBean.getSales());
                // Profit is divided by 100 before charting, e.g. 2500 becomes 25.
                entity.setTowerCranes(dataBean.getProfit()/100);
                // Server time is in seconds; multiplying by 1000L forces long arithmetic, e.g.
                // 1,700,000,000 becomes 1,700,000,000,000 ms, which is then formatted as month and
                // day.
                long mills = dataBean.getTime() *1000L;
                Date d = new Date(mills);
                entity.setTime(df.format(d));
                linedatas.add(entity);
            }
            // The chart gets the full list in one call, one entry per data bean, in server order.
            linechartlayout.refreshLineView(linedatas);
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void successgrabrankinfos(RankInfoData data) {
        if(data!=null&&data.getData()!=null){
            // baserate holds two comma-separated lists joined by a colon; the first feeds the
            // rate1 labels and the second the rate2 labels.
            String[] allparts = data.getData().getBaserate().split(":");
            String[] rates1 = allparts[0].split(",");
            String[] rates2 = allparts[1].split(",");
            // Labels are filled only when both lists have at least five values, and they fill in
            // reverse: for "1,2,3,4,5:6,7,8,9,10", row 1 shows 5% and 10%, and row 5 shows 1% and
            // 6%.
            if(rates1.length>=5&&rates2.length>=5){
                rate1_1.setText(rates1[4]+"%");
                rate2_1.setText(rates2[4]+"%");
                rate1_2.setText(rates1[3]+"%");
                rate2_2.setText(rates2[3]+"%");
                rate1_3.setText(rates1[2]+"%");
                rate2_3.setText(rates2[2]+"%");
                rate1_4.setText(rates1[1]+"%");
                rate2_4.setText(rates2[1]+"%");
                rate1_5.setText(rates1[0]+"%");
                rate2_5.setText(rates2[0]+"%");
            }
            // A rank of 0 means no data; above 100 shows "100+" (e.g. 150), and anything else
            // shows the number itself (e.g. 37).
            if(data.getData().getMyrank()==0){
                myrank.setText("我的排名:没有数据");
            }else{
                if(data.getData().getMyrank()>100){
                    myrank.setText("我的排名:"+"100+");
                }else{
                    myrank.setText("我的排名:"+data.getData().getMyrank());
                }
            }
            // Labels the list with the day before the server time by subtracting 86400 seconds;
            // e.g. a time on March 5 shows March 4.
            int grabtime = data.getData().getTime() - 86400;
            long mills = grabtime*1000L;
            Date d = new Date(mills);
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
            rankdate.setText(df.format(d) + "排行");
            // The adapter receives the server's rank list as is, in the order the server sent it.
            rankAdapter.setNewData(data.getData().getRankinfos());
        }


    }

    @Override
    public void showerrormsg(String msg) {
        // Errors appear as a long danger-styled snackbar anchored to the back button, with
        // centered text, placed at the top.
        SnackbarUtils.Long(go_back,msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }
}
