/*
 * Runs the main screen: a two-column grid of instructions read from the shared App.realminstance,
 * sorted by pos and followed by a create tile, with an edit mode for selecting, deleting and
 * reordering and a voice mode that searches the stored titles. Tapping a tile or saying a matching
 * phrase passes the instruction id and any trailing spoken words to Runbuilder, but only when both
 * the accessibility service and the overlay permission are on. After each run, the steps,
 * interfaces and public code are sent to the presenter for version checks. MainPresenter answers
 * through the IMainView callbacks here, which upsert instructions, steps, interfaces, public code
 * and split words into Realm and rebuild the grid. Two 0/1 fields, editmode and voicemode, decide
 * what clicks do, and waitingstate keeps the login dialog hidden while a login request is pending.
 */
package com.evmeno.assist.module.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.mob.MobSDK;
import com.mob.PrivacyPolicy;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.vector.update_app.UpdateAppManager;
import com.evmeno.app.GlobalAppContext;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.external.Runbuilder;
import com.evmeno.assist.module.main.cet.CetActivity;
import com.evmeno.assist.module.main.customweb.CustomWebActivity;
import com.evmeno.assist.module.main.detailtask.DetailTaskActivity;
import com.evmeno.assist.module.main.editins.EditInsActivity;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.module.main.speech.SpeechHelper;
import com.evmeno.assist.module.main.voicerecog.VoicerecogHelper;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.ExpireInterfaceData;
import com.evmeno.assist.network.entity.ExpirepubliccodeData;
import com.evmeno.assist.network.entity.ExpirestepData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.ShareInsData;
import com.evmeno.assist.network.entity.SingleWorkData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.tool.AccessibilityServiceTool;
import com.evmeno.assist.tool.RSAUtil;
import com.evmeno.assist.tool.UpdateAppHttpUtil;
import com.evmeno.assist.ui.floating.FloatyPanelWindowManager;
import com.evmeno.assist.ui.floating.VoiceView;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.SplitwordElement;
import com.evmeno.assist.ui.works.StepElement;
import com.evmeno.assist.ui.works.WorkOperations;
import com.evmeno.autorun.util.FloatingPermission;

import ezy.assist.compat.SettingsCompat;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * rootView, mContext and mPresenter are not declared in this class, so they are inherited from
 * BaseMVPFragment. The IMainView overrides below are the methods the presenter calls with its
 * results.
 */
public class MainFragment extends BaseMVPFragment<MainPresenter> implements MainContract.IMainView {
    public static final String mUpdateUrl = "";
    private static final String MSGDBLOG = (App.getApp().getFilesDir().getPath() + "/msgdblog.txt");
    /**
     * Starts true and is set to false on every onResume, so it is true only before the first
     * resume.
     */
    private boolean firstinit = true;
    private RecyclerView mRecyclerView;
    private RecyclerView tiplist;
    /**
     * List handed to the grid adapter when the views are first built. Later rebuilds pass freshly
     * built lists through setNewData instead of reusing this one.
     */
    private List<InsGridData> griddata;
    private InsGridAdapter mgridAdapter;
    private TiplistAdapter tiplistAdapter;
    /**
     * Loading indicator for one-key login. It is built on first use and reused, and each SecVerify
     * callback dismisses it.
     */
    private QMUITipDialog tipDialog;
    /**
     * 1 when write-storage permission held at the most recent check made by a QR dialog or its
     * save button, otherwise 0.
     */
    private int granted;
    /**
     * Reset to 0 when the grid is built, and replaced by the workstate extra returned for request
     * 91 in onActivityResult.
     */
    private int workstate;

    //权限
    private int permissionstate1 = 0;
    /**
     * permissionstate1 tracks the accessibility-service row and permissionstate2 tracks the
     * quick-panel row. A 1 shows the j6 image and makes a tap ask before switching off. A 0 shows
     * j7 and makes a tap lead to switching on.
     */
    private int permissionstate2 = 0;
    private ImageView permission1, permission2;

    private Dialog opentipDialog;

    private Dialog lockDialog;

    private Dialog joinvipDialog;

    private Dialog bottomloginDialog;

    /**
     * 1 while a login request started from this screen waits for the presenter. While it is 1,
     * showLoginRemindDlalog returns without showing anything, and setwaitingloginstate writes it
     * back.
     */
    private int waitingstate;

    /**
     * Becomes 1 once Glide delivers the QR drawable, and is reset to 0 each time either QR dialog
     * opens. This way saving is refused until the current load has finished.
     */
    private int imgloaded;

    private Dialog chargeDialog;
    private Dialog gjendDialog;
    private Dialog gjstartDialog;

    private Dialog permissiontipDialog;
    private Dialog voicetipDialog;
    private Dialog openserviceDialog;

    /**
     * Compared with the server's version by exact string equality in setbaseinfo. Any difference,
     * older or newer, starts the update prompt.
     */
    private String curversion = "1.0.6";

    private Dialog shareinsDialog;

    private Animation rotate;

    private LinearLayout normallayout;
    private LinearLayout layout1, layout2;
    private AppCompatImageView addins;
    private AppCompatImageView deleteins;
    private AppCompatImageView voiceins;
    /**
     * 0 is normal use and 1 is managing. In mode 1, tile taps toggle selection instead of running
     * or editing, and the delete button acts on the selection.
     */
    private int editmode = 0;

    /**
     * 1 while the recognizer is listening and the grid shows voice search results in place of the
     * stored list.
     */
    private int voicemode = 0;
    private VoiceView waveview;
    private TextView myins;
    private TextView editins;
    private TextView voicetip;


    private TextView notshowagain;
    private LinearLayout moretiplayout;


    private GjstartViewHolder gjstartViewHolder;

    private OpenServiceViewHolder openServiceViewHolder;

    private LockViewHolder lockViewHolder;

    private TipViewHolder tipViewHolder;

    private PermissiontipViewHolder permissiontipViewHolder;
    private VoiceTipViewHolder voiceTipViewHolder;

    /**
     * Last QR drawable Glide delivered to either the charge dialog or the join-VIP dialog. The
     * save buttons of both dialogs convert it.
     */
    private Drawable qrcodeimg;

    private ChargeViewHolder chargeViewHolder;
    private BottomViewHolder bottomViewHolder;

    private JoinVipViewHolder joinVipViewHolder;


    private ShareinsViewHolder shareinsViewHolder;
    /**
     * Latest non-empty list of instructions sent to this user, kept so showshareinsDialog can
     * build its list from it.
     */
    private ShareInsData cursharedata;
    private ShareinsAdapter shareinsAdapter;

    /**
     * Callback for the SMS verification page opened by sendCode. It is unregistered in onDestroy.
     */
    private EventHandler eventHandler;


    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gridmain;
    }

    @Override
    protected MainPresenter getPresenter() {
        // The presenter is given this fragment as its view, so every network result returns
        // through the IMainView methods further down.
        return new MainPresenter(mContext, this);
    }


    /**
     * The rotate animation is loaded only on the first call and reused afterwards. The rotation
     * plays on the edit button.
     */
    private void startRotate() {
        if (rotate == null) {
            rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        }
        editins.startAnimation(rotate);
    }

    private void stopRotate() {
        editins.clearAnimation();
    }

    /**
     * 收起软键盘
     */
    public void hideSoftInput(EditText etext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etext.getWindowToken(), 0);
        }
    }


    /**
     * Rebuilds the grid only when the app-wide needrefreshlist flag is non-zero. It then clears
     * the flag, so a second call does nothing until something sets the flag again.
     */
    public void refreshinslist() {
        if (App.getApp().getNeedrefreshlist() == 0) {

        } else {

            // Clears the adapter's own list object and refills it in place, then hands that same
            // object back through setNewData.
            List<InsGridData> newlist = mgridAdapter.getData();
            if (newlist != null && newlist.size() > 0) {
                newlist.clear();
            }
            // Sorting by pos reproduces the order saved when edit mode ends or after a delete
            // renumbers entries.
            RealmResults<InsElement> allins = App.realminstance.where(InsElement.class).sort("pos").findAll();
            int index = 0;
            if (allins != null && allins.size() > 0) {
                for (InsElement ins : allins) {
                    newlist.add(new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(), ins.getPos(), 0, 0, 0, ins.getInpannel(), ins.getDescription()));
                    index++;
                }
            }
            // The create tile always goes last and takes a pos equal to the number of stored
            // instructions. For example, three stored entries put it at pos 3. It is never written
            // to Realm.
            newlist.add(new InsGridData("", 0, "创建快捷指令", "", index, 1, 0, 0, 0, ""));

            mgridAdapter.setNewData(newlist);
            App.getApp().setNeedrefreshlist(0);
        }
    }

    @Override
    protected void initEventAndData() {
        // The grid and mgridAdapter must exist before the listeners below refer to them.
        initRecyclerView();
        permission1 = rootView.findViewById(R.id.permission1);
        permission2 = rootView.findViewById(R.id.permission2);
        addins = rootView.findViewById(R.id.addins);
        deleteins = rootView.findViewById(R.id.deleteins);
        editins = rootView.findViewById(R.id.editins);
        voiceins = rootView.findViewById(R.id.voiceins);
        waveview = rootView.findViewById(R.id.waveview);
        normallayout = rootView.findViewById(R.id.normallayout);
        myins = rootView.findViewById(R.id.myins);
        layout1 = rootView.findViewById(R.id.layout1);
        layout2 = rootView.findViewById(R.id.layout2);
        voicetip = rootView.findViewById(R.id.voicetip);

        notshowagain = rootView.findViewById(R.id.notshowagain);
        moretiplayout = rootView.findViewById(R.id.moretiplayout);

        // The screen opens in normal mode: add and voice buttons visible, delete hidden, and the
        // wave view and voice prompt hidden while the normal header shows.
        addins.setVisibility(View.VISIBLE);
        deleteins.setVisibility(View.INVISIBLE);
        voiceins.setVisibility(View.VISIBLE);
        waveview.setVisibility(View.INVISIBLE);
        voicetip.setVisibility(View.INVISIBLE);
        normallayout.setVisibility(View.VISIBLE);


        // Hides the notices panel and stores nevershowagain=1. setbaseinfo reads that value and
        // keeps the panel hidden from then on.
        notshowagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moretiplayout.setVisibility(View.GONE);
                SharedPreferences userpref = App.getApp().getmUserPref();
                SharedPreferences.Editor editor = userpref.edit();
                editor.putInt("nevershowagain", 1);
                editor.apply();
            }
        });


        // Hides the activity's bottom bar while the soft keyboard is up and restores it when the
        // keyboard closes. The casts require mContext to be a MainActivity.
        SoftKeyBoardListener.setListener(mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ((MainActivity) mContext).hidebottombar();
            }

            @Override
            public void keyBoardHide(int height) {
                ((MainActivity) mContext).showbottombar();
            }
        });

        // No login is pending at start, so the login dialog may appear.
        waitingstate = 0;

        // Both permission rows are set from the live state here. onResume repeats this, because
        // the user can change either setting outside the app.
        if (FloatyPanelWindowManager.isQuickPanelShowing()) {
            permission2.setImageResource(R.drawable.j6);
            permissionstate2 = 1;
        } else {
            permission2.setImageResource(R.drawable.j7);
            permissionstate2 = 0;
        }
        boolean enable = AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
        if (enable) {
            permission1.setImageResource(R.drawable.j6);
            permissionstate1 = 1;
        } else {
            permission1.setImageResource(R.drawable.j7);
            permissionstate1 = 0;
        }
        // Opens the editor with an empty id and title and mode 0. The create tile makes the same
        // call.
        addins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditInsActivity.startme(mContext, "", "", 0);
            }
        });

        deleteins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting acts only in edit mode. delids gathers the selected entries, and
                // newlist keeps the rest in their current grid order.
                if (editmode == 1) {
                    final List<String> delids = new ArrayList<>();
                    final List<InsGridData> newlist = new ArrayList<>();
                    for (InsGridData data : mgridAdapter.getData()) {
                        if (data.selected == 1) {
                            delids.add(data.id);
                        } else {
                            newlist.add(data);
                        }
                    }
                    // When nothing is selected, no confirmation appears and nothing is changed.
                    if (delids.size() > 0) {
                        new QMUIDialog.MessageDialogBuilder(getContext())
                                .setTitle(R.string.tip)
                                .setMessage("确定要删除吗？")
                                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }).addAction(R.string.ok, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // For each selected instruction, the step records named in its
                                // comma-separated stepids are removed in one transaction. The
                                // instruction itself is removed in a second transaction.
                                for (String id : delids) {
                                    InsElement insElement = App.realminstance.where(InsElement.class).equalTo("id", id).findFirst();
                                    String stepids = insElement.getStepids();
                                    if (stepids != null) {
                                        String[] allstepids = stepids.split(",");
                                        if (allstepids.length > 0) {
                                            App.realminstance.beginTransaction();
                                            for (String stepid : allstepids) {
                                                StepElement ele = App.realminstance.where(StepElement.class).equalTo("id", stepid).findFirst();
                                                // Step ids with no stored record are skipped, so a
                                                // partly missing step list does not stop the delete.
                                                if (ele != null) {
                                                    ele.deleteFromRealm();
                                                }
                                            }
                                            App.realminstance.commitTransaction();
                                        }

                                    }
                                    App.realminstance.beginTransaction();
                                    insElement.deleteFromRealm();
                                    App.realminstance.commitTransaction();
                                }
                                // Renumbers the kept entries 0, 1, 2 in list order and writes each
                                // new pos to Realm, so the pos-sorted query shows the same order.
                                // For example, keeping entries at pos 0, 2 and 3 gives them 0, 1
                                // and 2. Entries without a stored record only get the in-memory
                                // pos.
                                int cindex = 0;
                                for (InsGridData indata : newlist) {
                                    indata.pos = cindex;
                                    InsElement inse = App.realminstance.where(InsElement.class).equalTo("id", indata.id).findFirst();
                                    if (inse != null) {
                                        App.realminstance.beginTransaction();
                                        inse.setPos(cindex);
                                        App.realminstance.commitTransaction();
                                    }

                                    cindex++;
                                }
                                dialog.dismiss();
                                // Leaves edit mode and shows newlist, which no longer holds the
                                // deleted entries.
                                finishdelworks(newlist);
                            }
                        }).create(R.style.QMUI_Dialog).show();
                    }
                }

            }
        });
        voiceins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button enters voice mode when voicemode is 0 and leaves it when
                // voicemode is 1.
                if (voicemode == 0) {
                    // Voice mode swaps the normal header and buttons for the wave view and a
                    // listening prompt. It hides the edit and add buttons, so the search results
                    // cannot be managed or extended.
                    waveview.setVisibility(View.VISIBLE);
                    waveview.transLateState();
                    voiceins.setImageResource(R.drawable.hk_quit);
                    normallayout.setVisibility(View.INVISIBLE);
                    voicetip.setVisibility(View.VISIBLE);
                    voicetip.setText("请说，我在听...");
                    editins.setVisibility(View.INVISIBLE);
                    addins.setVisibility(View.INVISIBLE);
                    voicemode = 1;
                    // The recognizer writes its status into voicetip. On a recognition error the
                    // fragment goes back to the full list through quitVoiceMode.
                    VoicerecogHelper.getInstance(mContext).setCurView(voicetip);
                    VoicerecogHelper.getInstance(mContext).setOperAfterError(new VoicerecogHelper.OperAfterError() {
                        @Override
                        public void doAfterError() {
                            quitVoiceMode();
                        }
                    });
                    VoicerecogHelper.getInstance(mContext).setOperAfterReg(new VoicerecogHelper.OperAfterReg() {
                        @Override
                        public void doOper(String regstr) {
                            // Strips ASCII and full-width commas and periods, so a spoken sentence
                            // can equal a stored title exactly. Spaces and all other characters
                            // are kept.
                            regstr = regstr.replaceAll(",", "");
                            regstr = regstr.replaceAll("\\.", "");
                            regstr = regstr.replaceAll("，", "");
                            regstr = regstr.replaceAll("。", "");
                            // This query is not sorted, so the first instruction in Realm's order
                            // that matches wins, and the loop stops there.
                            RealmResults<InsElement> allins = App.realminstance.where(InsElement.class).findAll();
                            int index = 0;
                            InsGridData matchdata = null;
                            String moreparams = "";
                            if (allins != null && allins.size() > 0) {
                                for (InsElement ins : allins) {
                                    // An exact title match runs the instruction with no extra
                                    // parameters.
                                    if (regstr.equals(ins.getTitle())) {
                                        matchdata = new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(), ins.getPos(), 0, 0, 0, ins.getInpannel(), ins.getDescription());
                                        break;
                                    } else {
                                        // If the title has cached split words, every word must
                                        // occur in the spoken text. Whatever follows the furthest
                                        // end of any word's first occurrence becomes the
                                        // parameters. For example, with words open and map and the
                                        // text 'open map home', the ends are 0+4=4 and 5+3=8, so
                                        // maxindex is 8 and the parameters are ' home'.
                                        SplitwordElement splitwordElement = App.realminstance.where(SplitwordElement.class).equalTo("content", ins.getTitle()).findFirst();
                                        if (splitwordElement != null) {
                                            String splitwords = splitwordElement.getSplitwords();
                                            String[] allwords = splitwords.split("##");
                                            int allcontains = 1;
                                            int maxindex = 0;
                                            for (String s : allwords) {
                                                if (!regstr.contains(s)) {
                                                    allcontains = 0;
                                                    break;
                                                } else {
                                                    int tmpmax = regstr.indexOf(s) + s.length();
                                                    if (tmpmax > maxindex) {
                                                        maxindex = tmpmax;
                                                    }
                                                }
                                            }
                                            if (allcontains == 1) {
                                                matchdata = new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(), ins.getPos(), 0, 0, 0, ins.getInpannel(), ins.getDescription());
                                                moreparams = regstr.substring(maxindex);
                                                break;
                                            }
                                        } else {
                                            // Without cached split words, the whole title must
                                            // appear inside the spoken text. The rest after its
                                            // first occurrence becomes the parameters; for
                                            // example, title 'call' in 'call mom' gives ' mom'.
                                            if (regstr.contains(ins.getTitle())) {
                                                moreparams = regstr.substring(regstr.indexOf(ins.getTitle()) + ins.getTitle().length());
                                                matchdata = new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(), ins.getPos(), 0, 0, 0, ins.getInpannel(), ins.getDescription());
                                                break;
                                            }
                                        }
                                    }
                                    index++;
                                }
                            }
                            // With no runnable match, it falls back to a search. It lists
                            // instructions whose title contains the spoken text, or whose app name
                            // from cached base info equals it exactly.
                            if (matchdata == null) {
                                List<InsGridData> backlist = new ArrayList<>();
                                if (allins != null && allins.size() > 0) {
                                    for (InsElement ins : allins) {
                                        if (ins.getTitle().contains(regstr) || getappnamefromappid(ins.getAppid()).equals(regstr)) {
                                            backlist.add(new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(), ins.getPos(), 0, 0, 0, ins.getInpannel(), ins.getDescription()));
                                        }
                                    }
                                }
                                // In both outcomes the recognizer restarts so the user can speak
                                // again. The grid now shows only the results, with no create tile,
                                // until voice mode ends.
                                if (backlist.size() > 0) {
                                    voicetip.setText("搜索'" + regstr + "',找到" + backlist.size() + "个结果");
                                    mgridAdapter.setNewData(backlist);
                                    mgridAdapter.notifyDataSetChanged();
                                    VoicerecogHelper.getInstance(mContext).start();
                                } else {
                                    voicetip.setText("没有找到相关指令，再说一次？");
                                    List<InsGridData> emptylist = new ArrayList<>();
                                    mgridAdapter.setNewData(emptylist);
                                    mgridAdapter.notifyDataSetChanged();
                                    VoicerecogHelper.getInstance(mContext).start();
                                }
                            } else {
                                // A match runs only when both the accessibility service and the
                                // overlay permission are on. Otherwise the dialog that fits the
                                // missing permission or permissions appears and nothing runs.
                                voicetip.setText("找到匹配指令，将开始执行");
                                boolean enable = AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
                                boolean floatpermi = SettingsCompat.canDrawOverlays(GlobalAppContext.get());
                                if (enable && floatpermi) {
                                    // When the builder reports an instruction it cannot resolve, a
                                    // positive server id makes the presenter fetch it. The fetched
                                    // data comes back through successgrabmissins, which refills
                                    // the local instruction's steps.
                                    Runbuilder.getInstance(mContext).setOnMissIns(new Runbuilder.OnMissIns() {
                                        @Override
                                        public void missIns(final int insid, final String localinsid) {
                                            if (insid > 0) {
                                                mPresenter.grabmissins(insid, localinsid);
                                            }
                                        }
                                    });
                                    // Parameters are set before the code is built and run, so the
                                    // build sees the spoken remainder. A null panel window is
                                    // passed, as for grid taps.
                                    Runbuilder.getInstance(mContext).setParams(moreparams);
                                    Runbuilder.getInstance(mContext).setPanelWindow(null);
                                    Runbuilder.getInstance(mContext).setDataAndBuildCode(matchdata.id);
                                    Runbuilder.getInstance(mContext).runBuildCode();

                                    // After the run starts, the instruction's steps, interfaces
                                    // and public code are sent for version checks. Newer data
                                    // arrives in the successexpire callbacks and is written into
                                    // Realm.
                                    checkStepExpire(matchdata.id);
                                    checkInterfacesExpire(matchdata.id);
                                    checkPubliccodesExpire(matchdata.id);

                                } else if (!enable && !floatpermi) {
                                    // Neither permission is granted, so the combined open-service
                                    // dialog is shown.
                                    showOpenserviceDialog();
                                } else if (!enable && floatpermi) {
                                    // Only the accessibility service is off, so a dialog points to
                                    // the accessibility settings.
                                    openaccessservice();
                                } else if (!floatpermi && enable) {
                                    // Only the overlay permission is missing, so the dialog offers
                                    // the overlay settings screen.
                                    new QMUIDialog.MessageDialogBuilder(getContext())
                                            .setTitle("提示")
                                            .setMessage("开启悬浮窗权限以使用语音交互窗口。(在指令运行过程中会弹出全局窗口与用户交互)")
                                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .addAction("前往打开", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    FloatingPermission.manageDrawOverlays(GlobalAppContext.get());
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create(R.style.QMUI_Dialog).show();
                                }
                            }
                        }
                    });
                    VoicerecogHelper.getInstance(mContext).start();
                } else if (voicemode == 1) {
                    quitVoiceMode();
                }

            }
        });
        editins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on the adapter's own list object, so the flag changes below are the ones
                // the adapter binds.
                List<InsGridData> newlist = mgridAdapter.getData();
                if (editmode == 0) {
                    // Entering edit mode marks every stored entry as moving and leaves the create
                    // tile alone. It swaps add and voice for a grey delete button and reattaches
                    // the adapter so every item rebinds in the new look.
                    editmode = 1;
                    for (InsGridData data : newlist) {
                        if (data.isadd == 0) {
                            data.moving = 1;
                        }
                    }
                    editins.setText("完成");
                    deleteins.setVisibility(View.VISIBLE);
                    addins.setVisibility(View.INVISIBLE);
                    voiceins.setVisibility(View.INVISIBLE);
                    deleteins.setImageResource(R.drawable.deletegrey);
                    mgridAdapter.setNewData(newlist);
                    mRecyclerView.setAdapter(mgridAdapter);

                } else if (editmode == 1) {
                    // Leaving edit mode clears the moving and selection flags and saves each
                    // entry's current list index as its pos, writing only where the value changed.
                    // This is what keeps reordering done through the touch helper. For example,
                    // after C is moved ahead of A and B, C's pos goes from 2 to 0, A's from 0 to
                    // 1, and B's from 1 to 2.
                    editmode = 0;
                    int index = 0;
                    for (InsGridData data : newlist) {
                        if (data.isadd == 0) {
                            data.moving = 0;
                        }
                        if (data.selected == 1) {
                            data.selected = 0;
                        }
                        InsElement inse = App.realminstance.where(InsElement.class).equalTo("id", data.id).findFirst();
                        if (inse != null && inse.getPos() != index) {
                            App.realminstance.beginTransaction();
                            inse.setPos(index);
                            App.realminstance.commitTransaction();
                        }

                        data.pos = index;
                        index++;
                    }
                    // Restores the normal header and the add and voice buttons, then reattaches
                    // the adapter so the moving look is dropped.
                    editins.setText("管理");
                    myins.setText("我的指令");
                    deleteins.setVisibility(View.INVISIBLE);
                    addins.setVisibility(View.VISIBLE);
                    voiceins.setVisibility(View.VISIBLE);
                    mgridAdapter.setNewData(newlist);
                    mRecyclerView.setAdapter(mgridAdapter);

                }


            }
        });
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the service is off, the row goes straight to the accessibility settings.
                // When it is on, the row confirms first and still only opens the settings.
                // permissionstate1 is not changed here, because onResume reads the real state on
                // return.
                if (permissionstate1 == 0) {
                    AccessibilityServiceTool.goToAccessibilitySetting();
                } else {
                    new QMUIDialog.MessageDialogBuilder(getContext())
                            .setTitle(R.string.tip)
                            .setMessage(R.string.suretocloseaccess)
                            .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }).addAction(R.string.ok, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            AccessibilityServiceTool.goToAccessibilitySetting();
                            dialog.dismiss();
                        }
                    }).create(R.style.QMUI_Dialog).show();

                }
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the quick panel on needs overlay permission. Without it, the user is
                // sent to grant it and the row stays off until a later tap or onResume sees the
                // panel. With it, the panel is shown and the row flips to on at once.
                if (permissionstate2 == 0) {
                    if (!SettingsCompat.canDrawOverlays(GlobalAppContext.get())) {
                        new QMUIDialog.MessageDialogBuilder(getContext())
                                .setTitle(R.string.tip)
                                .setMessage(R.string.gotoxuanfupermission)
                                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }).addAction(R.string.ok, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                FloatingPermission.manageDrawOverlays(GlobalAppContext.get());

                                dialog.dismiss();
                            }
                        }).create(R.style.QMUI_Dialog).show();
                    } else {
                        FloatyPanelWindowManager.showQuickPanelIfNeeded();
                        permissionstate2 = 1;
                        permission2.setImageResource(R.drawable.j6);
                    }
                } else {
                    // Turning the panel off asks for confirmation, then hides it and flips the row
                    // to off.
                    new QMUIDialog.MessageDialogBuilder(getContext())
                            .setTitle(R.string.tip)
                            .setMessage(R.string.suertoclosexuanfu)
                            .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }).addAction(R.string.ok, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            FloatyPanelWindowManager.hideQuickPanel();
                            permissionstate2 = 0;
                            permission2.setImageResource(R.drawable.j7);
                            dialog.dismiss();
                        }
                    }).create(R.style.QMUI_Dialog).show();
                }
            }
        });

        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // On success the SDK passes a map holding the country and the phone. The phone is
                // RSA-encrypted with the embedded public key before it goes to the presenter,
                // together with a generated number and the inviter id.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                    String s = (String) phoneMap.get("country");
                    String s1 = (String) phoneMap.get("phone");
                    try {
                        String encodephone = RSAUtil.encryptByPublicKey(s1, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0M4m1nh9VUKd8SdwvRw6SPdj6N0H7f77E7mb5W/6J1n1VI2hn0w2H4NatvatQEC6HwcAhtMFwNQsWfdCOWXqbwwub/ENsA07E8i77TNBHAPgjLt9gw5Qg2oDJYBIlJoc8XN8ifTfEJNzy6rLzt8DNtnClCxUq8XX95yLO+owKXwIDAQAB");
                        // six-digit code in 100000..999999
                        int numcode = new SecureRandom().nextInt(900000) + 100000;
                        // Marks a login as pending before the request. This keeps the login dialog
                        // hidden until setwaitingloginstate reports back.
                        waitingstate = 1;
                        mPresenter.runlog(encodephone, numcode + "", App.getApp().getInviterId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToastMsg("不能获取验证码");
                }
            }
        };
        // Both speech helpers are initialised once here and released in onDestroy.
        SpeechHelper.getInstance().init();
        VoicerecogHelper.getInstance(mContext).init();

        SharedPreferences userpref = App.getApp().getmUserPref();
        // runedapp reads -1 only on the first launch. Then the explanation dialog comes first, and
        // its button requests the permissions. On later launches the permissions are requested
        // directly, which does nothing when all are already held.
        int firstrun = userpref.getInt("runedapp", -1);
        if (firstrun == -1) {
            showPermissontipDialog();
            SharedPreferences.Editor editor = userpref.edit();
            editor.putInt("runedapp", 1);
            editor.apply();
        } else {
            requestP();
        }
    }

    private void showaddinsguide() {
        // Fades in and out over 600 ms each and keeps the end state, so the guide layer does not
        // flicker back.
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        // Highlights MainActivity's instruction-center view using the guide_addins layout.
        // alwaysShow(false) asks the library not to show a guide again once it has appeared under
        // the label 'page'.
        NewbieGuide.with(this)
                .setLabel("page")//设置引导层标示区分多个引导层，不设置默认"guide"
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(MainActivity.getInstance().getInsCenterView())
                        .setLayoutRes(R.layout.guide_addins)//引导页布局
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {

                            }
                        })
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation))
                .show();

    }


    @Override
    public void successgraboneins(OneInsData data) {
        if (data != null) {
            if (data.getData() != null) {
                // The next pos is one past the largest stored pos, or 0 when nothing is stored, so
                // the fetched instruction lands at the end of the grid. For example, a highest pos
                // of 4 gives 5.
                int maxindex = 0;
                InsElement maxele = App.realminstance.where(InsElement.class).sort("pos", Sort.DESCENDING).findFirst();
                if (maxele != null) {
                    maxindex = maxele.getPos() + 1;
                }
                final int finalmaxindex = maxindex;
                final List<String> parts = new ArrayList<>();
                final String institle = data.getData().getTitle();
                // Steps and the instruction are saved in a single transaction. Steps get
                // innerindex 0, 1, 2 in server order, and stepids joins their local ids with
                // commas. Interface ids and app ids are each collected once in first-seen order;
                // for example, steps with interface ids 5, 5 and 7 give '5,7'.
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        List<StepElement> allsteps = new ArrayList<>();
                        StringBuilder stepidstr = new StringBuilder();
                        int curinnerindex = 0;
                        String interstrs = "";
                        String pubids = "";
                        Set<Integer> intersets = new HashSet<>();
                        Set<Integer> pubsets = new HashSet<>();
                        for (OneInsData.DataBean.StepinfosBean bean : data.getData().getStepinfos()) {
                            StepElement stepElement = new StepElement();
                            stepElement.setStepid(bean.getId());
                            stepElement.setAppid(bean.getAppid());
                            stepElement.setCode(bean.getCode());
                            stepElement.setCodeexplain(bean.getCodeexplain());
                            stepElement.setDescription(bean.getDescription());
                            stepElement.setInterfaceid(bean.getInterfaceid());
                            stepElement.setTitle(bean.getTitle());
                            stepElement.setVersion(bean.getVersion());
                            stepElement.setInnerindex(curinnerindex);
                            // The local id is read before the step is saved, so a StepElement must
                            // already carry its id right after construction.
                            if (stepidstr.toString().equals("")) {
                                stepidstr.append(stepElement.getId());
                            } else {
                                stepidstr.append(",").append(stepElement.getId());
                            }
                            allsteps.add(stepElement);
                            curinnerindex++;
                            if (!intersets.contains(bean.getInterfaceid())) {
                                if (!interstrs.equals("")) {
                                    interstrs += ",";
                                }
                                interstrs += bean.getInterfaceid();
                                intersets.add(bean.getInterfaceid());
                            }
                            if (!pubsets.contains(bean.getAppid())) {
                                if (!pubids.equals("")) {
                                    pubids += ",";
                                }
                                pubids += bean.getAppid();
                                pubsets.add(bean.getAppid());
                            }
                        }
                        // The two id lists leave the transaction through parts. parts holds both
                        // entries only if the transaction body got this far.
                        parts.add(interstrs);
                        parts.add(pubids);

                        // copyToRealmOrUpdate replaces a record with the same primary key instead
                        // of failing on a duplicate.
                        for (StepElement step : allsteps) {
                            realm.copyToRealmOrUpdate(step);
                        }

                        InsElement insElement = new InsElement();
                        insElement.setInsid(data.getData().getId());
                        insElement.setAppid(data.getData().getAppid());
                        insElement.setDescription(data.getData().getDescription());
                        insElement.setStepids(stepidstr.toString());
                        insElement.setPos(finalmaxindex);
                        insElement.setInpannel(0);
                        // The icon url comes from cached base info. It is empty when base info is
                        // absent or has no app with this id.
                        insElement.setAppurl(getimgfromappid(data.getData().getAppid()));
                        insElement.setTitle(data.getData().getTitle());
                        realm.copyToRealmOrUpdate(insElement);

                    }
                });

                // Requests the interfaces and public code the new steps use. The answers arrive in
                // successgrabinterfacesbyids and successgrabpubliccodebyids, which upsert them by
                // id.
                if (parts.size() > 1) {
                    mPresenter.grabinterfacesbyids(parts.get(0));
                    mPresenter.grabpubliccodebyids(parts.get(1));
                }

                // Split words are requested only for a title that is not cached yet. Voice
                // matching relies on them to find the title inside longer sentences.
                SplitwordElement splitwordElement = App.realminstance.where(SplitwordElement.class).equalTo("content", institle).findFirst();
                if (splitwordElement == null) {
                    mPresenter.grabsplitresult(data.getData().getTitle());
                }
            }
        }
        // Runs even when the payload is missing, so after this callback the grid always matches
        // Realm.
        setNewInsList();
    }

    /**
     * Restores the full stored list with the create tile and the normal header, then stops the
     * recognizer and clears voicemode. It is reached from the voice button and from recognizer
     * errors.
     */
    private void quitVoiceMode() {
        List<InsGridData> mllist = new ArrayList<>();
        RealmResults<InsElement> allins = App.realminstance.where(InsElement.class).sort("pos").findAll();
        int index = 0;
        if (allins != null && allins.size() > 0) {
            for (InsElement ins : allins) {
                mllist.add(new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(), ins.getPos(), 0, 0, 0, ins.getInpannel(), ins.getDescription()));
                index++;
            }
        }
        mllist.add(new InsGridData("", 0, "创建快捷指令", "", index, 1, 0, 0, 0, ""));

        mgridAdapter.setNewData(mllist);
        mgridAdapter.notifyDataSetChanged();
        waveview.setVisibility(View.INVISIBLE);
        voiceins.setImageResource(R.drawable.voice);
        normallayout.setVisibility(View.VISIBLE);
        voicetip.setVisibility(View.INVISIBLE);
        editins.setVisibility(View.VISIBLE);
        addins.setVisibility(View.VISIBLE);
        VoicerecogHelper.getInstance(mContext).stop();
        voicemode = 0;
    }

    /**
     * Leaves edit mode after a delete. It resets the header, the buttons and the moving and
     * selected flags on the kept entries, then reattaches the adapter so every item rebinds. An
     * empty list leaves the adapter untouched.
     */
    private void finishdelworks(List<InsGridData> newlist) {
        editins.setText("管理");
        myins.setText("我的指令");
        deleteins.setVisibility(View.INVISIBLE);
        addins.setVisibility(View.VISIBLE);
        voiceins.setVisibility(View.VISIBLE);
        editmode = 0;
        for (InsGridData data : newlist) {
            if (data.isadd == 0) {
                data.moving = 0;
            }
            if (data.selected == 1) {
                data.selected = 0;
            }
        }
        if (newlist.size() > 0) {
            mgridAdapter.setNewData(newlist);
            mRecyclerView.setAdapter(mgridAdapter);
        }
        return;
    }


    /**
     * Requests READ_PHONE_STATE only when it is missing. Request code 2 selects the one-key-login
     * warning in onRequestPermissionsResult.
     */
    private void requestPhonestate() {
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE};
        List<String> permissionlist = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int permission = ContextCompat.checkSelfPermission(mContext, permissions[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permissionlist.add(permissions[i]);
            }
        }
        if (permissionlist.size() > 0) {
            String[] requests = new String[permissionlist.size()];
            for (int i = 0; i < requests.length; i++) {
                requests[i] = permissionlist.get(i);
            }
            ActivityCompat.requestPermissions(mContext, requests, 2);
        }
    }

    /**
     * Requests write-storage only when it is missing. Request code 3 selects the storage warning
     * in onRequestPermissionsResult.
     */
    private void reqeustWritestorage() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permissionlist = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int permission = ContextCompat.checkSelfPermission(mContext, permissions[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permissionlist.add(permissions[i]);
            }
        }
        if (permissionlist.size() > 0) {
            String[] requests = new String[permissionlist.size()];
            for (int i = 0; i < requests.length; i++) {
                requests[i] = permissionlist.get(i);
            }
            ActivityCompat.requestPermissions(mContext, requests, 3);
        }
    }

    /**
     * 发起权限申请
     */
    private void requestP() {
        // Gathers whichever of audio, phone state and storage are not yet granted and requests
        // them together under code 1. When all are already granted, no request is made.
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permissionlist = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int permission = ContextCompat.checkSelfPermission(mContext, permissions[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permissionlist.add(permissions[i]);
            }
        }

        if (permissionlist.size() > 0) {
            String[] requests = new String[permissionlist.size()];
            for (int i = 0; i < requests.length; i++) {
                requests[i] = permissionlist.get(i);
            }
            ActivityCompat.requestPermissions(mContext, requests, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For each request code, the first denied permission decides the outcome. If the system
        // still allows explaining that permission, the same request is made again. Every denial
        // then shows a warning and stops the loop, and nothing happens when all were granted.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permissions[i])) {
                        requestP();
                    }
                    showToastMsg("关闭权限则无法使用一键登录、语音识别等功能！");
                    return;
                }
            }
        } else if (requestCode == 2) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permissions[i])) {
                        requestPhonestate();
                    }
                    showToastMsg("关闭权限则无法使用一键登录等功能！");
                    return;
                }
            }
        } else if (requestCode == 3) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permissions[i])) {
                        reqeustWritestorage();
                    }
                    // Storage denial goes through showerror, which shows the same centred long
                    // toast as showToastMsg.
                    showerror("关闭权限则无法使用保存二维码和日志等！");
                    return;
                }
            }
        }
    }

    @Override
    protected void lazyLoadEveryTime() {

    }

    /**
     * Opens the SMS SDK's registration page with eventHandler as its callback. A completed
     * verification continues in afterEvent in initEventAndData.
     */
    public void sendCode(final Context context) {
        RegisterPage page = new RegisterPage();
        page.setTempCode(null);
        page.setRegisterCallback(eventHandler);
        page.show(context);
    }


    @Override
    public void onDestroy() {
        // Unregisters the SMS callback and frees the recognizer and speech helper that
        // initEventAndData set up.
        super.onDestroy();
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }

        VoicerecogHelper.getInstance(mContext).destroy();
        SpeechHelper.getInstance().release();
    }

    private void startonekeylogin() {
        // The loading dialog is built once and then shown each time SecVerify starts.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(getContext())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载...")
                    .create();
        }
        tipDialog.show();

        // Every outcome dismisses the loading dialog. Only a completed verification marks a login
        // as pending and sends the token, operator token, operator and inviter id to the
        // presenter.
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                tipDialog.dismiss();
            }

            @Override
            public void onUserCanceled() {
                tipDialog.dismiss();
            }

            @Override
            public void onComplete(VerifyResult verifyResult) {
                tipDialog.dismiss();
                waitingstate = 1;
                mPresenter.onekeylogin(verifyResult.getToken(), verifyResult.getOpToken(), verifyResult.getOperator(), App.getApp().getInviterId());
            }

            @Override
            public void onFailure(VerifyException e) {
                tipDialog.dismiss();
                // A failure only shows a retry toast. waitingstate is left alone, so the login
                // dialog can still be offered again.
                showToastMsg("一键登录失败,请重试");
            }
        });
    }

    /**
     * Stops the edit button's rotation, and asks for user info only when no user is cached.
     */
    private void refershviews() {
        stopRotate();
        if (App.getApp().getCurrentuser() == null) {
            mPresenter.getUserInfo();
        }

    }

    @Override
    public void onResume() {
        // Runs on every return to the screen. Base contents are requested again, which refreshes
        // setbaseinfo, and the accessibility row is re-read because it can change in system
        // settings.
        super.onResume();
        firstinit = false;
        mPresenter.getBasecontents();
        boolean enable = AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
        if (enable) {
            permission1.setImageResource(R.drawable.j6);
            permissionstate1 = 1;
        } else {
            permission1.setImageResource(R.drawable.j7);
            permissionstate1 = 0;
        }
        boolean floatenalbe = SettingsCompat.canDrawOverlays(GlobalAppContext.get());
        // While the open-service dialog is on screen, each granted permission flips its row to the
        // opened state. With both granted, the dialog switches to its success text and reveals the
        // hidden layout.
        if (openserviceDialog != null && openserviceDialog.isShowing()) {
            if (enable) {
                openServiceViewHolder.txt1.setText("已打开");
                openServiceViewHolder.img1.setImageResource(R.drawable.j6);
            }
            if (floatenalbe) {
                openServiceViewHolder.txt2.setText("已打开");
                openServiceViewHolder.img2.setImageResource(R.drawable.j6);
            }
            if (enable && floatenalbe) {
                openServiceViewHolder.title.setText("恭喜！你已成功开启服务");
                openServiceViewHolder.subtitle.setText("试试点击运行指令或者使用语音吧");
                openServiceViewHolder.hidelayout.setVisibility(View.VISIBLE);
            }
        }
        if (FloatyPanelWindowManager.isQuickPanelShowing()) {
            permission2.setImageResource(R.drawable.j6);
            permissionstate2 = 1;
        } else {
            permission2.setImageResource(R.drawable.j7);
            permissionstate2 = 0;
        }
        // Pending shared instructions are fetched only for a logged-in user. Their result opens
        // the share dialog.
        if (App.getApp().getCurrentuser() != null) {
            mPresenter.grabshareins();
        }
        // Rebuilding the list here also ends voice mode if it was active.
        setNewInsList();
    }


    /**
     * Builds a fresh list from Realm sorted by pos, adds the create tile, and hands the list to
     * the adapter. If voice mode is on, it is ended the same way quitVoiceMode does, including
     * stopping the recognizer.
     */
    public void setNewInsList() {
        List<InsGridData> newlist = new ArrayList<>();
        RealmResults<InsElement> allins = App.realminstance.where(InsElement.class).sort("pos").findAll();
        int index = 0;
        if (allins != null && allins.size() > 0) {
            for (InsElement ins : allins) {
                newlist.add(new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(), ins.getPos(), 0, 0, 0, ins.getInpannel(), ins.getDescription()));
                index++;
            }
        }
        newlist.add(new InsGridData("", 0, "创建快捷指令", "", index, 1, 0, 0, 0, ""));
        mgridAdapter.setNewData(newlist);
        if (voicemode == 1) {
            waveview.setVisibility(View.INVISIBLE);
            voiceins.setImageResource(R.drawable.voice);
            normallayout.setVisibility(View.VISIBLE);
            voicetip.setVisibility(View.INVISIBLE);
            editins.setVisibility(View.VISIBLE);
            addins.setVisibility(View.VISIBLE);
            VoicerecogHelper.getInstance(mContext).stop();
            voicemode = 0;
        }

    }


    /**
     * Refreshes the storage-permission row of whichever QR dialog is showing, charge or join VIP,
     * and stores the result in granted. A dialog that is not showing is left alone.
     */
    private void refreshchargeDialogstate() {
        if (chargeDialog != null && chargeDialog.isShowing()) {
            if (chargeViewHolder != null) {
                String[] ss = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                granted = 0;
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    chargeViewHolder.photoimg.setImageResource(R.drawable.j7);
                    chargeViewHolder.phototip.setText("点击开启");
                } else {
                    granted = 1;
                    chargeViewHolder.photoimg.setImageResource(R.drawable.j6);
                    chargeViewHolder.phototip.setText("已开启");
                }
            }
        }
        if (joinvipDialog != null && joinvipDialog.isShowing()) {
            if (joinVipViewHolder != null) {
                String[] ss = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                granted = 0;
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    joinVipViewHolder.photoimg.setImageResource(R.drawable.j7);
                    joinVipViewHolder.jointip.setText("点击开启");
                } else {
                    granted = 1;
                    joinVipViewHolder.photoimg.setImageResource(R.drawable.j6);
                    joinVipViewHolder.jointip.setText("已开启");
                }
            }
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 91 returning result code 92 is used. A missing workstate extra reads as -1
        // and is ignored.
        if (requestCode == 91 && resultCode == 92) {
            int isw = data.getIntExtra("workstate", -1);
            if (isw != -1) {
                if (isw != workstate) {
                    workstate = isw;
                }
            }
        }
    }

    /**
     * Finds an app name for an id by scanning the app list in cached base info. It returns an
     * empty string when base info or its app list is absent, or when no id matches.
     */
    private String getappnamefromappid(int appid) {
        String result = "";
        if (App.getApp().getCurbaseinfo() != null) {
            if (App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
                for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                    if (appid == bean.getId()) {
                        result = bean.getName();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Performs the same scan as getappnamefromappid but returns the app's image url, or an empty
     * string when nothing matches.
     */
    private String getimgfromappid(int appid) {
        String result = "";
        if (App.getApp().getCurbaseinfo() != null) {
            if (App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
                for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                    if (appid == bean.getId()) {
                        result = bean.getImgurl();
                        break;
                    }
                }
            }
        }
        return result;
    }

    private void initRecyclerView() {

        // Sets up a two-column grid for instructions and a vertical list for notices. The notices
        // list starts empty until setbaseinfo fills it.
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        tiplist = rootView.findViewById(R.id.tiplist);
        workstate = 0;
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        tiplist.setLayoutManager(new LinearLayoutManager(mContext));

        tiplistAdapter = new TiplistAdapter(new ArrayList<TipData>(), mContext);

        // griddata is created only when it does not exist yet.
        if (griddata == null) {
            griddata = new ArrayList<>();
        }

        RealmResults<InsElement> allins = App.realminstance.where(InsElement.class).sort("pos").findAll();
        int index = 0;
        if (allins != null && allins.size() > 0) {
            for (InsElement ins : allins) {
                griddata.add(new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(), ins.getPos(), 0, 0, 0, ins.getInpannel(), ins.getDescription()));
                index++;
            }
        }
        // The create tile goes after the stored entries with pos equal to their count, as in the
        // other list builders.
        griddata.add(new InsGridData("", 0, "创建快捷指令", "", index, 1, 0, 0, 0, ""));

        mgridAdapter = new InsGridAdapter(R.layout.item_instruction, griddata);

        // Attaches the drag and swipe handling from RecyItemTouchHelperCallback to the grid. A new
        // order reaches Realm only when edit mode ends.
        RecyItemTouchHelperCallback itemTouchHelperCallback = new RecyItemTouchHelperCallback(mgridAdapter, false, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        tiplistAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A notice with the add-instruction title opens the instruction center in
                // MainActivity. Any other notice opens its url in CustomWebActivity through the
                // static cururl field, which must be set before the start.
                if (tiplistAdapter.getData().get(position).getTitle().equals("一键添加指令")) {
                    MainActivity.getInstance().gotoInsCenter();
                } else {
                    String url = tiplistAdapter.getData().get(position).getUrl();
                    CustomWebActivity.cururl = url;
                    startActivity(new Intent(mContext, CustomWebActivity.class));
                }
            }
        });
        mgridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The editmore button acts by mode. In normal mode it opens the editor for the
                // entry (mode 1 with its id and title), or a blank editor for the create tile. In
                // edit mode it toggles the selection of a stored entry.
                if (view.getId() == R.id.editmore) {
                    List<InsGridData> newlist = mgridAdapter.getData();
                    if (editmode == 0) {
                        int iadd = newlist.get(position).isadd;
                        if (iadd == 0) {
                            EditInsActivity.startme(mContext, newlist.get(position).id, newlist.get(position).title, 1);
                        } else {
                            EditInsActivity.startme(mContext, "", "", 0);
                        }
                    } else if (editmode == 1) {
                        InsGridData olddata = newlist.get(position);
                        if (olddata.isadd == 0) {
                            if (olddata.selected == 0) {
                                olddata.selected = 1;
                            } else if (olddata.selected == 1) {
                                olddata.selected = 0;
                            }
                            // Counts selections across the whole list to update the header; for
                            // example, two selected entries show a count of 2. The delete icon
                            // turns from grey to green once anything is selected.
                            int selcount = 0;
                            for (InsGridData d : newlist) {
                                if (d.selected == 1) {
                                    selcount++;
                                }
                            }
                            if (selcount == 0) {
                                myins.setText("我的指令");
                                deleteins.setImageResource(R.drawable.deletegrey);
                            } else {
                                myins.setText("已选择" + selcount + "项");
                                deleteins.setImageResource(R.drawable.deletegreen);
                            }
                            mgridAdapter.setNewData(newlist);
                            // Only the tapped item is rebound, so the rest of the grid keeps its
                            // state.
                            mgridAdapter.notifyItemChanged(position);
                        }
                    }
                } else if (view.getId() == R.id.showvoice) {
                    // The description is split on the literal [#]. The second part is the example
                    // phrase and the third is the parameter hint; for example, 'x[#]open map[#]a
                    // place' gives say 'open map' and param 'a place'. Missing parts stay empty,
                    // which hides the parameter row.
                    String[] alldes = mgridAdapter.getData().get(position).description.split("\\[#\\]");
                    String say = "";
                    String param = "";
                    if (alldes.length >= 2) {
                        say = alldes[1];
                    }
                    if (alldes.length >= 3) {
                        param = alldes[2];
                    }
                    showVoiceTipDialog(mgridAdapter.getData().get(position).title, say, param);
                }
            }
        });
        mgridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Plain taps act only in normal mode. In edit mode, selection goes through the
                // editmore child instead.
                if (editmode == 0) {
                    InsGridData data = ((InsGridAdapter) adapter).getData().get(position);
                    if (data.isadd == 0) {
                        boolean enable = AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
                        boolean floatpermi = SettingsCompat.canDrawOverlays(GlobalAppContext.get());
                        // Uses the same permission gate and run sequence as a voice match, but
                        // with an empty parameter string.
                        if (enable && floatpermi) {
                            Runbuilder.getInstance(mContext).setOnMissIns(new Runbuilder.OnMissIns() {
                                @Override
                                public void missIns(final int insid, final String localinsid) {
                                    if (insid > 0) {
                                        mPresenter.grabmissins(insid, localinsid);
                                    }
                                }
                            });
                            Runbuilder.getInstance(mContext).setParams("");
                            Runbuilder.getInstance(mContext).setPanelWindow(null);
                            Runbuilder.getInstance(mContext).setDataAndBuildCode(mgridAdapter.getData().get(position).id);
                            Runbuilder.getInstance(mContext).runBuildCode();

                            checkStepExpire(mgridAdapter.getData().get(position).id);
                            checkInterfacesExpire(mgridAdapter.getData().get(position).id);
                            checkPubliccodesExpire(mgridAdapter.getData().get(position).id);
                        } else if (!enable && !floatpermi) {
                            showOpenserviceDialog();
                        } else if (!enable && floatpermi) {
                            openaccessservice();
                        } else if (!floatpermi && enable) {
                            new QMUIDialog.MessageDialogBuilder(getContext())
                                    .setTitle("提示")
                                    .setMessage("开启悬浮窗权限以使用语音交互窗口。(在指令运行过程中会弹出全局窗口与用户交互)")
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction("前往打开", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            FloatingPermission.manageDrawOverlays(GlobalAppContext.get());
                                            dialog.dismiss();
                                        }
                                    })
                                    .create(R.style.QMUI_Dialog).show();
                        }
                    } else if (data.isadd == 1) {
                        // The create tile opens a blank editor.
                        EditInsActivity.startme(mContext, "", "", 0);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mgridAdapter);
        tiplist.setAdapter(tiplistAdapter);
    }

    /**
     * Builds two parallel comma lists for a version check. The first holds the distinct app ids of
     * the instruction's steps in step order, and the second the version of each app's stored
     * public code, or 0 when none is stored. For example, app ids 3, 3 and 8, with version 2
     * stored for app 3 and nothing for 8, give '3,8' and '2,0'.
     */
    public void checkPubliccodesExpire(String insid) {
        InsElement insElement = App.realminstance.where(InsElement.class).equalTo("id", insid).findFirst();
        if (insElement != null) {
            String stepids = insElement.getStepids();
            // stepids must be non-null here. Splitting an empty string yields one empty id, which
            // matches no step, so nothing is sent.
            String[] allstepids = stepids.split(",");
            if (allstepids.length > 0) {
                List<Integer> pubappids = new ArrayList<>();
                List<Integer> spvers = new ArrayList<>();
                for (String onestepid : allstepids) {
                    StepElement stepElement = App.realminstance.where(StepElement.class).equalTo("id", onestepid).findFirst();
                    if (stepElement != null) {
                        if (!listcontains(pubappids, stepElement.getAppid())) {
                            PubliccodeElement publiccodeElement = App.realminstance.where(PubliccodeElement.class).equalTo("appid", stepElement.getAppid()).findFirst();
                            if (publiccodeElement != null) {
                                pubappids.add(stepElement.getAppid());
                                spvers.add(publiccodeElement.getVersion());
                            } else {
                                pubappids.add(stepElement.getAppid());
                                spvers.add(0);
                            }
                        }
                    }
                }
                String spstr = "";
                String verstr = "";
                if (pubappids.size() > 0) {
                    for (Integer sp : pubappids) {
                        if (!spstr.equals("")) {
                            spstr += ",";
                        }
                        spstr += sp;
                    }
                }
                if (spvers.size() > 0) {
                    for (Integer i : spvers) {
                        if (!verstr.equals("")) {
                            verstr += ",";
                        }
                        verstr += i;
                    }
                }
                // Sends nothing when none of the step records was found.
                if (!spstr.equals("") && !verstr.equals("")) {
                    mPresenter.expirepubliccodes(spstr, verstr);
                }
            }
        }
    }

    /**
     * Works like checkPubliccodesExpire but keys on each step's interface id, looking up the
     * stored interface version. For example, interfaces 5 and 7, with version 3 stored for 5 and
     * nothing for 7, give '5,7' and '3,0'.
     */
    public void checkInterfacesExpire(String insid) {
        InsElement insElement = App.realminstance.where(InsElement.class).equalTo("id", insid).findFirst();
        if (insElement != null) {
            String stepids = insElement.getStepids();
            String[] allstepids = stepids.split(",");
            if (allstepids.length > 0) {
                List<Integer> interids = new ArrayList<>();
                List<Integer> spvers = new ArrayList<>();
                for (String onestepid : allstepids) {
                    StepElement stepElement = App.realminstance.where(StepElement.class).equalTo("id", onestepid).findFirst();
                    if (stepElement != null) {
                        if (!listcontains(interids, stepElement.getInterfaceid())) {
                            InterfaceElement interfaceElement = App.realminstance.where(InterfaceElement.class).equalTo("id", stepElement.getInterfaceid()).findFirst();
                            if (interfaceElement != null) {
                                interids.add(stepElement.getInterfaceid());
                                spvers.add(interfaceElement.getVersion());
                            } else {
                                interids.add(stepElement.getInterfaceid());
                                spvers.add(0);
                            }
                        }
                    }
                }
                String spstr = "";
                String verstr = "";
                if (interids.size() > 0) {
                    for (Integer sp : interids) {
                        if (!spstr.equals("")) {
                            spstr += ",";
                        }
                        spstr += sp;
                    }
                }
                if (spvers.size() > 0) {
                    for (Integer i : spvers) {
                        if (!verstr.equals("")) {
                            verstr += ",";
                        }
                        verstr += i;
                    }
                }
                if (!spstr.equals("") && !verstr.equals("")) {
                    mPresenter.expireinterfaces(spstr, verstr);
                }
            }
        }
    }

    /**
     * Confirms before sending the user to the accessibility settings. Cancel only closes the
     * dialog.
     */
    private void openaccessservice() {
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle("提示")
                .setMessage("需要打开无障碍服务才能执行其他app的操作指令，是否前往打开？(在跳转页面滑到底部选择应用打开)")
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction(R.string.ok, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                AccessibilityServiceTool.goToAccessibilitySetting();
                dialog.dismiss();
            }
        }).create(R.style.QMUI_Dialog).show();
    }


    /**
     * Linear search by equals, used to keep the id lists of the expiry checks free of repeats.
     * item is dereferenced, so it must not be null.
     */
    public boolean listcontains(List<Integer> list, Integer item) {
        boolean found = false;
        for (Integer i : list) {
            if (item.equals(i)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Sends each distinct server step id of the instruction along with its stored version. For
     * example, step 11 at version 1 and step 12 at version 3 give '11,12' and '1,3'.
     * successexpiresteps applies whatever comes back.
     */
    public void checkStepExpire(String insid) {
        InsElement insElement = App.realminstance.where(InsElement.class).equalTo("id", insid).findFirst();
        if (insElement != null) {
            String stepids = insElement.getStepids();
            String[] allstepids = stepids.split(",");
            if (allstepids.length > 0) {
                List<Integer> spids = new ArrayList<>();
                List<Integer> spvers = new ArrayList<>();
                for (String onestepid : allstepids) {
                    StepElement stepElement = App.realminstance.where(StepElement.class).equalTo("id", onestepid).findFirst();
                    if (stepElement != null) {
                        if (!listcontains(spids, stepElement.getStepid())) {
                            spids.add(stepElement.getStepid());
                            spvers.add(stepElement.getVersion());
                        }
                    }
                }
                String spstr = "";
                String verstr = "";
                if (spids.size() > 0) {
                    for (Integer sp : spids) {
                        if (!spstr.equals("")) {
                            spstr += ",";
                        }
                        spstr += sp;
                    }
                }
                if (spvers.size() > 0) {
                    for (Integer i : spvers) {
                        if (!verstr.equals("")) {
                            verstr += ",";
                        }
                        verstr += i;
                    }
                }
                if (!spstr.equals("") && !verstr.equals("")) {
                    mPresenter.expiresteps(spstr, verstr);
                }
            }
        }
    }

    @Override
    public void setuser(AuUser user) {
        // Caches the user only when the response code is 1. A 401 or any other code leaves the
        // cached user unchanged.
        if (user != null) {
            if (user.getCode() != 401) {
                if (user.getCode() == 1) {
                    App.getApp().setCurrentuser(user);
                } else {
                    //存在数据，但是登录还是失败
                }
            }
        }
    }

    private void setLvImage(int level) {
    }


    @Override
    public void refreshuser(int success) {
        // Runs when no user is cached or the caller reports failure. checktokenexpire's result
        // decides the action: 2 or 3 opens the login dialog, 1 refreshes the token, and 0 shows a
        // network warning.
        if (App.getApp().getCurrentuser() == null || success != 1) {
            int check = App.getApp().checktokenexpire();
            if (check == 2) {
                showLoginRemindDlalog();
            } else if (check == 1) {
                mPresenter.refreshtoken();
            } else if (check == 3) {
                showLoginRemindDlalog();
            } else if (check == 0) {
                showerror("网络不太好哦~请检查网络");
            }
        } else {
            // With a cached user and success, a code of 2 does nothing more. Any other code
            // proceeds, with 1 also refreshing the token, and an open login dialog is then closed.
            int check = App.getApp().checktokenexpire();
            if (check != 2) {
                if (check == 1) {
                    mPresenter.refreshtoken();
                }
                AuUser.DataBean.UserinfoBean bean = App.getApp().getCurrentuser().getData().getUserinfo();
                setLvImage(bean.getLevel());
                int num = bean.getJewel() / 100;
                float morenum = num;
                if (bean.getJewel() > 10000) {
                    float wanValue = morenum / 10000.0f;
                }

                if (bottomloginDialog != null && bottomloginDialog.isShowing()) {
                    bottomloginDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void setbaseinfo(BaseInfoData info) {
        // Uses only code 1 with basedata present. The info replaces the cached copy in App, and
        // the first basedata entry supplies the version, update url, notices and the online
        // instruction count.
        if (info != null) {
            if (info.getCode() == 1) {
                if (info.getData() != null) {
                    if (info.getData().getBasedata() != null) {
                        App.getApp().setCurbaseinfo(null);
                        App.getApp().setCurbaseinfo(info);
                        String version = info.getData().getBasedata().get(0).getVersion();
                        String updateurl = info.getData().getBasedata().get(0).getUpdateurl();
                        if (version != null && !version.equals("")) {
                            // Any version string that differs from curversion, including an older
                            // one, opens the update dialog with the given url.
                            if (!version.equals(curversion)) {
                                //有新版本
                                //apk更新
                                UpdateAppManager updateApp = new UpdateAppManager.Builder()
                                        //当前Activity
                                        .setActivity(mContext)
                                        //更新地址
                                        .setUpdateUrl(updateurl)
                                        //使用默认的网络请求方式
                                        .setHttpManager(new UpdateAppHttpUtil())
                                        //默认提示的图片
                                        .setTopPic(R.drawable.topimg)
                                        .setThemeColor(0xff47A842)
                                        .build();
                                updateApp.update();
                            }
                        }
                        SharedPreferences userpref = App.getApp().getmUserPref();
                        int show = userpref.getInt("nevershowagain", 0);

                        // Notices show unless they were dismissed for good through nevershowagain.
                        // Items are separated by [###], and fields by [##] in the order image,
                        // title, subtitle and an optional url; for example, 'a.png[##]T[##]S'
                        // gives an empty url. Each item needs at least three fields.
                        if (show == 0) {
                            if (info.getData().getBasedata().get(0).getNotices() != null && !info.getData().getBasedata().get(0).getNotices().equals("")) {
                                moretiplayout.setVisibility(View.VISIBLE);
                                String[] allitems = info.getData().getBasedata().get(0).getNotices().split("\\[###\\]");
                                List<TipData> dataList = new ArrayList<>();
                                for (String s : allitems) {
                                    // The -1 limit keeps trailing empty fields, so 'a[##]b[##]'
                                    // still yields three parts, the last one empty.
                                    String[] ms = s.split("\\[##\\]", -1);
                                    TipData tipData = new TipData();
                                    tipData.setImg(ms[0]);
                                    tipData.setTitle(ms[1]);
                                    tipData.setSubtitle(ms[2]);
                                    tipData.setUrl(ms.length > 3 ? ms[3] : "");
                                    dataList.add(tipData);
                                }
                                tiplistAdapter.setNewData(dataList);
                                tiplistAdapter.notifyDataSetChanged();
                            } else {
                                moretiplayout.setVisibility(View.GONE);
                            }
                        } else {
                            moretiplayout.setVisibility(View.GONE);
                        }

                        // The badge shows how many more online instructions exist than the stored
                        // curinsnum; for example, 12 online and 9 seen shows 3. Otherwise the
                        // badge is marked read.
                        int updatedinsnum = info.getData().getBasedata().get(0).getOpenonlineamount();
                        int curinsnum = userpref.getInt("curinsnum", 0);
                        if (curinsnum < updatedinsnum) {
                            int nu = updatedinsnum - curinsnum;
                            MainActivity.getInstance().setCurUnread(nu, updatedinsnum);
                        } else {
                            MainActivity.getInstance().setReaded();
                        }
                    }
                }
            } else {
                //有问题
            }
        }
    }

    @Override
    public void refreshuserinfos() {
        refershviews();
    }


    @Override
    public void showerror(String errorMsg) {
        Toast t = Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    @Override
    public void successrefershtoken(Token token) {
        // Stores the new token and its expiry as epoch seconds, computed as now in seconds plus
        // expires_in. For example, 1,000,000 plus 7,200 gives 1,007,200. Nothing is stored when
        // the token payload is null.
        if (token.getData() != null) {
            SharedPreferences tokenpref = App.getApp().getmUserPref();
            String preftoken = token.getData().getToken();
            SharedPreferences.Editor editor = tokenpref.edit();
            editor.putString("token", preftoken);
            long curtime = new Date().getTime() / 1000;
            int expiretime = (int) curtime + token.getData().getExpires_in();
            editor.putInt("expiretime", expiretime);
            editor.apply();
        }
    }


    @Override
    public void successgrabtaskbyid(SingleWorkData data) {
        // Opens the task detail screen with the fetched task's fields. Nothing happens when the
        // data or its payload is null.
        if (data != null) {
            if (data.getData() != null) {
                DetailTaskActivity.startandback(mContext, data.getData().getName(), data.getData().getContent(),
                        data.getData().getTaskid(), data.getData().getImgurl(), data.getData().getIsfa(), 0,
                        data.getData().getAppid(), data.getData().getAppname(), data.getData().getCatename(), data.getData().getCateid(),
                        data.getData().getType(), data.getData().getReward());
            }
        }
    }

    @Override
    public void successlogin(AuUser info) {
        // Caches the user and handles it as a successful refresh. If the instruction with server
        // id 4 is not stored yet, it is fetched and the add-instruction guide is shown after 2000
        // ms.
        App.getApp().setCurrentuser(info);
        refreshuser(1);
        InsElement insElement = App.realminstance.where(InsElement.class).equalTo("insid", 4).findFirst();
        if (insElement == null) {
            mPresenter.graboneins(4);
            TimerTask task = new TimerTask() {
                public void run() {
                    showaddinsguide();
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 2000);
        }
    }


    /**
     * Views of the open-tips dialog, found once when the dialog is built.
     */
    class TipViewHolder {
        ImageView openaccess;
        ImageView openfloat;
        ImageView closedialog;

    }

    /**
     * Holds the list view of the share dialog.
     */
    class ShareinsViewHolder {
        RecyclerView shareinslist;
    }

    /**
     * Builds the dialog on the first call only. Each call rebinds the close button and reloads
     * both images through Glide, then shows the dialog if it is not already visible.
     */
    private void showTipDialog() {
        if (opentipDialog == null) {
            opentipDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_opentips, null);
            opentipDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            opentipDialog.getWindow().setGravity(Gravity.CENTER);
            opentipDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            tipViewHolder = new TipViewHolder();
            tipViewHolder.closedialog = content.findViewById(R.id.closedialog);
            tipViewHolder.openaccess = content.findViewById(R.id.openaccess);
            tipViewHolder.openfloat = content.findViewById(R.id.openfloat);

        }
        if (tipViewHolder != null) {
            tipViewHolder.closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    opentipDialog.dismiss();
                }
            });
            GlideApp.with(mContext).load(R.drawable.openaccess).into(tipViewHolder.openaccess);
            GlideApp.with(mContext).load(R.drawable.openfloat).into(tipViewHolder.openfloat);
        }
        if (opentipDialog != null) {
            if (!opentipDialog.isShowing()) {
                opentipDialog.show();
            }
        }
    }

    private void showshareinsDialog() {
        // Does nothing without share data. The dialog is built once and rebuilds the grid whenever
        // it is dismissed, so accepted instructions appear. Each call makes a new adapter over the
        // current data.
        if (cursharedata != null) {
            if (shareinsDialog == null) {
                shareinsDialog = new Dialog(mContext);
                View content = LayoutInflater.from(mContext).inflate(R.layout.popup_shareins, null);
                shareinsDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                shareinsDialog.getWindow().setGravity(Gravity.CENTER);
                shareinsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                shareinsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setNewInsList();
                    }
                });
                shareinsViewHolder = new ShareinsViewHolder();
                shareinsViewHolder.shareinslist = content.findViewById(R.id.shareinslist);
            }
            if (shareinsViewHolder != null) {
                final ShareinsAdapter shareinsAdapter = new ShareinsAdapter(cursharedata.getData(), mContext);
                shareinsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                        final ShareInsData.DataBean bean = shareinsAdapter.getData().get(position);
                        if (view.getId() == R.id.agree) {
                            // Accepting reports 1 to the server, then saves the shared instruction
                            // locally if it has any steps.
                            mPresenter.submitshareresult(bean.getSendaccount(), bean.getId(), 1);//1是同意
                            //保存指令到数据库
                            if (bean.getInsdata().size() > 0) {
                                RealmResults<InsElement> allins = App.realminstance.where(InsElement.class).findAll();
                                // The new instruction's pos is the current number of stored
                                // instructions; for example, 4 stored gives pos 4.
                                int max = allins.size();
                                String instr = "";
                                String pubids = "";
                                Set<Integer> intersets = new HashSet<>();
                                Set<Integer> pubsets = new HashSet<>();
                                for (ShareInsData.DataBean.InsDataBean insbean : bean.getInsdata()) {
                                    if (!intersets.contains(insbean.getInterfaceid())) {
                                        if (!instr.equals("")) {
                                            instr += ",";
                                        }
                                        instr += insbean.getInterfaceid();
                                        intersets.add(insbean.getInterfaceid());
                                    }
                                    if (!pubsets.contains(insbean.getAppid())) {
                                        if (!pubids.equals("")) {
                                            pubids += ",";
                                        }
                                        pubids += insbean.getAppid();
                                        pubsets.add(insbean.getAppid());
                                    }
                                }
                                // Interfaces and public code for the shared steps are requested
                                // before the local save. Their results are upserted by id when
                                // they arrive.
                                mPresenter.grabinterfacesbyids(instr);
                                mPresenter.grabpubliccodebyids(pubids);
                                App.realminstance.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        int loopindex = 0;
                                        String stepstr = "";
                                        // innerindex and codeexplain come from lists on the share
                                        // entry, read at the same index as the step. Those lists
                                        // must be at least as long as insdata.
                                        for (ShareInsData.DataBean.InsDataBean insbean : bean.getInsdata()) {
                                            StepElement element = new StepElement();
                                            element.setCode(insbean.getCode());
                                            element.setVersion(insbean.getVersion());
                                            element.setTitle(insbean.getTitle());
                                            element.setInterfaceid(insbean.getInterfaceid());
                                            element.setDescription(insbean.getDescription());
                                            element.setAppid(insbean.getAppid());
                                            element.setStepid(insbean.getId());
                                            element.setInnerindex(bean.getInnerindex().get(loopindex));
                                            element.setCodeexplain(bean.getCodeexplain().get(loopindex));
                                            realm.copyToRealmOrUpdate(element);
                                            loopindex++;
                                            if (!stepstr.equals("")) {
                                                stepstr += ",";
                                            }
                                            stepstr += element.getId();
                                        }
                                        InsElement insElement = new InsElement();
                                        // The first step supplies the icon and the app id. With at
                                        // most five instructions stored before this one, inpannel
                                        // becomes 1; for example, 5 stored gives 1 and 6 gives 0.
                                        // insid is 0 and the description is empty.
                                        insElement.setAppurl(getimgfromappid(bean.getInsdata().get(0).getAppid()));
                                        insElement.setAppid(bean.getInsdata().get(0).getAppid());
                                        insElement.setPos(max);
                                        if (max <= 5) {
                                            insElement.setInpannel(1);
                                        } else {
                                            insElement.setInpannel(0);
                                        }
                                        insElement.setTitle(bean.getInstitle());
                                        insElement.setStepids(stepstr);
                                        insElement.setDescription("");
                                        insElement.setInsid(0);
                                        realm.copyToRealmOrUpdate(insElement);

                                    }
                                });

                                // Unlike successgraboneins, split words are requested here without
                                // checking the cache first.
                                mPresenter.grabsplitresult(bean.getInstitle());
                            }

                        } else if (view.getId() == R.id.refuse) {
                            // Refusing reports 2. In both cases the row's two buttons are hidden,
                            // so the entry cannot be answered twice.
                            mPresenter.submitshareresult(bean.getSendaccount(), bean.getId(), 2);//2是拒绝
                        }
                        shareinsAdapter.getViewByPosition(position, R.id.agree).setVisibility(View.GONE);
                        shareinsAdapter.getViewByPosition(position, R.id.refuse).setVisibility(View.GONE);
                    }
                });
                shareinsViewHolder.shareinslist.setAdapter(shareinsAdapter);
            }

            if (shareinsDialog != null) {
                if (!shareinsDialog.isShowing()) {
                    shareinsDialog.show();
                }
            }
        }


    }


    /**
     * A user counts as VIP while vipexpire, in epoch seconds, is later than the current time. No
     * cached user, or no user info, counts as not VIP.
     */
    private boolean isvip() {
        if (App.getApp().getCurrentuser() != null) {
            if (App.getApp().getCurrentuser().getData().getUserinfo() != null) {
                AuUser.DataBean.UserinfoBean bean = App.getApp().getCurrentuser().getData().getUserinfo();
                int currenttime = (int) (System.currentTimeMillis() / 1000);
                if (bean.getVipexpire() > currenttime) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The dialog is built once with a transparent window background. Each call recomputes the
     * finish time and the label from the current duration.
     */
    private void showgjstartDialog() {
        if (gjstartDialog == null) {
            gjstartDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_gjstart, null);
            gjstartDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gjstartDialog.getWindow().setGravity(Gravity.CENTER);
            gjstartDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            gjstartDialog.getWindow().setBackgroundDrawableResource(R.color.qmui_config_color_transparent);
            gjstartViewHolder = new GjstartViewHolder();
            gjstartViewHolder.condition1 = content.findViewById(R.id.condition1);
            gjstartViewHolder.leftseconds = content.findViewById(R.id.leftseconds);

        }
        if (gjstartViewHolder != null) {
            int duration = WorkOperations.getInstance(mContext).getDuration();
            int curtime = (int) (System.currentTimeMillis() / 1000);
            Calendar finishtime = Calendar.getInstance();
            // The finish time is now plus WorkOperations' duration, both in seconds, then scaled
            // to milliseconds. For example, 1,000,000 plus 3,600 gives 1,003,600 s.
            finishtime.setTimeInMillis((duration + curtime) * 1000L);
            Calendar curdate = Calendar.getInstance();
            curdate.setTimeInMillis((long) (curtime) * 1000L);
            boolean isToday = false;
            // The first prefix is used only when the finish falls on the same year and day of year
            // as now. Any other finish gets the second prefix.
            if (curdate.get(Calendar.YEAR) == finishtime.get(Calendar.YEAR)) {
                if (curdate.get(Calendar.DAY_OF_YEAR) == finishtime.get(Calendar.DAY_OF_YEAR)) {
                    isToday = true;
                } else {
                    isToday = false;
                }
            } else {
                isToday = false;
            }
            if (isToday) {
                gjstartViewHolder.condition1.setText("今日 " + finishtime.get(Calendar.HOUR) + "时 "
                        + finishtime.get(Calendar.MINUTE) + "分 结束");
            } else {
                gjstartViewHolder.condition1.setText("明日 " + finishtime.get(Calendar.HOUR) + "时 "
                        + finishtime.get(Calendar.MINUTE) + "分 结束");
            }
        }
        if (gjstartDialog != null) {
            if (!gjstartDialog.isShowing()) {
                gjstartDialog.show();
                // Each time the dialog opens, a 10 s countdown ticking once per second shows the
                // whole seconds left and dismisses the dialog when it ends.
                CountDownTimer countDownTimer = new CountDownTimer(1000 * 10, 1000) {
                    //第一个参数是总时间，第二个参数是间隔时间（都是毫秒）
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String leftseconds = String.valueOf((int) (millisUntilFinished / 1000));
                        gjstartViewHolder.leftseconds.setText("" + leftseconds);
                    }

                    @Override
                    public void onFinish() {
                        gjstartDialog.dismiss();
                    }
                };

                countDownTimer.start();
            }
        }
    }

    class GjstartViewHolder {
        TextView condition1;
        TextView leftseconds;
    }

    /**
     * Shown on first launch. Touching outside does not close it, so the user has to press the
     * button, which dismisses it and then requests the permissions.
     */
    private void showPermissontipDialog() {
        if (permissiontipDialog == null) {
            permissiontipDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_permissiontip, null);
            permissiontipDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            permissiontipDialog.getWindow().setGravity(Gravity.CENTER);
            permissiontipDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            permissiontipDialog.setCanceledOnTouchOutside(false);
            permissiontipViewHolder = new PermissiontipViewHolder();
            permissiontipViewHolder.knowabout = content.findViewById(R.id.knowabout);
        }
        if (permissiontipViewHolder != null) {
            permissiontipViewHolder.knowabout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissiontipDialog.isShowing()) {
                        permissiontipDialog.dismiss();
                    }
                    requestP();
                }
            });
        }
        if (permissiontipDialog != null) {
            if (!permissiontipDialog.isShowing()) {
                permissiontipDialog.show();
            }
        }
    }

    /**
     * Shows the instruction title and the example phrase. The parameter row appears only when
     * param is non-empty, and touching outside closes the dialog.
     */
    private void showVoiceTipDialog(String title, String voicetip, String param) {
        if (voicetipDialog == null) {
            voicetipDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_voicetip, null);
            voicetipDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            voicetipDialog.getWindow().setGravity(Gravity.CENTER);
            voicetipDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            voicetipDialog.setCanceledOnTouchOutside(true);
            voiceTipViewHolder = new VoiceTipViewHolder();
            voiceTipViewHolder.title = content.findViewById(R.id.title);
            voiceTipViewHolder.saytxt = content.findViewById(R.id.saytxt);
            voiceTipViewHolder.paramtxt = content.findViewById(R.id.paramtxt);
            voiceTipViewHolder.paramlayout = content.findViewById(R.id.paramlayout);
            voiceTipViewHolder.knowabout = content.findViewById(R.id.knowabout);
        }
        if (voiceTipViewHolder != null) {
            voiceTipViewHolder.title.setText(title);
            voiceTipViewHolder.saytxt.setText(voicetip);
            if (param.equals("")) {
                voiceTipViewHolder.paramlayout.setVisibility(View.GONE);
            } else {
                voiceTipViewHolder.paramlayout.setVisibility(View.VISIBLE);
                voiceTipViewHolder.paramtxt.setText(param);
            }
            voiceTipViewHolder.knowabout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (voicetipDialog.isShowing()) {
                        voicetipDialog.dismiss();
                    }
                }
            });
        }
        if (voicetipDialog != null) {
            if (!voicetipDialog.isShowing()) {
                voicetipDialog.show();
            }
        }
    }

    class PermissiontipViewHolder {
        TextView knowabout;
    }

    class VoiceTipViewHolder {
        TextView title, saytxt, paramtxt;
        LinearLayout paramlayout;
        TextView knowabout;
    }

    /**
     * Its two rows lead to the accessibility settings and the overlay permission screen, and
     * touching outside does not close it. Each call hides the success layout again; onResume fills
     * in the row states and reveals it once both permissions are granted.
     */
    private void showOpenserviceDialog() {
        if (openserviceDialog == null) {
            openserviceDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_openservice, null);
            openserviceDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            openserviceDialog.getWindow().setGravity(Gravity.CENTER);
            openserviceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            openserviceDialog.setCanceledOnTouchOutside(false);
            openServiceViewHolder = new OpenServiceViewHolder();
            openServiceViewHolder.title = content.findViewById(R.id.title);
            openServiceViewHolder.subtitle = content.findViewById(R.id.subtitle);
            openServiceViewHolder.layout1 = content.findViewById(R.id.layout1);
            openServiceViewHolder.layout2 = content.findViewById(R.id.layout2);
            openServiceViewHolder.txt1 = content.findViewById(R.id.txt1);
            openServiceViewHolder.txt2 = content.findViewById(R.id.txt2);
            openServiceViewHolder.img1 = content.findViewById(R.id.img1);
            openServiceViewHolder.img2 = content.findViewById(R.id.img2);
            openServiceViewHolder.hidelayout = content.findViewById(R.id.hidelayout);
            openServiceViewHolder.knowabout = content.findViewById(R.id.knowabout);
        }
        if (openServiceViewHolder != null) {
            openServiceViewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //去打开
                    AccessibilityServiceTool.goToAccessibilitySetting();
                }
            });
            openServiceViewHolder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FloatingPermission.manageDrawOverlays(GlobalAppContext.get());
                }
            });
            openServiceViewHolder.hidelayout.setVisibility(View.GONE);

            openServiceViewHolder.knowabout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (openserviceDialog.isShowing()) {
                        openserviceDialog.dismiss();
                    }
                }
            });
        }
        if (openserviceDialog != null) {
            if (!openserviceDialog.isShowing()) {
                openserviceDialog.show();
            }
        }
    }

    class OpenServiceViewHolder {
        TextView title, subtitle;
        LinearLayout layout1, layout2, hidelayout;
        TextView txt1, txt2;
        ImageView img1, img2;
        TextView knowabout;
    }

    /**
     * The confirm text only closes the dialog. The VIP text closes it and opens the join-VIP
     * dialog.
     */
    private void showLockDialog() {
        if (lockDialog == null) {
            lockDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_lock, null);
            lockDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            lockDialog.getWindow().setGravity(Gravity.CENTER);
            lockDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            lockViewHolder = new LockViewHolder();
            lockViewHolder.suretxt = content.findViewById(R.id.suretxt);
            lockViewHolder.govip = content.findViewById(R.id.govip);
        }
        if (lockViewHolder != null) {
            lockViewHolder.suretxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockDialog.dismiss();
                }
            });
            lockViewHolder.govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDialog.dismiss();
                    showJoinVipDialog();
                }
            });

        }
        if (lockDialog != null) {
            if (!lockDialog.isShowing()) {
                lockDialog.show();
            }
        }
    }

    class LockViewHolder {
        TextView suretxt, govip;
    }

    /**
     * The storage row shows the current write permission and asks for it on tap when it is
     * missing. The QR image is loaded from the path in cached base info. Saving needs the
     * permission at tap time and a finished load, then converts the drawable and writes it to the
     * gallery.
     */
    private void showJoinVipDialog() {
        if (joinvipDialog == null) {
            joinvipDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_joinvip, null);
            joinvipDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            joinvipDialog.getWindow().setGravity(Gravity.CENTER);
            joinvipDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            joinVipViewHolder = new JoinVipViewHolder();
            joinVipViewHolder.photolayout = content.findViewById(R.id.photostate);
            joinVipViewHolder.photoimg = content.findViewById(R.id.photostateimg);
            joinVipViewHolder.qrcodeimg = content.findViewById(R.id.qrcode);
            joinVipViewHolder.saveqrcode = content.findViewById(R.id.saveqrcode);
            joinVipViewHolder.tiptxt = content.findViewById(R.id.tips);
            joinVipViewHolder.closedialog = content.findViewById(R.id.closedialog);
            joinVipViewHolder.jointip = content.findViewById(R.id.phonestatetip);
        }
        if (joinVipViewHolder != null) {
            String[] ss = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            granted = 0;
            if (permission != PackageManager.PERMISSION_GRANTED) {
                joinVipViewHolder.photoimg.setImageResource(R.drawable.j7);
                joinVipViewHolder.jointip.setText("点击开启");
                joinVipViewHolder.photolayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reqeustWritestorage();
                    }
                });
            } else {
                granted = 1;
                joinVipViewHolder.jointip.setText("已开启");
                joinVipViewHolder.photoimg.setImageResource(R.drawable.j6);
            }


            // Reset before the load starts, so a drawable from an earlier dialog does not count as
            // loaded for this one.
            imgloaded = 0;
            if (App.getApp().getCurbaseinfo() != null) {
                if (App.getApp().getCurbaseinfo().getData() != null) {
                    if (App.getApp().getCurbaseinfo().getData().getBasedata() != null && App.getApp().getCurbaseinfo().getData().getBasedata().size() > 0) {
                        GlideApp.with(mContext)
                                .load("http://work.assist.example/" + App.getApp().getCurbaseinfo().getData().getBasedata().get(0).getQrcode())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                                        joinVipViewHolder.qrcodeimg.setImageDrawable(drawable);
                                        qrcodeimg = drawable;
                                        imgloaded = 1;
                                    }
                                });
                    }
                }
            }

            // Permission is checked again on tap, because it may have been granted after the
            // dialog opened.
            joinVipViewHolder.saveqrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    granted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    if (granted == 0) {
                        joinVipViewHolder.tiptxt.setText("需要打开存储权限才能保存二维码");
                    } else {
                        if (imgloaded == 0) {
                            joinVipViewHolder.tiptxt.setText("二维码没有下载好，请重试");
                        } else {
                            try {
                                // Closes the dialog only after a successful save. Any throwable
                                // leaves it open with a retry message.
                                InviteActivity.saveBmp2Gallery(mContext, drawable2Bitmap(qrcodeimg), "野象助手_公众号");
                                Toast.makeText(mContext, "成功保存到相册", Toast.LENGTH_SHORT).show();
                                joinvipDialog.dismiss();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                joinVipViewHolder.tiptxt.setText("二维码保存失败，请重试");
                            }
                        }
                    }
                }
            });
            joinVipViewHolder.closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    joinvipDialog.dismiss();
                }
            });
        }
        if (joinvipDialog != null) {
            if (!joinvipDialog.isShowing()) {
                joinvipDialog.show();
            }
        }

    }

    class JoinVipViewHolder {
        ImageView qrcodeimg;
        LinearLayout photolayout;
        ImageView photoimg;
        TextView saveqrcode, tiptxt, jointip;
        ImageView closedialog;
    }

    /**
     * Follows the same flow as showJoinVipDialog with the charge layout. Both dialogs share
     * qrcodeimg and imgloaded, so the drawable saved is the last one delivered to either.
     */
    private void showChargeDialog() {
        if (chargeDialog == null) {
            chargeDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_charge, null);
            chargeDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            chargeDialog.getWindow().setGravity(Gravity.CENTER);
            chargeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            chargeViewHolder = new ChargeViewHolder();
            chargeViewHolder.photolayout = content.findViewById(R.id.photostate);
            chargeViewHolder.photoimg = content.findViewById(R.id.photostateimg);
            chargeViewHolder.qrcodeimg = content.findViewById(R.id.qrcode);
            chargeViewHolder.saveqrcode = content.findViewById(R.id.saveqrcode);
            chargeViewHolder.tiptxt = content.findViewById(R.id.tips);
            chargeViewHolder.closedialog = content.findViewById(R.id.closedialog);
            chargeViewHolder.phototip = content.findViewById(R.id.phonestatetip);
        }
        if (chargeViewHolder != null) {
            String[] ss = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            granted = 0;
            if (permission != PackageManager.PERMISSION_GRANTED) {
                chargeViewHolder.photoimg.setImageResource(R.drawable.j7);
                chargeViewHolder.phototip.setText("点击开启");
                chargeViewHolder.photolayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reqeustWritestorage();
                    }
                });
            } else {
                granted = 1;
                chargeViewHolder.phototip.setText("已开启");
                chargeViewHolder.photoimg.setImageResource(R.drawable.j6);
            }

            imgloaded = 0;
            if (App.getApp().getCurbaseinfo() != null) {
                if (App.getApp().getCurbaseinfo().getData() != null) {
                    if (App.getApp().getCurbaseinfo().getData().getBasedata() != null && App.getApp().getCurbaseinfo().getData().getBasedata().size() > 0) {
                        GlideApp.with(mContext)
                                .load("http://work.assist.example/" + App.getApp().getCurbaseinfo().getData().getBasedata().get(0).getQrcode())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                                        chargeViewHolder.qrcodeimg.setImageDrawable(drawable);
                                        qrcodeimg = drawable;
                                        imgloaded = 1;
                                    }
                                });
                    }
                }
            }

            chargeViewHolder.saveqrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    granted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    if (granted == 0) {
                        chargeViewHolder.tiptxt.setText("需要打开存储权限才能保存二维码");
                    } else {
                        if (imgloaded == 0) {
                            chargeViewHolder.tiptxt.setText("二维码没有下载好，请重试");
                        } else {
                            try {
                                InviteActivity.saveBmp2Gallery(mContext, drawable2Bitmap(qrcodeimg), "野象助手_公众号");
                                Toast.makeText(mContext, "成功保存到相册", Toast.LENGTH_SHORT).show();
                                chargeDialog.dismiss();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                chargeViewHolder.tiptxt.setText("二维码保存失败，请重试");
                            }
                        }
                    }
                }
            });
            chargeViewHolder.closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chargeDialog.dismiss();
                }
            });
        }
        if (chargeDialog != null) {
            if (!chargeDialog.isShowing()) {
                chargeDialog.show();
            }
        }

    }

    /**
     * A BitmapDrawable returns its own bitmap. A nine-patch is drawn into a new bitmap at its
     * intrinsic size, using ARGB_8888 unless it is opaque, in which case RGB_565 is used. Any
     * other drawable type returns null.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap
                    .createBitmap(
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

    class ChargeViewHolder {
        ImageView qrcodeimg;
        LinearLayout photolayout;
        ImageView photoimg;
        TextView saveqrcode, tiptxt, phototip;
        ImageView closedialog;
    }

    /**
     * Shows a long toast centred on screen, like showerror.
     */
    private void showToastMsg(String msg) {
        Toast t = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    @Override
    public void showLoginRemindDlalog() {
        if (App.getApp().getCurrentuser() == null) {
        }
        // Nothing is shown while waitingstate is 1, so a pending login is not interrupted by a
        // second dialog.
        if (waitingstate != 1) {
            if (bottomloginDialog == null) {
                bottomloginDialog = new Dialog(mContext);
                View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_onekeylogin, null);
                bottomloginDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                bottomloginDialog.getWindow().setGravity(Gravity.CENTER);
                bottomloginDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                bottomViewHolder = new BottomViewHolder();
                bottomViewHolder.loginbtn = content.findViewById(R.id.onekeylogin);
                bottomViewHolder.tiptxt = content.findViewById(R.id.tips);
                bottomViewHolder.usercettxt = content.findViewById(R.id.usercettxt);
                bottomViewHolder.codelogin = content.findViewById(R.id.codelogin);
            }
            if (bottomViewHolder != null) {
                // A missing phone-state permission is requested as soon as the dialog is prepared,
                // because one-key login needs it.
                int check = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    requestPhonestate();
                }
                // One-key login needs phone-state permission and mobile data. Only when both hold
                // does it close this dialog and start SecVerify. Otherwise it explains which one
                // is missing.
                bottomViewHolder.loginbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            showToastMsg("一键登录功能需要读取电话权限");
                        } else {
                            if (isMobileEnableReflex(mContext)) {
                                bottomloginDialog.dismiss();
                                startonekeylogin();
                            } else {
                                showToastMsg("一键登录功能需要打开数据流量");
                            }
                        }
                    }
                });
                // Code login closes this dialog and opens the SMS page, whose result continues in
                // eventHandler.
                bottomViewHolder.codelogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomloginDialog.dismiss();
                        sendCode(mContext);
                    }
                });
                // The agreement text opens CetActivity on top of the dialog.
                bottomViewHolder.usercettxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, CetActivity.class));
                    }
                });
            }
            if (bottomloginDialog != null) {
                if (!bottomloginDialog.isShowing()) {
                    bottomloginDialog.show();
                    // Each time the dialog appears, the privacy policy is requested from MobSDK.
                    MobSDK.getPrivacyPolicyAsync(2, new PrivacyPolicy.OnPolicyListener() {
                        @Override
                        public void onComplete(PrivacyPolicy data) {
                            if (data != null) {
                                String privacyPolicy = data.getContent();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                }
            }
        }
    }

    class BottomViewHolder {
        TextView loginbtn;
        TextView tiptxt, usercettxt;
        TextView codelogin;
    }

    /**
     * The presenter reports whether a login is still pending. A failed attempt (success 0) brings
     * the login dialog back, and the new waitingstate allows that only when it is not 1.
     */
    @Override
    public void setwaitingloginstate(int iswaiting, int success) {
        waitingstate = iswaiting;
        if (success == 0) {
            showLoginRemindDlalog();
        }
    }


    @Override
    public void successsubmitinviter() {
            // Confirms that the inviter id was accepted. The only action closes the dialog.
            new QMUIDialog.MessageDialogBuilder(getContext())
                    .setTitle("提示")
                    .setMessage("成功填写邀请人ID！")
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .create(R.style.QMUI_Dialog).show();
    }


    @Override
    public void successexpiresteps(ExpirestepData data) {
        if (data != null) {
            if (data.getData() != null) {
                // Applies newer step data only when expireids is non-empty.
                if (data.getData().getExpireids() != null && !data.getData().getExpireids().equals("")) {
                    for (ExpirestepData.DataBean.ExpireinfosBean bean : data.getData().getExpireinfos()) {
                        // Every stored step carrying this server step id is updated, since several
                        // instructions can hold their own copy of one step. Local ids, innerindex
                        // and codeexplain are kept.
                        final RealmResults<StepElement> steps = App.realminstance.where(StepElement.class).equalTo("stepid", bean.getId()).findAll();
                        if (steps != null && steps.size() > 0) {
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    for (StepElement stepElement : steps) {
                                        stepElement.setAppid(bean.getAppid());
                                        stepElement.setDescription(bean.getDescription());
                                        stepElement.setInterfaceid(bean.getInterfaceid());
                                        stepElement.setTitle(bean.getTitle());
                                        stepElement.setVersion(bean.getVersion());
                                        stepElement.setCode(bean.getCode());
                                        realm.copyToRealmOrUpdate(stepElement);
                                    }
                                }
                            });

                        }

                    }
                }

            }
        }
    }

    @Override
    public void successexpireinterfaces(ExpireInterfaceData data) {
        if (data != null) {
            if (data.getData() != null) {
                // Upserts each returned interface by id: it is created when missing, and otherwise
                // its fields are overwritten in place.
                if (data.getData().getExpireids() != null && !data.getData().getExpireids().equals("")) {
                    for (ExpireInterfaceData.DataBean.ExpireinfosBean bean : data.getData().getExpireinfos()) {
                        final InterfaceElement interfaceElement = App.realminstance.where(InterfaceElement.class).equalTo("id", bean.getId()).findFirst();
                        if (interfaceElement == null) {
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    InterfaceElement element = new InterfaceElement();
                                    element.setId(bean.getId());
                                    element.setVersion(bean.getVersion());
                                    element.setTitle(bean.getTitle());
                                    element.setRecode(bean.getRecode());
                                    element.setQuitcode(bean.getQuitcode());
                                    element.setParentids(bean.getParentids());
                                    element.setEntercodes(bean.getEntercodes());
                                    element.setAppid(bean.getAppid());
                                    realm.copyToRealmOrUpdate(element);
                                }
                            });
                        } else {
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    interfaceElement.setAppid(bean.getAppid());
                                    interfaceElement.setEntercodes(bean.getEntercodes());
                                    interfaceElement.setParentids(bean.getParentids());
                                    interfaceElement.setQuitcode(bean.getQuitcode());
                                    interfaceElement.setRecode(bean.getRecode());
                                    interfaceElement.setTitle(bean.getTitle());
                                    interfaceElement.setVersion(bean.getVersion());
                                    realm.copyToRealmOrUpdate(interfaceElement);
                                }
                            });
                        }
                    }
                }

            }
        }
    }

    @Override
    public void successexpirepubliccodes(ExpirepubliccodeData data) {
        if (data != null) {
            if (data.getData() != null) {
                // Applies the same upsert as successexpireinterfaces to public code, keyed by id,
                // when expireids is non-empty.
                if (data.getData().getExpireids() != null && !data.getData().getExpireids().equals("")) {
                    for (ExpirepubliccodeData.DataBean.ExpireinfosBean bean : data.getData().getExpireinfos()) {
                        final PubliccodeElement publiccodeElement = App.realminstance.where(PubliccodeElement.class).equalTo("id", bean.getId()).findFirst();
                        if (publiccodeElement != null) {
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    publiccodeElement.setVersion(bean.getVersion());
                                    publiccodeElement.setTitle(bean.getTitle());
                                    publiccodeElement.setCode(bean.getCode());
                                    publiccodeElement.setAppid(bean.getAppid());
                                    realm.copyToRealmOrUpdate(publiccodeElement);
                                }
                            });
                        } else {
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    PubliccodeElement element = new PubliccodeElement();
                                    element.setVersion(bean.getVersion());
                                    element.setTitle(bean.getTitle());
                                    element.setCode(bean.getCode());
                                    element.setAppid(bean.getAppid());
                                    element.setId(bean.getId());
                                    realm.copyToRealmOrUpdate(element);
                                }
                            });
                        }
                    }
                }

            }
        }
    }

    @Override
    public void successgrabshareins(ShareInsData data) {
        if (data != null) {
            if (data.getData() != null) {
                // Keeps the data and opens the share dialog only when at least one entry came
                // back.
                if (data.getData().size() > 0) {
                    cursharedata = data;
                    showshareinsDialog();
                }
            }
        }
    }

    @Override
    public void successsubmitshareresult(NormalData data) {

    }

    /**
     * 通过反射判断移动数据是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isMobileEnableReflex(Context context) {
        // Calls ConnectivityManager's hidden getMobileDataEnabled through reflection. If the
        // method is missing or the call fails, the result is true, so one-key login is not refused
        // on that basis.
        boolean enableRelex = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            Method getMobileDataEnabledMethod = ConnectivityManager.class.
                    getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            enableRelex = (boolean) getMobileDataEnabledMethod.invoke(manager);

        } catch (Exception e) {
            e.printStackTrace();
            enableRelex = true;
        }
        return enableRelex;
    }

    @Override
    public void successgrabinterfacesbyids(AllAppInterfacesData data) {
        if (data != null) {
            if (data.getData() != null) {
                for (AllAppInterfacesData.DataBean bean : data.getData()) {
                    // Inserts interfaces that are not stored yet.
                    final InterfaceElement interfaceElement = App.realminstance.where(InterfaceElement.class).equalTo("id", bean.getId()).findFirst();
                    if (interfaceElement == null) {
                        App.realminstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                InterfaceElement element = new InterfaceElement();
                                element.setId(bean.getId());
                                element.setVersion(bean.getVersion());
                                element.setTitle(bean.getTitle());
                                element.setRecode(bean.getRecode());
                                element.setQuitcode(bean.getQuitcode());
                                element.setParentids(bean.getParentids());
                                element.setEntercodes(bean.getEntercodes());
                                element.setAppid(bean.getAppid());
                                realm.copyToRealmOrUpdate(element);
                            }
                        });
                    } else {
                        // A stored interface is rewritten only when the server version differs, so
                        // an unchanged record causes no write.
                        if (interfaceElement.getVersion() != bean.getVersion()) {
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    interfaceElement.setVersion(bean.getVersion());
                                    interfaceElement.setTitle(bean.getTitle());
                                    interfaceElement.setRecode(bean.getRecode());
                                    interfaceElement.setQuitcode(bean.getQuitcode());
                                    interfaceElement.setParentids(bean.getParentids());
                                    interfaceElement.setEntercodes(bean.getEntercodes());
                                    interfaceElement.setAppid(bean.getAppid());
                                    realm.copyToRealmOrUpdate(interfaceElement);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void successgrabpubliccodebyids(AllPubliccodeData data) {
        if (data != null) {
            if (data.getData() != null) {
                for (AllPubliccodeData.DataBean bean : data.getData()) {
                    // Public code follows the same rule as interfaces: it is inserted when missing
                    // and rewritten only on a version change.
                    final PubliccodeElement publiccodeElement = App.realminstance.where(PubliccodeElement.class).equalTo("id", bean.getId()).findFirst();
                    if (publiccodeElement == null) {
                        App.realminstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                PubliccodeElement element = new PubliccodeElement();
                                element.setId(bean.getId());
                                element.setVersion(bean.getVersion());
                                element.setTitle(bean.getTitle());
                                element.setCode(bean.getCode());
                                element.setAppid(bean.getAppid());
                                realm.copyToRealmOrUpdate(element);
                            }
                        });
                    } else {
                        if (publiccodeElement.getVersion() != bean.getVersion()) {
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    publiccodeElement.setAppid(bean.getAppid());
                                    publiccodeElement.setCode(bean.getCode());
                                    publiccodeElement.setTitle(bean.getTitle());
                                    publiccodeElement.setVersion(bean.getVersion());
                                    realm.copyToRealmOrUpdate(publiccodeElement);
                                }
                            });
                        }
                    }
                }
            }
        }
    }


    @Override
    public void successsplitword(SplitWordData data) {
        if (data != null) {
            if (data.getData() != null) {
                // Caches split words for a text only when the tokenizer returned items and the
                // text is not cached yet.
                if (data.getData().getItems().size() > 0) {
                    SplitwordElement splitwordElement = App.realminstance.where(SplitwordElement.class).equalTo("content", data.getData().getText()).findFirst();
                    if (splitwordElement == null) {
                        App.realminstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                SplitwordElement element = new SplitwordElement();
                                element.setContent(data.getData().getText());
                                String buildsplit = "";
                                int isopenapp = 0;
                                if (data.getData().getText().contains("打开应用") || data.getData().getText().contains("打开app")) {
                                    isopenapp = 1;
                                }
                                // Drops items whose pos tag is d, p, c, u, xc or w, and joins the
                                // rest with '##'. For example, items play, the and song, where the
                                // is tagged u, give 'play##song'.
                                for (SplitWordData.DataBean.ItemsBean bean : data.getData().getItems()) {
                                    if (!bean.getPos().equals("d")
                                            && !bean.getPos().equals("p")
                                            && !bean.getPos().equals("c")
                                            && !bean.getPos().equals("u")
                                            && !bean.getPos().equals("xc")
                                            && !bean.getPos().equals("w")) {
                                        // For a text containing the open-app phrase, the tokens 应用
                                        // and app are dropped too, so the remaining words carry
                                        // the app name.
                                        if (isopenapp == 1 && (bean.getItem().equals("应用") || bean.getItem().equals("app"))) {

                                        } else {
                                            if (!buildsplit.equals("")) {
                                                buildsplit += "##";
                                            }
                                            buildsplit += bean.getItem();
                                        }
                                    }
                                }
                                element.setSplitwords(buildsplit);
                                realm.copyToRealmOrUpdate(element);

                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Refills the steps of a local instruction that the builder reported as missing. The steps are
     * rebuilt and saved the same way as in successgraboneins, and nothing happens if that local
     * instruction no longer exists.
     */
    @Override
    public void successgrabmissins(OneInsData data, final String localinsid) {
        if (data != null) {
            if (data.getData() != null) {
                final List<String> parts = new ArrayList<>();
                final InsElement missins = App.realminstance.where(InsElement.class).equalTo("id", localinsid).findFirst();
                if (missins != null) {
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            List<StepElement> allsteps = new ArrayList<>();
                            StringBuilder stepidstr = new StringBuilder();
                            int pos = 0;
                            String interstrs = "";
                            String pubids = "";
                            Set<Integer> intersets = new HashSet<>();
                            Set<Integer> pubsets = new HashSet<>();
                            for (OneInsData.DataBean.StepinfosBean bean : data.getData().getStepinfos()) {
                                StepElement stepElement = new StepElement();
                                stepElement.setStepid(bean.getId());
                                stepElement.setAppid(bean.getAppid());
                                stepElement.setCode(bean.getCode());
                                stepElement.setCodeexplain(bean.getCodeexplain());
                                stepElement.setDescription(bean.getDescription());
                                stepElement.setInterfaceid(bean.getInterfaceid());
                                stepElement.setTitle(bean.getTitle());
                                stepElement.setVersion(bean.getVersion());
                                stepElement.setInnerindex(pos);
                                if (stepidstr.toString().equals("")) {
                                    stepidstr.append(stepElement.getId());
                                } else {
                                    stepidstr.append(",").append(stepElement.getId());
                                }
                                allsteps.add(stepElement);
                                pos++;
                                if (!intersets.contains(bean.getInterfaceid())) {
                                    if (!interstrs.equals("")) {
                                        interstrs += ",";
                                    }
                                    interstrs += bean.getInterfaceid();
                                    intersets.add(bean.getInterfaceid());
                                }
                                if (!pubsets.contains(bean.getAppid())) {
                                    if (!pubids.equals("")) {
                                        pubids += ",";
                                    }
                                    pubids += bean.getAppid();
                                    pubsets.add(bean.getAppid());
                                }
                            }
                            parts.add(interstrs);
                            parts.add(pubids);

                            for (StepElement step : allsteps) {
                                realm.copyToRealmOrUpdate(step);
                            }

                            // Only stepids is replaced; the instruction keeps its id, pos, title
                            // and panel flag.
                            missins.setStepids(stepidstr.toString());
                            realm.copyToRealmOrUpdate(missins);
                        }
                    });

                    // Requests the interfaces and public code the rebuilt steps use, as
                    // successgraboneins does.
                    if (parts.size() > 1) {
                        mPresenter.grabinterfacesbyids(parts.get(0));
                        mPresenter.grabpubliccodebyids(parts.get(1));
                    }
                }
            }
        }
    }

}
