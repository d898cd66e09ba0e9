/*
 * Shows the detail of one task. normalinit reads the launch extras and wires the favorite, share,
 * more-info and back controls, and initviewpager builds a two-tab pager. The presenter is then
 * asked for one of two detail payloads, chosen by type. When the payload arrives, a success
 * callback runs initalllist, which parses its delimited strings twice, into the static locallist
 * and netlist, which, with the static edited flags and msgdata, are reachable through static
 * getters. A background thread finds the task's app package and labels the download control by
 * install state, and leaving returns result code 102 through handleback.
 */
package com.evmeno.assist.module.main.detailtask;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.mob.moblink.ActionListener;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.customlize.CustomlizeItem;
import com.evmeno.assist.module.main.customlize.SpanItem;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.module.main.preparework.ColorBar;
import com.evmeno.assist.module.main.preparework.DensityUtil;
import com.evmeno.assist.module.main.preparework.Indicator;
import com.evmeno.assist.module.main.preparework.IndicatorViewPager;
import com.evmeno.assist.module.main.preparework.OnTransitionTextListener;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.network.entity.TaskDetailData;
import com.evmeno.assist.network.entity.TaskOnlyCodeDetailData;
import com.evmeno.assist.tool.QRcodeUtils;
import com.evmeno.assist.ui.works.LocalStorageOpers;
import com.evmeno.assist.tool.SnackbarUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The presenter made by getPresenter is used here as mPresenter; the success and error callbacks
 * below are how its results come back to this screen.
 */
public class DetailTaskActivity extends BaseActivity<DetailTaskPresenter> implements DetailTaskContract.IDetailTaskView {
    private int cateid;
    private String name;
    private int reward;
    /**
     * Index of this task in the launching screen's list; only echoed back by handleback when
     * needrefresh is 1.
     */
    private int position;
    private String appname;
    private String catename;
    private int taskid, appid;
    private String imgurl;
    /**
     * Favorite flag, 1 when favorited; it picks the label and which confirmation the favorite
     * control shows, and the favorite success callbacks flip it.
     */
    private int isfa;
    private QMUIPopup mNormalPopup;
    /**
     * Set to 1 once a favorite is added or removed here; handleback then reports a refresh
     * together with the list position.
     */
    private int needrefresh;
    /**
     * Static so other classes can read and set them through the static accessors without an
     * instance; initEventAndData resets both to 0 on each launch and onActivityResult reads them.
     */
    private static int localisedited, netisedited;
    private int type;
    /**
     * Rebuilt from the task payload by initLocalList and initnetlist; both are parsed by the same
     * steps but hold separate item and span objects, so setting a value in one list leaves the
     * other unchanged.
     */
    private static List<CustomlizeItem> locallist, netlist;
    /**
     * Last message data handed to successGetMsg and exposed through getMsgdata; null until that
     * callback has run.
     */
    private static MsgData msgdata;
    private Dialog shareDialog;
    private ShareViewHolder shareViewHolder;
    /**
     * Invite ID used for share links; filled from the cache or later by the MobLink callback in
     * initEventAndData, so it can still be null when the share dialog is first used.
     */
    private String curmobID;
    /**
     * Only one of these two payloads is loaded for a screen: the code payload for type 0, the
     * detail payload for type 1.
     */
    private TaskOnlyCodeDetailData monlycodeTaskbean;
    private TaskDetailData mTaskbean;
    private String curpkgname;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView rlTitle;
    @BindView(R.id.tv_name)
    AppCompatTextView tvTitle;
    @BindView(R.id.appimg)
    ImageView appimg;
    @BindView(R.id.apptitle)
    TextView apptitle;
    @BindView(R.id.appdownload)
    TextView appdownload;
    @BindView(R.id.taskdetail_favorite)
    TextView favoritetxt;
    @BindView(R.id.taskdetail_share)
    TextView sharetxt;
    @BindView(R.id.taskdetail_moreinfo)
    TextView moreinfotxt;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Tab titles; their count sets PAGE_COUNT and so the number of pages and fragments the adapter
     * serves.
     */
    private final String[] TITLES = {"单次(本机)", "批量(网络)"};
    private final int DEFAULT_SELECTED_TAB = 0;
    private final int PAGE_COUNT = TITLES.length;
    /**
     * Filled from the first entry of the type 0 payload; stays 0 for type 1.
     */
    private int execspent = 0;
    private ViewPager mViewPager;
    /**
     * Created lazily by TabAdapter and kept here so the list builders and onActivityResult can
     * change the tabs' state.
     */
    private LocalTaskFragment mlocalFragment;
    private NetTaskFragment mnetFragment;

    public static MsgData getMsgdata() {
        return msgdata;
    }

    public static int getLocalisedited() {
        return localisedited;
    }

    public static void setLocalisedited(int localisedited) {
        DetailTaskActivity.localisedited = localisedited;
    }

    public static int getNetisedited() {
        return netisedited;
    }

    public static void setNetisedited(int netisedited) {
        DetailTaskActivity.netisedited = netisedited;
    }

    public static List<CustomlizeItem> getLocalList() {
        return locallist;
    }

    public static List<CustomlizeItem> getNetlist() {
        return netlist;
    }

    /**
     * 1 when every editable span of the list's items is set, else 0: the submit check of the
     * network and local tabs.
     */
    public static int allseted(List<CustomlizeItem> list) {
        // Starts at 1, so an empty list, or one whose items all have null or empty contents,
        // counts as all set.
        int allseted = 1;
        // The inner break only leaves the span loop; the check after it stops the outer loop at
        // the first unset editable span.
        for(CustomlizeItem item : list){
            if (item.getContents() != null && item.getContents().size() > 0){
                for(SpanItem sp : item.getContents()){
                    if (sp.getIseditable() == 1 && sp.getIsseted() == 0){
                        allseted = 0;
                        break;
                    }
                }
                if (allseted == 0){
                    break;
                }
            }
        }
        return allseted;
    }

    /**
     * The generate string that the network and local tabs upload, from the list's values.
     */
    public String generatestr(List<CustomlizeItem> list) {
        // Any type other than 0 or 1 returns this empty string, as does a type 1 list with no
        // editable spans.
        String generatestr = "";
        // Type 0 hands the list to LocalStorageOpers with the code payload, the app id and the
        // constant 1, and returns its result unchanged.
        if (getType() == 0){
            //点击行为
            generatestr = LocalStorageOpers.getInstance().generateMarketOnlyCodeTaskScript(getMonlycodeTaskbean(),list,getAppid(),1);
        }
        else if(getType() == 1){
            //点击坐标
            // Records are joined with "[#$]" and fields with "[#%]",
            // in the order taskid, place, paraindex, isstr, content.
            // Two spans give
            // "t[#%]p[#%]i[#%]s[#%]c[#$]t[#%]p[#%]i[#%]s[#%]c".
            // firstsplit keeps the separator between records only,
            // never in front of the first.
            boolean firstsplit = true;
            // Items with null or empty contents add nothing, and spans whose editable flag is not
            // 1 are skipped as well.
            for (CustomlizeItem item : list){
                if (item.getContents() != null && item.getContents().size() > 0){
                    for(SpanItem sp : item.getContents()){
                        if (sp.getIseditable() == 1){
                            if (!firstsplit){
                                generatestr += "[#$]";
                            }else{
                                firstsplit = false;
                            }
                            generatestr += item.getTaskid()+"[#%]";
                            generatestr += sp.getPlace()+"[#%]";
                            generatestr += sp.getParaindex()+ "[#%]";
                            generatestr += sp.getIsstr()+ "[#%]";
                            generatestr += sp.getContent();
                        }
                    }
                }
            }

        }
        return generatestr;
    }

    public int getExecspent() {
        return execspent;
    }

    public int getCateid() {
        return cateid;
    }

    public int getAppid() {
        return appid;
    }

    public int getTaskid() {
        return taskid;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getAppname() {
        return appname;
    }

    public String getCatename() {
        return catename;
    }

    public int getReward() {
        return reward;
    }

    public TaskOnlyCodeDetailData getMonlycodeTaskbean() {
        return monlycodeTaskbean;
    }

    public void setMonlycodeTaskbean(TaskOnlyCodeDetailData monlycodeTaskbean) {
        this.monlycodeTaskbean = monlycodeTaskbean;
    }

    public TaskDetailData getmTaskbean() {
        return mTaskbean;
    }

    @Override
    protected DetailTaskPresenter getPresenter() {
        return new DetailTaskPresenter(mContext, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_taskdetail;
    }

    public int getType() {
        return type;
    }

    /**
     * Holds the share dialog's three views, looked up once when the dialog is first built.
     */
    class ShareViewHolder {

        ImageView closedialog;
        TextView saveqrcode, copylink;

        public ShareViewHolder() {
        }
    }

    private void showShareDialog() {
        // The dialog and its holder are built only on the first call and reused afterwards; the
        // listeners below are set again on every call, replacing the earlier ones.
        if (shareDialog == null) {
            shareDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
            shareDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            shareDialog.getWindow().setGravity(Gravity.CENTER);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width
            // and fits its content height.
            shareDialog.getWindow().setLayout(-1, -2);
            shareViewHolder = new ShareViewHolder();
            shareViewHolder.saveqrcode = (TextView) content.findViewById(R.id.saveqrcode);
            shareViewHolder.copylink = (TextView) content.findViewById(R.id.savelink);
            shareViewHolder.closedialog = (ImageView) content.findViewById(R.id.closedialog);
        }
        if (shareViewHolder != null) {
            shareViewHolder.closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();

                }
            });
            shareViewHolder.saveqrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The array is effectively final, which lets the nested dialog listener pass
                    // it to requestPermissions.
                    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    int permission = ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // checkSelfPermission returns 0, PERMISSION_GRANTED, only when write access is
                    // held; any other value shows the prompt and saves nothing.
                    if (permission != 0) {
                        new QMUIDialog.MessageDialogBuilder(mContext)
                                .setTitle("提示")
                                .setMessage("没有读写文件权限无法保存二维码，是否打开权限?")
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // Asks for both storage permissions at once with request
                                        // code 1.
                                        ActivityCompat.requestPermissions(mContext, PERMISSIONS, 1);
                                    }
                                })
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    } else {
                        try {
                            // A null or empty invite ID shows a failure toast and leaves the
                            // dialog open.
                            if (curmobID != null && !curmobID.equals("")) {
                                String shareUrl = "http://invite.example/" + curmobID;
                                // Encodes the invite link into an 800 by 800 pixel QR bitmap.
                                Bitmap bitmap = QRcodeUtils.encodeAsBitmap(shareUrl, BarcodeFormat.QR_CODE, 800, 800);
                                // The current time in milliseconds in the name keeps each saved
                                // image distinct.
                                InviteActivity.saveBmp2Gallery(mContext, bitmap, "inviteqrcode" + System.currentTimeMillis());
                                Toast.makeText(mContext, "保存成功，请在相册查看", Toast.LENGTH_SHORT).show();
                                // The dialog closes only after a successful save.
                                shareDialog.dismiss();
                            } else {
                                Toast.makeText(mContext, "获取邀请人ID失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Throwable throwable) {
                            // Encoding or saving failures are printed and shown in a toast, and
                            // the dialog stays open.
                            throwable.printStackTrace();
                            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            shareViewHolder.copylink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (curmobID != null && !curmobID.equals("")) {
                        String shareUrl = "http://invite.example/" + curmobID;
                        // Copies the same invite link that the QR code carries, as plain text
                        // labelled sharelink.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("sharelink", shareUrl);
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(mContext, "链接已复制", Toast.LENGTH_SHORT).show();
                        shareDialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "获取邀请人ID失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // The isShowing check keeps a repeated tap from calling show on a dialog already open.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Fills the static locallist from the payload that matches type; each call starts from a new
     * empty list, so a second payload replaces the earlier items and any values set on them.
     */
    private void initLocalList() {
        locallist = new ArrayList<>();
        // A null payload returns with the new list empty, before the empty check at the end, so
        // the fragment's state is left as it was.
        if (type == 0) {
            if (monlycodeTaskbean == null)
                return;
            for (TaskOnlyCodeDetailData.DataBean bean :
                    monlycodeTaskbean.getData()) {
                if (bean.getCodeexplain() == null || bean.getCodeexplain().equals(""))
                    continue;
                // items are separated by [%%], fields within an item by [#%]
                String[] allitems = bean.getCodeexplain().split("\\[%%\\]");
                for (String item :
                        allitems) {
                    List<SpanItem> oneitemlist = new ArrayList<>();
                    // Fields by index: 0 leading text and item title, 1 a number passed twice to
                    // each span, 2 the kind (0 options, 1 plain), 3 the editable span's last
                    // argument, 4 its text, 5 and 6 option contents and names split on [##].
                    // "Pick[#%]3[#%]1[#%]x[#%]abc" is kind 1: a fixed span "Pick" and an editable
                    // span "abc" with last argument "x", both carrying 3.
                    String[] parts = item.split("\\[#%\\]");
                    // Kind 0 differs from kind 1 only by the third argument (1 instead of 0), the
                    // fifth (-1 instead of 0) and the two option lists.
                    if (parts[2].equals("0")) {
                        String[] allnames = parts[6].split("\\[##\\]");
                        String[] allcontents = parts[5].split("\\[##\\]");
                        List<String> optionsnames = Arrays.asList(allnames);
                        List<String> optionscontents = Arrays.asList(allcontents);
                        // The same two numeric slots that carry paraindex and place in the type 1
                        // branch both take parts[1] here; the leading span gets 0 for every flag,
                        // no options and an empty last argument.
                        SpanItem itempreword = new SpanItem(parts[0], 0, 0, 0, 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[1]), 0, null, null, "");
                        SpanItem itemword = new SpanItem(parts[4], 1, 1, 0, -1, Integer.parseInt(parts[1]), Integer.parseInt(parts[1]), 0, optionscontents, optionsnames, parts[3]);
                        oneitemlist.add(itempreword);
                        oneitemlist.add(itemword);
                    } else if (parts[2].equals("1")) {
                        SpanItem itempreword = new SpanItem(parts[0], 0, 0, 0, 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[1]), 0, null, null, "");
                        SpanItem itemword = new SpanItem(parts[4], 1, 0, 0, 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[1]), 0, null, null, parts[3]);
                        oneitemlist.add(itempreword);
                        oneitemlist.add(itemword);
                    }
                    // Type 0 items are titled by parts[0] and pass 0 as the last argument, where
                    // type 1 passes the detail entry's id.
                    locallist.add(new CustomlizeItem(parts[0], oneitemlist, 0, 0));
                }
            }
        } else if (type == 1) {
            if (mTaskbean == null)
                return;
            for (TaskDetailData.DataBean bean :
                    mTaskbean.getData()) {
                if (bean.getGenerate() == null || bean.getGenerate().equals(""))
                    continue;
                List<SpanItem> oneitemlist = new ArrayList<>();
                String generate = bean.getGenerate();
                // Type 1 format: choices are separated by [##] and a choice's fields by [#$]:
                // place, kind, paraindex, isstr, leading text, editable text, then for kind 1
                // option names and contents split on [#%]. "1[#$]0[#$]2[#$]0[#$]Go[#$]home" gives
                // spans "Go" and "home" with place 1, paraindex 2 and isstr 0; each further choice
                // appends its own pair to the same item.
                String[] allchoos = generate.split("\\[##\\]");
                for (String onechoos : allchoos) {
                    String[] parts = onechoos.split("\\[#\\$\\]");
                    // This local type shadows the activity's type field inside the loop; it is the
                    // choice kind, not the payload type.
                    int place = Integer.parseInt(parts[0]), type = Integer.parseInt(parts[1]), paraindex = Integer.parseInt(parts[2]), isstr = Integer.parseInt(parts[3]);
                    String prewords = parts[4], words = parts[5];
                    // As in the type 0 branch, kind 1 differs from kind 0 by the third argument,
                    // the fifth (-1) and the option lists; here isstr is passed through and the
                    // leading span keeps its text as the last argument.
                    if (type == 1) {
                        String[] allnames = parts[6].split("\\[#%\\]");
                        String[] allcontents = parts[7].split("\\[#%\\]");
                        List<String> optionsnames = Arrays.asList(allnames);
                        List<String> optionscontents = Arrays.asList(allcontents);
                        SpanItem itempreword = new SpanItem(prewords, 0, 0, 0, 0, paraindex, place, 0, null, null, prewords);
                        SpanItem item = new SpanItem(words, 1, 1, isstr, -1, paraindex, place, 0, optionscontents, optionsnames, words);
                        oneitemlist.add(itempreword);
                        oneitemlist.add(item);
                    } else if (type == 0) {
                        SpanItem itempreword = new SpanItem(prewords, 0, 0, 0, 0, paraindex, place, 0, null, null, prewords);
                        SpanItem item = new SpanItem(words, 1, 0, isstr, 0, paraindex, place, 0, null, null, words);
                        oneitemlist.add(itempreword);
                        oneitemlist.add(item);
                    }

                }
                // One item per detail entry, titled by its title and carrying its id; entries with
                // a null or empty generate string were skipped above.
                locallist.add(new CustomlizeItem(bean.getTitle(), oneitemlist, 0, bean.getId()));
            }
        }
        // This relies on TabAdapter having created mlocalFragment before the payload arrives,
        // which initEventAndData arranges by building the pager before the request.
        if (locallist.size() == 0) {
            mlocalFragment.setUnsetState();
        }

    }

    /**
     * Same parsing as initLocalList but into netlist, so the two tabs start from equal yet
     * separate lists; a change to either payload format has to be made in both methods.
     */
    private void initnetlist() {
        netlist = new ArrayList<>();
        if (type == 0) {
            if (monlycodeTaskbean == null)
                return;
            for (TaskOnlyCodeDetailData.DataBean bean :
                    monlycodeTaskbean.getData()) {
                if (bean.getCodeexplain() == null || bean.getCodeexplain().equals(""))
                    continue;
                String[] allitems = bean.getCodeexplain().split("\\[%%\\]");
                for (String item :
                        allitems) {
                    List<SpanItem> oneitemlist = new ArrayList<>();
                    String[] parts = item.split("\\[#%\\]");
                    if (parts[2].equals("0")) {
                        String[] allnames = parts[6].split("\\[##\\]");
                        String[] allcontents = parts[5].split("\\[##\\]");
                        List<String> optionsnames = Arrays.asList(allnames);
                        List<String> optionscontents = Arrays.asList(allcontents);
                        SpanItem itempreword = new SpanItem(parts[0], 0, 0, 0, 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[1]), 0, null, null, "");
                        SpanItem itemword = new SpanItem(parts[4], 1, 1, 0, -1, Integer.parseInt(parts[1]), Integer.parseInt(parts[1]), 0, optionscontents, optionsnames, parts[3]);
                        oneitemlist.add(itempreword);
                        oneitemlist.add(itemword);
                    } else if (parts[2].equals("1")) {
                        SpanItem itempreword = new SpanItem(parts[0], 0, 0, 0, 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[1]), 0, null, null, "");
                        SpanItem itemword = new SpanItem(parts[4], 1, 0, 0, 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[1]), 0, null, null, parts[3]);
                        oneitemlist.add(itempreword);
                        oneitemlist.add(itemword);
                    }
                    netlist.add(new CustomlizeItem(parts[0], oneitemlist, 0, 0));
                }
            }
        } else if (type == 1) {
            if (mTaskbean == null)
                return;
            for (TaskDetailData.DataBean bean :
                    mTaskbean.getData()) {
                if (bean.getGenerate() == null || bean.getGenerate().equals(""))
                    continue;
                List<SpanItem> oneitemlist = new ArrayList<>();
                String generate = bean.getGenerate();
                String[] allchoos = generate.split("\\[##\\]");
                for (String onechoos : allchoos) {
                    String[] parts = onechoos.split("\\[#\\$\\]");
                    int place = Integer.parseInt(parts[0]), type = Integer.parseInt(parts[1]), paraindex = Integer.parseInt(parts[2]), isstr = Integer.parseInt(parts[3]);
                    String prewords = parts[4], words = parts[5];
                    if (type == 1) {
                        String[] allnames = parts[6].split("\\[#%\\]");
                        String[] allcontents = parts[7].split("\\[#%\\]");
                        List<String> optionsnames = Arrays.asList(allnames);
                        List<String> optionscontents = Arrays.asList(allcontents);
                        SpanItem itempreword = new SpanItem(prewords, 0, 0, 0, 0, paraindex, place, 0, null, null, prewords);
                        SpanItem item = new SpanItem(words, 1, 1, isstr, -1, paraindex, place, 0, optionscontents, optionsnames, words);
                        oneitemlist.add(itempreword);
                        oneitemlist.add(item);
                    } else if (type == 0) {
                        SpanItem itempreword = new SpanItem(prewords, 0, 0, 0, 0, paraindex, place, 0, null, null, prewords);
                        SpanItem item = new SpanItem(words, 1, 0, isstr, 0, paraindex, place, 0, null, null, words);
                        oneitemlist.add(itempreword);
                        oneitemlist.add(item);
                    }

                }
                netlist.add(new CustomlizeItem(bean.getTitle(), oneitemlist, 0, bean.getId()));
            }
        }
        // Relies on mnetFragment already existing, as the local check does.
        if (netlist.size() == 0) {
            mnetFragment.setUnsetState();
        }

    }

    /**
     * Starts this screen for a result with request code 101; normalinit reads the extras back
     * under the same keys.
     */
    public static void startandback(Activity context, String name, String content, int taskid, String imgurl, int isfa, int position, int appid, String appname, String catename, int cateid, int type, int reward) {
        Intent starter = new Intent(context, DetailTaskActivity.class);
        starter.putExtra("name", name);
        starter.putExtra("content", content);
        starter.putExtra("taskid", taskid);
        starter.putExtra("imgurl", imgurl);
        starter.putExtra("isfa", isfa);
        starter.putExtra("position", position);
        starter.putExtra("appid", appid);
        starter.putExtra("appname", appname);
        starter.putExtra("catename", catename);
        starter.putExtra("cateid", cateid);
        starter.putExtra("type", type);
        starter.putExtra("reward", reward);
        context.startActivityForResult(starter, 101);
    }

    /**
     * Puts the same extras as startandback; only the request code, 131, differs, which lets the
     * caller tell which entry opened the screen.
     */
    public static void startfromrecommandandback(Activity context, String name, String content, int taskid, String imgurl, int isfa, int position, int appid, String appname, String catename, int cateid, int type, int reward) {
        Intent starter = new Intent(context, DetailTaskActivity.class);
        starter.putExtra("name", name);
        starter.putExtra("content", content);
        starter.putExtra("taskid", taskid);
        starter.putExtra("imgurl", imgurl);
        starter.putExtra("isfa", isfa);
        starter.putExtra("position", position);
        starter.putExtra("appid", appid);
        starter.putExtra("appname", appname);
        starter.putExtra("catename", catename);
        starter.putExtra("cateid", cateid);
        starter.putExtra("type", type);
        starter.putExtra("reward", reward);
        context.startActivityForResult(starter, 131);
    }

    /**
     * normalinit runs first because the type and taskid it reads choose the request below;
     * initviewpager runs before the request because the list builders call into the tab fragments.
     */
    @Override
    protected void initEventAndData() {
        normalinit();
        initviewpager();
        // The flags are static and would otherwise carry over from the previous task shown.
        localisedited = 0;
        netisedited = 0;
        if (type == 0) {
            mPresenter.grabtaskonlycodedetailcontents(taskid);
        } else if (type == 1) {
            mPresenter.grabtaskdetailcontents(taskid);
        }
        // The invite ID is only fetched when a user is logged in; otherwise curmobID stays null
        // and both share actions show the failure toast.
        if (App.getApp().getCurrentuser() != null) {
            final int inviteID = App.getApp().getCurrentuser().getData().getUserinfo().getId();
            // An empty cached value starts an asynchronous MobLink request for the invite scene
            // with the user id as parameter; a non-empty one is used directly in the else branch.
            if (App.getApp().getCacheMobId(inviteID).equals("")) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("inviteID", inviteID);
                Scene scene = new Scene();
                scene.setPath("/params/invite");
                scene.setParams(params);
                MobLink.getMobID(scene, new ActionListener<String>() {

                    @Override
                    public void onResult(String mobID) {
                        // On success the ID is kept for this screen and cached under the user id,
                        // so later launches take the cached branch.
                        if (mobID != null) {
                            curmobID = mobID;
                            App.getApp().setCacheMobId(inviteID, mobID);
                        } else {
                            Toast.makeText(DetailTaskActivity.this, "Get MobID Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors only show a toast; curmobID stays unset.
                        if (t != null) {
                            Toast.makeText(DetailTaskActivity.this, "error = " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                curmobID = App.getApp().getCacheMobId(App.getApp().getCurrentuser().getData().getUserinfo().getId());
            }
        }
        // Requests the message data, which arrives in successGetMsg.
        mPresenter.getmsg();
        // Runs off the UI thread because it lists all installed packages; only the final label
        // update is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // look up the package name of this task's app, then check whether it is installed
                if (App.getApp().getCurbaseinfo().getData().getAppdata() != null && App.getApp().getCurbaseinfo().getData().getAppdata().size() > 0) {
                    for (BaseInfoData.DataBean.AppdataBean bean :
                            App.getApp().getCurbaseinfo().getData().getAppdata()) {
                        // Stops at the first base-info app whose id equals appid; when none
                        // matches, curpkgname keeps its earlier value, null on a fresh screen.
                        if (bean.getId() == appid) {
                            curpkgname = bean.getPkgname();
                            break;
                        }
                    }
                }
                List<String> pkgNamelist = new ArrayList<>();
                // Scans every installed package for an exact name match; a null curpkgname never
                // matches and so reads as not installed.
                List<PackageInfo> pkgs = mContext.getPackageManager().getInstalledPackages(0);
                boolean haved = false;
                for (int i = 0; i < pkgs.size(); i++) {
                    String pkgname = pkgs.get(i).packageName;
                    if (curpkgname != null && curpkgname.equals(pkgname)) {
                        haved = true;
                        break;
                    }
                }
                // The label and its listener are set on the UI thread.
                final boolean installed = haved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!installed) {
                            appdownload.setText("点击下载");
                            appdownload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // Opens the store page through the market scheme; with no
                                        // app to handle it startActivity throws, and the catch
                                        // shows a snackbar instead.
                                        intent.setData(Uri.parse("market://details?id=" + curpkgname));
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {
                                        SnackbarUtils.Long(rlBack, "打开应用市场失败！请确认手机中已安装应用市场").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else if (installed) {
                            appdownload.setText("已安装");
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Rebuilds both lists from the current payload; the success callbacks call it only after
     * storing that payload.
     */
    private void initalllist() {
        initLocalList();
        initnetlist();
    }

    /**
     * Missing extras take defaults: 1 for appid and cateid, 0 for the other numbers, null for
     * strings.
     */
    private void normalinit() {
        name = getIntent().getStringExtra("name");
        // Kept final so the more-info popup can show it when it is first built.
        final String content = getIntent().getStringExtra("content");
        taskid = getIntent().getIntExtra("taskid", 0);
        imgurl = getIntent().getStringExtra("imgurl");
        appname = getIntent().getStringExtra("appname");
        catename = getIntent().getStringExtra("catename");
        isfa = getIntent().getIntExtra("isfa", 0);
        position = getIntent().getIntExtra("position", 0);
        appid = getIntent().getIntExtra("appid", 1);
        cateid = getIntent().getIntExtra("cateid", 1);
        type = getIntent().getIntExtra("type", 0);
        reward = getIntent().getIntExtra("reward", 0);
        Drawable drawable1 = getResources().getDrawable(R.drawable.faafter, this.getTheme());
        Drawable drawable2 = getResources().getDrawable(R.drawable.fabe, this.getTheme());
        // Only 1 counts as favorited; any other value gets the plain label and the second
        // drawable.
        if (isfa == 1) {
            favoritetxt.setText("已收藏");
            favoritetxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
        } else {
            favoritetxt.setText("收藏");
            favoritetxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
        }

        favoritetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isfa is read at click time, so after a success callback flips it the same
                // control offers the opposite action.
                if (isfa == 0) {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("加入收藏")
                            .setMessage("确定要收藏吗？")
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    Toast.makeText(mContext, "开始加入收藏", Toast.LENGTH_SHORT).show();
                                    // The label changes only in successAddFavorite, once the
                                    // presenter reports success.
                                    mPresenter.addFavorite(taskid);
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                } else {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("取消收藏")
                            .setMessage("确定要取消收藏吗？")
                            .addAction("不", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    Toast.makeText(mContext, "开始取消收藏", Toast.LENGTH_SHORT).show();
                                    // Likewise, the label changes only in successCancelFavorite.
                                    mPresenter.cancelFavorite(taskid);
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                }

            }
        });
        sharetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        moreinfotxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on the first tap and reused, so later taps only toggle it
                // between shown and dismissed.
                if (mNormalPopup == null) {
                    mNormalPopup = new QMUIPopup(mContext, 2);
                    TextView textView = new TextView(mContext);
                    // Width is fixed at 250 dp converted to pixels; height wraps the text.
                    textView.setLayoutParams(mNormalPopup.generateLayoutParam(QMUIDisplayHelper.dp2px(mContext, 250), ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setLineSpacing(QMUIDisplayHelper.dp2px(mContext, 4), 1.0f);
                    int padding = QMUIDisplayHelper.dp2px(mContext, 20);
                    textView.setPadding(padding, padding, padding, padding);
                    textView.setText(content);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_description));
                    mNormalPopup.setContentView(textView);
                    mNormalPopup.setAnimStyle(3);
                    mNormalPopup.setPreferredDirection(1);
                }
                if (mNormalPopup.isShowing()) {
                    mNormalPopup.dismiss();
                } else {

                    mNormalPopup.show(view);
                }

            }
        });
        // Only URLs starting with http, which also covers https, are loaded; otherwise appimg is
        // left unchanged.
        if (imgurl != null && !imgurl.equals("") && imgurl.startsWith("http")) {
            // Glide keeps the decoded resource in its disk cache, and the target callback sets the
            // drawable on appimg directly.
            GlideApp
                    .with(mContext)
                    .load(imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            appimg.setImageDrawable(resource);
                        }
                    });
        }

        if (name != null)
            tvTitle.setText(name);
        if (appname != null)
            apptitle.setText(appname);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleback();
            }
        });
        // The header shows the task number from the taskid extra, 0 when it was missing.
        rlTitle.setText("(编号:" + taskid + ")");
    }

    /**
     * Both branches return result code 102 with the favorite state; only with needrefresh 1 do the
     * flag and the list position tell the caller to refresh that entry. The extra key is spelled
     * needrefersh, and the caller reads it by that spelling.
     */
    private void handleback() {
        Intent result = new Intent();
        if (needrefresh == 1) {
            result.putExtra("needrefersh", 1);
            result.putExtra("position", position);
            result.putExtra("isfa", isfa);
            Log.e("handleback", "isfa:" + isfa);
            setResult(102, result);
        } else {
            result.putExtra("needrefersh", 0);
            result.putExtra("isfa", isfa);
            Log.e("handleback", "isfa:" + isfa);
            setResult(102, result);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routing back through handleback sets the result before finish.
        handleback();
    }

    /**
     * Both pages stay alive because the offscreen limit equals the page count, so the cached
     * fragment fields stay attached while the list builders and onActivityResult use them.
     */
    private void initviewpager() {
        mViewPager = (ViewPager)findViewById(R.id.detail_viewpager);
        Indicator indicator = (Indicator)findViewById(R.id.sliding_tabs);
        int selectColor  = ContextCompat.getColor(this, R.color.green_btnbg);
        int unSelectColor  = ContextCompat.getColor(this, R.color.home_black);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));
        mViewPager.setOffscreenPageLimit(PAGE_COUNT);
        mIndicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        mIndicatorViewPager.setAdapter(new DetailTaskActivity.TabAdapter(getSupportFragmentManager()));
        // Opens on the first tab without a scroll animation.
        mIndicatorViewPager.setCurrentItem(0, false);
        ColorBar fixedWidthColorBar = new ColorBar(this, R.drawable.bg_scrollbar, DensityUtil.dip2px(this, 2));
        // The indicator bar gets a fixed width of 30 dp.
        fixedWidthColorBar.setWidth(DensityUtil.dip2px(this, 30));
        indicator.setScrollBar(fixedWidthColorBar);
    }

    /**
     * Sets needrefresh so handleback reports the change, then switches the control to the
     * favorited label and first drawable.
     */
    @Override
    public void successAddFavorite() {
        isfa = 1;
        needrefresh = 1;
        favoritetxt.setText("已收藏");
        Drawable drawable1 = getResources().getDrawable(R.drawable.faafter, this.getTheme());
        favoritetxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);

    }

    @Override
    public void showerrormsg(String msg) {
        SnackbarUtils.Long(rlBack, msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    /**
     * Mirror of successAddFavorite, back to the plain label and second drawable.
     */
    @Override
    public void successCancelFavorite() {
        isfa = 0;
        needrefresh = 1;
        favoritetxt.setText("收藏");
        Drawable drawable2 = getResources().getDrawable(R.drawable.fabe, this.getTheme());
        favoritetxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);

    }

    @Override
    public void successGetMsg(MsgData data) {
        // Stored statically so it stays reachable through getMsgdata without this instance.
        msgdata = data;
    }

    @Override
    public void successGrabtaskdetail(TaskDetailData taskBean) {
        Log.e("d", "success task detail");
        // Null or empty payloads are ignored, leaving mTaskbean and both lists untouched.
        if (taskBean != null && taskBean.getData() != null && taskBean.getData().size() > 0) {
            Log.e("d", "not null ,set task detail");
            mTaskbean = taskBean;
            initalllist();
        }
    }

    /**
     * Type 0 path: the first entry's code, code explanation and test code arrive Base64 encoded
     * and are decoded as UTF-8 in place before parsing, because initLocalList splits the
     * explanation on its plain delimiters. Only entry 0 is decoded; other entries are parsed as
     * received.
     */
    @Override
    public void successGrabonlytaskdetail(TaskOnlyCodeDetailData taskBean) {
        if (taskBean != null && taskBean.getData() != null && taskBean.getData().size() > 0) {
            Log.e("d", "not null ,set task detail");
            monlycodeTaskbean = taskBean;
            String orcode = taskBean.getData().get(0).getCode();
            String orcodeexplain = taskBean.getData().get(0).getCodeexplain();
            String ortestcode = taskBean.getData().get(0).getTestcode();
            try {
                orcode = new String(Base64.decode(orcode, Base64.DEFAULT), "UTF-8");
                orcodeexplain = new String(Base64.decode(orcodeexplain, Base64.DEFAULT), "UTF-8");
                ortestcode = new String(Base64.decode(ortestcode, Base64.DEFAULT), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            monlycodeTaskbean.getData().get(0).setCode(orcode);
            monlycodeTaskbean.getData().get(0).setCodeexplain(orcodeexplain);
            monlycodeTaskbean.getData().get(0).setTestcode(ortestcode);
            // The exec time is taken from the first entry and exposed through getExecspent.
            execspent = monlycodeTaskbean.getData().get(0).getExecspent();
            initalllist();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 65 with result 66 is handled; it carries fromtype, 0 for the local tab and
        // 1 for the net tab, and the tab is marked edited only when the matching static flag is 1.
        if (requestCode == 65 && resultCode == 66) {
            int fromtype = data.getIntExtra("fromtype", 0);
            if (fromtype == 0) {
                if (getLocalisedited() == 1) {
                    mlocalFragment.setEditedState();
                }
            } else if (fromtype == 1) {
                if (getNetisedited() == 1) {
                    mnetFragment.setEditedState();
                }
            }
        }
    }

    /**
     * Serves one tab view and one fragment per title.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container, int currentSelectedIndex) {
            // Reuses a tab view when the indicator passes one back and inflates only otherwise;
            // title and color are set every time.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView)convertView.findViewById(R.id.tv_title);
            textView.setText(TITLES[position]);
            textView.setTextColor(getResources().getColor(R.color.home_black));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Fragments are created once and cached in the activity's fields, so the adapter and
            // this activity share the same instances.
            switch (position) {
                case 0:
                    if (mlocalFragment == null) {
                        mlocalFragment = new LocalTaskFragment();
                    }
                    return mlocalFragment;
                case 1:
                    if (mnetFragment == null) {
                        mnetFragment = new NetTaskFragment();
                    }
                    return mnetFragment;
                // Positions beyond 1 fall back to the local fragment.
                default:
                    if (mlocalFragment == null) {
                        mlocalFragment = new LocalTaskFragment();
                    }
                    return mlocalFragment;
            }

        }
    }
}
