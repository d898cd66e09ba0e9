/*
 * Shows three card lists of instruction entries (hot, new and subject groups) and lets the user
 * add one to a locally stored list. Each list is requested from InsMarketPresenter and arrives
 * through a success callback, which fills its adapter and sets a load flag; reloadcontents reads
 * those flags and lastgrabtime to decide whether to fetch again. Adding goes from a card click to
 * FinalAddInsStepPop, then graboneins, then successgraboneins, which writes steps and the entry to
 * Realm and requests interface, public code and word-split data that later callbacks also store.
 * The login part reads the token state in refreshuser and may show a dialog offering one-key or
 * SMS-code login, while waitingstate keeps that dialog closed while a login request is pending.
 */
package com.evmeno.assist.module.main.insmarket;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.mob.MobSDK;
import com.mob.PrivacyPolicy;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.allins.AllinsActivity;
import com.evmeno.assist.module.main.cet.CetActivity;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.SubjectData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.tool.RSAUtil;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.SplitwordElement;
import com.evmeno.assist.ui.works.StepElement;
import com.evmeno.assist.ui.xpop.XPopup;
import com.youth.banner.Banner;

import io.realm.Realm;
import io.realm.Sort;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the view for InsMarketPresenter: every result reaches the fragment through one of the
 * IInsMarketView callbacks below, which update adapters, Realm objects or dialogs.
 */
public class InsMarketFragment extends BaseMVPFragment<InsMarketPresenter> implements InsMarketContract.IInsMarketView {
    private TextView seeallins;
    private TextView seeallnewins;
    private ViewPager hotlist;
    private ViewPager newlist;
    private CardStackView subjectlist;
    private CardPagerAdapter hotInsAdapter;
    private CardPagerAdapter newInsAdapter;
    private SubjectCardAdapter subjectAdapter;

    private Banner banner;
    private QMUITipDialog tipDialog;
    private QMUITipDialog successaddDialog;
    private QMUITipDialog failaddDialog;
    private LinearLayout loadcontent;
    private FinalAddInsStepPop finalAddInsStepPop;
    private Dialog bottomloginDialog;
    private BottomViewHolder bottomViewHolder;
    /**
     * Set to 1 just before an SMS or one-key login request is sent, and set by
     * setwaitingloginstate otherwise; while it is 1, showLoginRemindDlalog does nothing.
     */
    private int waitingstate;
    private EventHandler eventHandler;
    /**
     * Each load flag is 1 after its list's last fetch returned a non-empty result and 0 after an
     * empty result or a matching showerror; reloadcontents fetches again when any of them is 0.
     */
    private int successloadnewlist = 0;
    private int successloadhotlist = 0;
    private int successloadsubject = 0;
    /**
     * Unix time in seconds, cast to int, of the initial load or the latest reloadcontents call.
     */
    private int lastgrabtime = 0;
    /**
     * Title picked in the add pop; successgraboneins stores it as the entry's title and uses it as
     * the lookup key for word-split results.
     */
    private String curinstitle;
    /**
     * Subject cards take colors in turn by index modulo 8, so the tenth subject (index 9) gets 9 %
     * 8 = 1, which is color_2.
     */
    public static Integer[] ALL_COLORS = {
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8
    };

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inscenter;
    }

    @Override
    protected InsMarketPresenter getPresenter() {
        // The presenter receives this fragment as its view, so each request it makes returns
        // through one of the callback methods below.
        return new InsMarketPresenter(mContext, this);
    }

    public static InsMarketFragment newInstance() {
        return new InsMarketFragment();
    }

    @Override
    protected void initEventAndData() {
        seeallins = rootView.findViewById(R.id.seeallins);
        seeallnewins = rootView.findViewById(R.id.seeallnewins);
        hotlist = rootView.findViewById(R.id.hotlist);
        newlist = rootView.findViewById(R.id.newlist);
        subjectlist = rootView.findViewById(R.id.subjectlist);
        loadcontent = rootView.findViewById(R.id.loadcontent);
        // Starts out not waiting, so the login dialog is allowed to appear.
        waitingstate = 0;
        List<Integer> hotinsall = new ArrayList<>();

        // The three tip dialogs are built once and reused; reloadcontents and startonekeylogin
        // also show the loading dialog.
        tipDialog = new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        successaddDialog = new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("添加成功")
                .create();
        failaddDialog = new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord("添加失败，请检查网络")
                .create();
        // The loading dialog closes on whichever happens first, a successful hot list or this
        // 3-second timer; the isShowing check makes the timer harmless if it is already closed.
        tipDialog.show();
        loadcontent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }, 3000);
        // Built once and shared by the hot, new and subject cards; each click path fills it with
        // setPopData before showing it.
        finalAddInsStepPop = (FinalAddInsStepPop) new XPopup.Builder(mContext).
                moveUpToKeyboard(true)
                .asCustom(new FinalAddInsStepPop(mContext));
        finalAddInsStepPop.setOnAddInsOperLisener(new FinalAddInsStepPop.OnAddInsOperLisener() {
            @Override
            public void OnAddInsOperClick(int insid, String title) {
                finalAddInsStepPop.dismiss();
                // curinstitle has to be set before graboneins, because successgraboneins reads it
                // when it stores the entry and requests the word split.
                curinstitle = title;
                mPresenter.graboneins(insid);
            }
        });
        seeallins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both "see all" links open the same AllinsActivity.
                startActivity(new Intent(mContext, AllinsActivity.class));
            }
        });
        seeallnewins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AllinsActivity.class));
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapters start empty; successgrabhotins and successgrabnewins fill them later.
        hotInsAdapter = new CardPagerAdapter(mContext);
        hotlist.setAdapter(hotInsAdapter);
        LinearLayoutManager llmnew = new LinearLayoutManager(getContext());
        llmnew.setOrientation(LinearLayoutManager.HORIZONTAL);
        newInsAdapter = new CardPagerAdapter(mContext);
        newlist.setAdapter(newInsAdapter);

        subjectlist.setItemExpendListener(new CardStackView.ItemExpendListener() {
            @Override
            public void onItemExpend(boolean expend) {

            }
        });
        subjectAdapter = new SubjectCardAdapter(mContext);
        subjectAdapter.setOnGotoSeeClickLisener(new SubjectCardAdapter.OnGotoSeeClickLisener() {
            @Override
            public void onGotoseeClick(int position) {
            }

            @Override
            public void onAddInsClick(int pos, int index) {
                // pos selects the subject group in the raw data held by the adapter, and index
                // selects one of its subitems; the image comes from getimgfromappid, so it is an
                // empty string when the app id is not in the cached base info.
                SubjectData.DataBean bean = subjectAdapter.getSubjectData().getData().get(pos);
                finalAddInsStepPop.setPopData(bean.getSubitems().get(index).getId(),
                        bean.getSubitems().get(index).getTitle(), bean.getSubitems().get(index).getDescription(), getimgfromappid(bean.getSubitems().get(index).getAppid()));
                finalAddInsStepPop.show();
            }
        });
        subjectlist.setAdapter(subjectAdapter);
        // Callback for the SMS RegisterPage opened by sendCode. On RESULT_COMPLETE it reads the
        // "phone" entry of the result map and sends a login request; any other result shows a
        // toast saying the code could not be obtained.
        eventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    HashMap<String,Object> phoneMap  = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country");
                    String phone = (String) phoneMap.get("phone");
                    String finalphone = null;
                    try {
                        // The phone number is encrypted with RSAUtil using this literal string as
                        // the key argument. If encryption or the request throws, the exception is
                        // printed, no login is sent and waitingstate is left as it was.
                        finalphone = RSAUtil.encryptByPublicKey(phone, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0M4m1nh9VUKd8SdwvRw6SPdj6N0H7f77E7mb5W/6J1n1VI2hn0w2H4NatvatQEC6HwcAhtMFwNQsWfdCOWXqbwwub/ENsA07E8i77TNBHAPgjLt9gw5Qg2oDJYBIlJoc8XN8ifTfEJNzy6rLzt8DNtnClCxUq8XX95yLO+owKXwIDAQAB");
                        // Math.random() is in [0,1), so (x*9+1) is in [1,10) and times 100000
                        // lands in [100000,1000000); the cast truncates, giving 100000 to 999999,
                        // always six digits. For example x=0.5 gives 5.5*100000 = 550000.
                        int numcode=(int)((Math.random()*9+1)*100000);
                        // Marked as waiting before runlog, so a login prompt raised while the
                        // request is pending stays closed.
                        waitingstate=1;
                        mPresenter.runlog(finalphone,numcode+"", App.getApp().getInviterId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    showToastMsg("不能获取验证码");
                }
            }
        };

        // The hot and new requests differ only in their third argument (3 versus 1).
        // reloadcontents repeats these exact calls, so change both places together.
        mPresenter.grabhotins(0, 0, 3, 0, 12);
        mPresenter.grabnewins(0, 0, 1, 0, 12);
        mPresenter.grabsubjects();
        // Seconds since epoch fit in an int, which keeps the subtraction in reloadcontents in
        // plain int arithmetic.
        lastgrabtime = (int) (System.currentTimeMillis() / 1000);
    }


    /**
     * Long toast centred on screen, used for network and login messages.
     */
    private void showToastMsg(String msg) {
        Toast t = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Always refreshes user info and resets lastgrabtime. It fetches all three lists again if any
     * earlier load failed or more than 3600 s passed since the previous call. For example, a last
     * call at 1000 and now 4700 gives 3700 > 3600, so it refetches. The interval runs from the
     * previous call, not from the last successful fetch.
     */
    public void reloadcontents() {
        int curtime = (int) (System.currentTimeMillis() / 1000);
        int last = curtime - lastgrabtime;
        Log.e("d", "start reload " + last);
        lastgrabtime = curtime;
        mPresenter.getUserInfo();
        // One failed list causes all three to be requested again, and the loading dialog gets the
        // same 3-second timer as in initEventAndData.
        if (successloadhotlist == 0 || successloadnewlist == 0 || successloadsubject == 0 || last > 3600) {
            tipDialog.show();
            loadcontent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }
            }, 3000);
            mPresenter.grabhotins(0, 0, 3, 0, 12);
            mPresenter.grabnewins(0, 0, 1, 0, 12);
            mPresenter.grabsubjects();
        }
    }

    /**
     * Scans the cached base info for an app with this id and returns the first match's image URL,
     * or "" when base info or its app data is null or no id matches.
     */
    public String getimgfromappid(int appid) {
        String result = "";
        if (App.getApp().getCurbaseinfo() != null && App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
            for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                if (appid == bean.getId()) {
                    result = bean.getImgurl();
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void successgrabnewins(InsData data) {
        // An empty or null result only clears the flag so the next reloadcontents retries; the
        // adapter keeps whatever it showed before.
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            // Four parallel lists share one index per entry; setData takes them as ids, images,
            // titles, descriptions, and the adapter's getters return them at the clicked position.
            List<Integer> insids = new ArrayList<>();
            List<String> institles = new ArrayList<>();
            List<String> insimgs = new ArrayList<>();
            List<String> insdes = new ArrayList<>();
            for (InsData.DataBean bean : data.getData()) {
                insids.add(bean.getId());
                institles.add(bean.getTitle());
                insimgs.add(getimgfromappid(bean.getAppid()));
                insdes.add(bean.getDescription());
            }
            newInsAdapter.setData(insids, insimgs, institles, insdes);
            // The click listener is set again on each success; it reads the adapter's lists at
            // click time, so the pop always gets the entry currently shown at pos.
            newInsAdapter.setOnAddInsClickLisener(new CardPagerAdapter.OnAddInsClickLisener() {
                @Override
                public void addIns(int pos) {
                    finalAddInsStepPop.setPopData(newInsAdapter.getHotinsid().get(pos),
                            newInsAdapter.getHotinstxt().get(pos),
                            newInsAdapter.getHotinsdes().get(pos),
                            newInsAdapter.getHotinsimg().get(pos)
                    );
                    finalAddInsStepPop.show();
                }
            });
            // Setting the adapter again makes the ViewPager build its pages from the new data.
            newlist.setAdapter(newInsAdapter);
            successloadnewlist = 1;
        } else {
            successloadnewlist = 0;
        }
    }

    @Override
    public void successgrabhotins(InsData data) {
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            List<Integer> insids = new ArrayList<>();
            List<String> institles = new ArrayList<>();
            List<String> insimgs = new ArrayList<>();
            List<String> insdes = new ArrayList<>();
            for (InsData.DataBean bean : data.getData()) {
                insids.add(bean.getId());
                institles.add(bean.getTitle());
                insimgs.add(getimgfromappid(bean.getAppid()));
                insdes.add(bean.getDescription());
            }
            hotInsAdapter.setData(insids, insimgs, institles, insdes);
            hotInsAdapter.setOnAddInsClickLisener(new CardPagerAdapter.OnAddInsClickLisener() {
                @Override
                public void addIns(int pos) {
                    finalAddInsStepPop.setPopData(hotInsAdapter.getHotinsid().get(pos),
                            hotInsAdapter.getHotinstxt().get(pos),
                            hotInsAdapter.getHotinsdes().get(pos),
                            hotInsAdapter.getHotinsimg().get(pos)
                    );
                    finalAddInsStepPop.show();
                }
            });
            hotlist.setAdapter(hotInsAdapter);
            // Only the hot list closes the loading dialog early and makes the content area
            // visible; the new and subject lists do neither.
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            loadcontent.setVisibility(View.VISIBLE);
            successloadhotlist = 1;
        } else {
            successloadhotlist = 0;
        }
    }

    @Override
    public void successgrabsubjects(SubjectData data) {
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            // The adapter keeps the raw data for onAddInsClick to look up subitems, and separately
            // gets a display list of SubjectInfo built below.
            subjectAdapter.setSubjectData(data);
            List<SubjectInfo> list = new ArrayList<>();
            int index = 0;
            for (SubjectData.DataBean bean : data.getData()) {
                SubjectInfo info = new SubjectInfo();
                info.color = ALL_COLORS[index % ALL_COLORS.length];
                info.title = bean.getTitle();
                info.des = bean.getDescription();
                list.add(info);
                index++;
            }
            subjectAdapter.updateData(list);
            successloadsubject = 1;
        } else {
            successloadsubject = 0;
        }
    }

    @Override
    public void successgraboneins(OneInsData data) {
        if (data != null && data.getData() != null) {
            successaddDialog.show();
            loadcontent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (successaddDialog.isShowing()) {
                        successaddDialog.dismiss();
                    }
                }
            }, 2000);
            App.getApp().setNeedrefreshlist(1);
            int maxindex = 0;
            // The new entry goes after the highest existing pos: with no entries it gets 0, and if
            // the highest pos is 4 it gets 5.
            InsElement maxele = App.realminstance.where(InsElement.class).sort("pos", Sort.DESCENDING).findFirst();
            if (maxele != null) {
                maxindex = maxele.getPos() + 1;
            }
            final int finalmaxindex = maxindex;
            // Realm's executeTransaction runs synchronously, so parts already holds the interface
            // id string at index 0 and the app id string at index 1 when it is read below.
            List<String> parts = new ArrayList<>();
            App.realminstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    List<StepElement> allsteps = new ArrayList<>();
                    StringBuilder stepidstr = new StringBuilder();
                    // 0-based position of each step in server order, stored so the steps can be
                    // put back in sequence.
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
                        // stepidstr joins each StepElement's getId() with commas, e.g. "a" and
                        // then "a,b"; it becomes the entry's stepids.
                        if (stepidstr.toString().equals("")) {
                            stepidstr.append(stepElement.getId());
                        } else {
                            stepidstr.append(",").append(stepElement.getId());
                        }
                        allsteps.add(stepElement);
                        curinnerindex++;
                        // The sets drop repeats but keep first-seen order: interface ids 7, 3, 7
                        // give "7,3". App ids are handled the same way in pubids.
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
                    // Steps are written before the entry that lists them in stepids;
                    // copyToRealmOrUpdate replaces any stored object with the same primary key.
                    for (StepElement step : allsteps) {
                        realm.copyToRealmOrUpdate(step);
                    }
                    InsElement insElement = new InsElement();
                    insElement.setInsid(data.getData().getId());
                    insElement.setAppid(data.getData().getAppid());
                    insElement.setDescription(data.getData().getDescription());
                    insElement.setStepids(stepidstr.toString());
                    insElement.setPos(finalmaxindex);
                    // New entries start with inpannel 0.
                    insElement.setInpannel(0);
                    insElement.setAppurl(getimgfromappid(data.getData().getAppid()));
                    // The title from the pop takes precedence. If none was set, the server title
                    // is used and also copied into curinstitle, so the word-split lookup below has
                    // a key.
                    if (curinstitle == null || curinstitle.equals("")) {
                        insElement.setTitle(data.getData().getTitle());
                        curinstitle = data.getData().getTitle();
                    } else {
                        insElement.setTitle(curinstitle);
                    }
                    realm.copyToRealmOrUpdate(insElement);
                }
            });
            if (parts.size() > 1) {
                // Results come back in successgrabinterfacesbyids and successgrabpubliccodebyids,
                // which store them in Realm.
                mPresenter.grabinterfacesbyids(parts.get(0));
                mPresenter.grabpubliccodebyids(parts.get(1));
            }
            // 标题尚无分词结果时请求分词
            SplitwordElement splitwordElement=App.realminstance.where(SplitwordElement.class).equalTo("content",curinstitle).findFirst();
            if(splitwordElement==null){
                mPresenter.grabsplitresult(curinstitle);
            }
        } else {
            failaddDialog.show();
            loadcontent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (failaddDialog.isShowing()) {
                        failaddDialog.dismiss();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void showerror(String errorMsg) {
        // The presenter reports which list failed with "1" (hot), "2" (new) or "3" (subjects); any
        // other message changes nothing.
        if (errorMsg.equals("1")) {
            successloadhotlist = 0;
        } else if (errorMsg.equals("2")) {
            successloadnewlist = 0;
        } else if (errorMsg.equals("3")) {
            successloadsubject = 0;
        }
    }

    @Override
    public void successgrabinterfacesbyapp(AllAppInterfacesData data) {

    }

    @Override
    public void successgrabpubliccode(PubliccodeData data) {

    }

    @Override
    public void successgrabinterfacesbyids(AllAppInterfacesData data) {
        // For each returned interface: insert it if it is not stored, overwrite it if its version
        // differs, and skip it if the versions match. Each write runs in its own transaction.
        if (data != null && data.getData() != null) {
            for (AllAppInterfacesData.DataBean bean : data.getData()) {
                // The query runs outside any transaction; the managed object it returns is then
                // changed inside one, which Realm requires for writes.
                InterfaceElement interfaceElement = App.realminstance.where(InterfaceElement.class).equalTo("id", bean.getId()).findFirst();
                if (interfaceElement == null) {
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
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
                } else if (interfaceElement.getVersion() != bean.getVersion()) {
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The id is not rewritten because it is the key the object was found
                            // by.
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

    @Override
    public void successgrabpubliccodebyid(PubliccodeData data) {
        // Stores the single returned public code without comparing versions, replacing any object
        // with the same primary key.
        if (data != null) {
            App.realminstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PubliccodeElement publiccodeElement = new PubliccodeElement();
                    publiccodeElement.setAppid(data.getData().getAppid());
                    publiccodeElement.setCode(data.getData().getCode());
                    publiccodeElement.setId(data.getData().getId());
                    publiccodeElement.setTitle(data.getData().getTitle());
                    publiccodeElement.setVersion(data.getData().getVersion());
                    realm.copyToRealmOrUpdate(publiccodeElement);
                }
            });
        }
    }

    @Override
    public void successgrabpubliccodebyids(AllPubliccodeData data) {
        // Same insert, update-on-version-change or skip rule as successgrabinterfacesbyids,
        // applied to public codes.
        if (data != null && data.getData() != null) {
            for (AllPubliccodeData.DataBean bean : data.getData()) {
                PubliccodeElement publiccodeElement = App.realminstance
                        .where(PubliccodeElement.class)
                        .equalTo("id", bean.getId()).
                                findFirst();
                if (publiccodeElement == null) {
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            PubliccodeElement element = new PubliccodeElement();
                            element.setId(bean.getId());
                            element.setVersion(bean.getVersion());
                            element.setTitle(bean.getTitle());
                            element.setCode(bean.getCode());
                            element.setAppid(bean.getAppid());
                            realm.copyToRealmOrUpdate(element);
                        }
                    });
                } else if (publiccodeElement.getVersion() != bean.getVersion()) {
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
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

    /**
     * Holds the login dialog's views, found once when the dialog is first built, so later calls
     * can attach listeners without searching the layout again.
     */
    class BottomViewHolder {
        TextView loginbtn;
        TextView tiptxt;
        TextView usercettxt;
        TextView codelogin;
    }

    /**
     * The result of checktokenexpire decides what happens. After a successful user load, 1
     * refreshes the token and any value but 2 closes the login dialog. Otherwise 2 or 3 shows the
     * login dialog, 1 refreshes the token and 0 shows a network toast.
     */
    @Override
    public void refreshuser(int success) {
        if (App.getApp().getCurrentuser() != null && success == 1) {
            int check = App.getApp().checktokenexpire();
            if (check != 2) {
                if (check == 1) {
                    mPresenter.refreshtoken();
                }
                App.getApp().getCurrentuser().getData().getUserinfo();
                if (bottomloginDialog != null && bottomloginDialog.isShowing()) {
                    bottomloginDialog.dismiss();
                }
            }
        } else {
            int check = App.getApp().checktokenexpire();
            if (check == 2) {
                //需要重新登录，显示登录框
                showLoginRemindDlalog();
            } else {
                if (check == 1) {
                    mPresenter.refreshtoken();
                } else if (check == 3) {
                    showLoginRemindDlalog();
                } else if (check == 0) {
                    showToastMsg("网络不太好哦~请检查网络");
                }
            }
        }
    }

    @Override
    public void successrefershtoken(Token token) {
        // The token and its expiry are saved under "token" and "expiretime". Expiry is now in
        // seconds plus expires_in, e.g. 1000 + 7200 = 8200. apply() writes asynchronously.
        if (token.getData() != null) {
            SharedPreferences tokenpref = App.getApp().getmUserPref();
            String preftoken = token.getData().getToken();
            SharedPreferences.Editor editor = tokenpref.edit();
            editor.putString("token", preftoken);
            int expiretime = (int) (new Date().getTime() / 1000) + token.getData().getExpires_in();
            editor.putInt("expiretime", expiretime);
            editor.apply();
        }
    }

    @Override
    public void successlogin(AuUser info) {
        // Stores the user and reuses refreshuser with success 1, so the token check runs and the
        // login dialog closes.
        App.getApp().setCurrentuser(info);
        refreshuser(1);
    }

    /**
     * Only permissions not yet granted are requested, with request code 2; mContext is passed as
     * the Activity that receives the result.
     */
    private void requestPhonestate() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        List<String> permissionlist = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int check = ContextCompat.checkSelfPermission(mContext, permissions[i]);
            if (check != PackageManager.PERMISSION_GRANTED) {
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
     * Calls ConnectivityManager's non-public getMobileDataEnabled through reflection. Any failure,
     * such as a missing method or denied access, is printed and counted as enabled, so the one-key
     * button is not blocked.
     */
    public static boolean isMobileEnableReflex(Context context) {
        boolean isMobileDataEnable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            isMobileDataEnable = (boolean) getMobileDataEnabledMethod.invoke(connectivityManager);

        } catch (Exception e) {
            e.printStackTrace();
            isMobileDataEnable = true;
        }
        return isMobileDataEnable;
    }

    private void startonekeylogin() {
        // tipDialog normally exists from initEventAndData; this only builds it if the fragment
        // reached here without one.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(getContext())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载...")
                    .create();
        }
        tipDialog.show();
        // Each verification outcome closes the loading dialog. Only onComplete goes on, marking
        // the fragment as waiting before passing the verification tokens and operator to
        // onekeylogin.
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
                showToastMsg("一键登录失败");
            }
        });
    }

    /**
     * Opens the SMS RegisterPage with eventHandler as its callback, so a completed code entry
     * reaches afterEvent above.
     */
    public void sendCode(Context context) {
        RegisterPage page = new RegisterPage();
        page.setTempCode(null);
        page.setRegisterCallback(eventHandler);
        page.show(context);
    }

    @Override
    public void setwaitingloginstate(int iswaiting, int success) {
        waitingstate = iswaiting;
        if (success == 0) {
            showLoginRemindDlalog();
        }
    }

    /**
     * Does nothing while a login is pending. The dialog and holder are built on the first call;
     * listeners are attached again on every call, and the phone-state permission is requested each
     * time it is missing.
     */
    public void showLoginRemindDlalog() {
        if (waitingstate != 1) {
            if (bottomloginDialog == null) {
                bottomloginDialog = new Dialog(mContext);
                View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_onekeylogin, null);
                bottomloginDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                bottomloginDialog.getWindow().setGravity(Gravity.CENTER);
                bottomloginDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomViewHolder = new BottomViewHolder();
                bottomViewHolder.loginbtn = content.findViewById(R.id.onekeylogin);
                bottomViewHolder.tiptxt = content.findViewById(R.id.tips);
                bottomViewHolder.usercettxt = content.findViewById(R.id.usercettxt);
                bottomViewHolder.codelogin = content.findViewById(R.id.codelogin);
            }
            if (bottomViewHolder != null) {
                int check = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    requestPhonestate();
                }
                bottomViewHolder.loginbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked again at click time because the user may have declined the
                        // request made when the dialog opened; mobile data must also be on before
                        // one-key login starts.
                        int check= ContextCompat.checkSelfPermission(mContext,Manifest.permission.READ_PHONE_STATE);
                        if(check!= PackageManager.PERMISSION_GRANTED){
                            showToastMsg("一键登录功能需要读取电话权限");
                        }else if(!isMobileEnableReflex(mContext)){
                            showToastMsg("一键登录功能需要打开数据流量");
                        }else{
                        bottomloginDialog.dismiss();
                        startonekeylogin();
                        }
                    }
                });
                bottomViewHolder.codelogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the dialog before opening the SMS page so the two do not stack.
                        bottomloginDialog.dismiss();
                        sendCode(mContext);
                    }
                });
                bottomViewHolder.usercettxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, CetActivity.class));
                    }
                });
            }

            // Shown only if not already visible; the privacy policy is then fetched
            // asynchronously, with 2 passed as the SDK argument.
            if (bottomloginDialog != null && !bottomloginDialog.isShowing()) {
                bottomloginDialog.show();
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

    @Override
    public void successsplitword(SplitWordData data) {
        if(data!=null&&data.getData()!=null&&data.getData().getItems().size()>0){
            SplitwordElement splitwordElement=App.realminstance.where(SplitwordElement.class).equalTo("content",data.getData().getText()).findFirst();
            if(splitwordElement==null){
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        SplitwordElement element=new SplitwordElement();
                        element.setContent(data.getData().getText());
                        String buildsplit="";
                        int isopenapp=0;
                        // When the text asks to open an app, the words 应用 and app are also
                        // dropped, e.g. 打开(v) 应用(n) 的(u) 设置(v) becomes "打开##设置".
                        if(data.getData().getText().contains("打开应用")||data.getData().getText().contains("打开app")){
                            isopenapp=1;
                        }
                        for(SplitWordData.DataBean.ItemsBean bean:data.getData().getItems()){
                            if(!bean.getPos().equals("d")&&!bean.getPos().equals("p")&&!bean.getPos().equals("c")&&!bean.getPos().equals("u")&&!bean.getPos().equals("xc")&&!bean.getPos().equals("w")){
                                if(isopenapp==1&&(bean.getItem().equals("应用")||bean.getItem().equals("app"))){
                                    continue;
                                }
                                // The separator goes only between kept words, so the string never
                                // starts with "##"; if every word is dropped the stored value is
                                // "".
                                if(!buildsplit.equals("")){
                                    buildsplit+="##";
                                }
                                buildsplit+=bean.getItem();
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
