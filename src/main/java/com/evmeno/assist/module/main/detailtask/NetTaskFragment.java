/*
 * Builds the screen for submitting a batch network task: how many times it runs, when it starts
 * (now, at a chosen moment, or repeating on an interval), and for some users a reward type and
 * amount. initView finds the views, builds the dialogs and wheel pickers, and wires every
 * listener; the listeners write their choices into shared fields such as selectedtimemode,
 * selecteddate, the interval fields and execamount. The submit button checks those fields in a
 * fixed order, asks for confirmation, and hands the collected values and the script built by
 * DetailTaskActivity to the presenter's uploadnetworks. The presenter reports back through
 * uploadsuccess, showerror and successgetavadevices.
 */
package com.evmeno.assist.module.main.detailtask;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.customlize.CustomActivity;
import com.evmeno.assist.module.main.detailtask.timepicker.BottomDialog;
import com.evmeno.assist.module.main.detailtask.timepicker.Common;
import com.evmeno.assist.module.main.detailtask.timepicker.TimeRange;
import com.evmeno.assist.module.main.detailtask.timepicker.WheelView;
import com.evmeno.assist.network.entity.AvaDeviceData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.tool.SnackbarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The host activity must be a DetailTaskActivity, because initView casts getActivity() to it to
 * read the task data, the reward and the custom-content list.
 */
public class NetTaskFragment extends BaseMVPFragment<NetTaskPresenter> implements NetTaskContract.INetTaskView {

    TextView netTimeshow1;
    TextView netTimeshow2;
    TextView netTimeshow3;
    TextView netTime;
    TextView netTimerightnow;
    TextView netTimesettime;
    TextView netTimerepeat;
    TextView netTimesetresult;
    TextView netTimedesigncontent;
    TextView netAmount;
    TextView netAmountresult;

    private TextView rewardtitle;
    private TextView rewardjewel;
    private TextView rewardmoney;
    private TextView rewardsetamount;
    private TextView rewardsetresult;
    private TextView amounttitle;
    private TextView consume;

    private View rewardbanner;

    private int selectedtimemode = 0;  // 0 RIGHTNOW 1 SETTIME  2 INTERVAL
    /**
     * Three parts of the repeat-mode summary: start time, interval length and interval mode, in
     * that order. setResultStr joins them into netTimesetresult.
     */
    private String mode2str1 = "";
    private String mode2str2 = "";
    private String mode2str3 = "";

    /**
     * Raw text of the chosen interval count from the number wheel, "1" to "100". It stays empty
     * until the interval picker is confirmed, and submit checks for that emptiness in repeat mode.
     */
    private String intervalselnumber = "";
    /**
     * Position in the unit wheel, used as an index into both mutis and mutinames; it is also sent
     * to the presenter as the interval unit.
     */
    private int intervalselmuti = 0;

    /**
     * Index picked in the interval-mode checkable dialog: 0 for the first item, 1 for the second.
     * It is sent on submit in every time mode.
     */
    private int selintervalmode = 0;

    /**
     * Task count exactly as typed. The empty string means "not set", and submit blocks on it.
     */
    private String execamount = "";

    private BottomDialog bottomDialog;
    /**
     * Moment parsed from the date and time wheels. It is null until the picker is confirmed, and
     * clearselected resets it. In modes 1 and 2 it gives the start time sent on submit.
     */
    private Date selecteddate;
    private WheelView wheeldate;
    private WheelView wheeltime1;
    private WheelView wheeltime2;
    private WheelView wheeltime3;
    private WheelView wheeltype;
    private WheelView wheelnumber;
    private TextView canceltxt;
    private TextView oktxt;
    private TextView intervalcanceltxt;
    private TextView intervaloktxt;
    private BottomDialog intervalbottomDialog;
    private QMUIRoundButton netsubmitbtn;
    private QMUIDialog amountdialog;
    private QMUIDialog rewardamountdialog;

    private QMUIDialog.EditTextDialogBuilder rewardamountbuilder;
    private QMUIDialog.EditTextDialogBuilder amountbuilder;

    private QMUIDialog intervalmodedialog;

    /**
     * Seconds per interval unit, in the same order as mutinames: minute, hour, day, week. For
     * example, index 3 gives 7*24*60*60 = 604800.
     */
    private int[] mutis = {60,60 *60,24 * 60 * 60,7 * 24 * 60 * 60};

    /**
     * Labels for the unit wheel. Their order must match mutis, because one selected position
     * indexes both arrays.
     */
    private String[] mutinames = {"分钟","小时","天","星期"};

    private int rewardmode = 0; // 0 宝石 1 钱
    private int rewardamount = 0;// 奖励数额
    private int curreward = 0;// 当前任务单次消耗

    /**
     * Supplies the presenter that the rest of the class reaches through mPresenter, for the device
     * query and the upload.
     */
    @Override
    protected NetTaskPresenter getPresenter() {
        return new NetTaskPresenter(mContext, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frgment_taskdetail_net;
    }

    /**
     * All setup lives in initView, which reads rootView. So the layout from getLayoutId must
     * already be inflated when this runs.
     */
    @Override
    protected void initEventAndData() {
        initView();
    }


    /**
     * Wipes every time and interval choice when the user switches time mode, so values from one
     * mode never reach a submit in another. execamount and the reward fields are kept.
     */
    private void clearselected(){
        mode2str1 = "";
        mode2str2 = "";
        mode2str3 = "";
        intervalselnumber = "";
        intervalselmuti = 0;
        selintervalmode = 0;
        selecteddate = null;
    }

    /**
     * Joins the non-empty parts with commas. Only the second and third parts get a leading comma,
     * so with only mode2str2 set to "A" the result is ",A".
     */
    private void setResultStr(){
        String wstr = "";
        if (!mode2str1.equals("")){
            wstr += mode2str1;
        }
        if (!mode2str2.equals("")){
            wstr += ","+mode2str2;
        }
        if (!mode2str3.equals("")){
            wstr += ","+mode2str3;
        }
        netTimesetresult.setText(wstr);
    }

    /**
     * Sets up in order: view lookups, reward section, mode toggles, dialogs, wheel pickers, submit
     * button, then the device-count query and the consumption label. Several click handlers use
     * dialogs created further down in this method. That works only because clicks can arrive only
     * after this method has returned.
     */
    private void initView(){
        netTimeshow1 = rootView.findViewById(R.id.net_time_show1);
        netTimeshow2 = rootView.findViewById(R.id.net_time_show2);
        netTimeshow3 = rootView.findViewById(R.id.net_time_show3);

        netTime = rootView.findViewById(R.id.net_time_title);
        netTimerightnow = rootView.findViewById(R.id.net_time_rightnow);
        netTimesettime = rootView.findViewById(R.id.net_time_settime);
        netTimerepeat = rootView.findViewById(R.id.net_time_repeat);
        netTimesetresult = rootView.findViewById(R.id.net_time_setresult);
        netTimedesigncontent = rootView.findViewById(R.id.net_time_designcontent);
        netsubmitbtn = rootView.findViewById(R.id.taskdetail_submit);

        netAmount = rootView.findViewById(R.id.net_amount_set);
        netAmountresult = rootView.findViewById(R.id.net_amount_setresult);

        rewardbanner = rootView.findViewById(R.id.net_reward_banner);
        rewardtitle = rootView.findViewById(R.id.net_reward_title);
        rewardjewel = rootView.findViewById(R.id.net_reward_jewel);
        rewardmoney = rootView.findViewById(R.id.net_reward_money);
        rewardsetamount = rootView.findViewById(R.id.net_reward_set);
        rewardsetresult = rootView.findViewById(R.id.net_reward_setresult);

        amounttitle = rootView.findViewById(R.id.net_amount_title);

        consume = rootView.findViewById(R.id.consume);


        // These heights are read once and captured by the listeners below. MoveAnim uses them as
        // open targets for the sections it expands.
        final int height1 = netTimeshow1.getHeight();
        final int height2 = netTimesetresult.getHeight();
        final int height3 = netAmountresult.getHeight();
        final int height4 = rewardsetresult.getHeight();

        // The first icon marks the selected option in each radio-like group, and the second marks
        // the others. Each toggle handler swaps icons on all members of its group.
        final Drawable drawableon = getResources().getDrawable(R.drawable.hm,getActivity().getTheme());
        final Drawable drawableoff = getResources().getDrawable(R.drawable.hn,getActivity().getTheme());

        selectedtimemode = 0;


        // The reward controls are enabled only when base info is present and the current user's
        // mobile number appears in the comma-separated list from the first base-data entry.
        // Otherwise the reward views are left as the layout has them, and rewardmode and
        // rewardamount stay 0 but are still sent on submit.
        if (App.getApp().getCurrentuser() != null && App.getApp().getCurrentuser().getData() != null
                && App.getApp().getCurbaseinfo() != null
                && App.getApp().getCurbaseinfo().getData() != null
                && App.getApp().getCurbaseinfo().getData().getBasedata() != null &&
                App.getApp().getCurbaseinfo().getData().getBasedata().size() > 0){
            BaseInfoData.DataBean.BasedataBean bean = App.getApp().getCurbaseinfo().getData().getBasedata().get(0);
            if (bean != null && bean.getAbusers() != null && !bean.getAbusers().equals("")){
                String[] allusers = bean.getAbusers().split(",");
                if (allusers != null && allusers.length > 0){
                    String phone = "";

                    // Compares each listed entry with the user's mobile number. The first match
                    // turns on and wires the reward controls, then the loop stops.
                    for (String u : allusers){
                        phone = App.getApp().getCurrentuser().getData().getUserinfo().getMobile();
                        if (u.equals(phone)){
                            // show the reward settings
                            rewardbanner.setVisibility(View.VISIBLE);
                            rewardtitle.setVisibility(View.VISIBLE);
                            rewardjewel.setVisibility(View.VISIBLE);
                            rewardmoney.setVisibility(View.VISIBLE);
                            rewardsetamount.setVisibility(View.VISIBLE);
                            rewardsetresult.setVisibility(View.VISIBLE);

                            rewardjewel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rewardmode = 0;
                                    rewardjewel.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
                                    rewardmoney.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
                                }
                            });

                            rewardmoney.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rewardmode = 1;
                                    rewardjewel.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
                                    rewardmoney.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
                                }
                            });

                            // rewardamountdialog is created later in initView. The isShowing check
                            // keeps repeated taps from reopening a dialog that is already visible.
                            rewardsetamount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!rewardamountdialog.isShowing()){
                                        rewardamountdialog.show();
                                    }
                                }
                            });

                            // Stops after the first match, so duplicate entries in the list cannot
                            // attach the listeners twice.
                            break;
                        }
                    }

                }
            }
        }


        // Opens the task-count input dialog unless it is already showing.
        netAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!amountdialog.isShowing()){
                    amountdialog.show();
                }
            }
        });

        netTimerightnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the mode actually changes. It collapses all three picker rows and
                // the summary, and clears earlier choices, because "run now" needs no time input.
                if (selectedtimemode != 0) {
                    clearselected();
                    MoveAnim.getInstance().animateClose(netTimeshow1);
                    MoveAnim.getInstance().animateClose(netTimeshow2);
                    MoveAnim.getInstance().animateClose(netTimeshow3);
                    MoveAnim.getInstance().animateClose(netTimesetresult);

                    netTimesettime.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
                    netTimerightnow.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
                    netTimerepeat.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);

                    selectedtimemode = 0;
                }
            }
        });

        netTimesettime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to a fixed time shows only the first picker row and the summary. Any
                // earlier selection is cleared, so a new date must be picked before submit passes
                // the mode-1 check.
                if (selectedtimemode != 1){
                    clearselected();
                    MoveAnim.getInstance().animateOpen(netTimeshow1,height1);
                    MoveAnim.getInstance().animateClose(netTimeshow2);
                    MoveAnim.getInstance().animateClose(netTimeshow3);
                    MoveAnim.getInstance().animateOpen(netTimesetresult,height2);

                    netTimeshow1.setText("指定执行时间");
                    netTimesetresult.setText("");



                    netTimesettime.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);
                    netTimerightnow.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
                    netTimerepeat.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);

                    selectedtimemode = 1;

                }

            }
        });

        netTimerepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeat mode needs a start time, an interval length and an interval mode, so all
                // three rows open under new labels, along with an empty summary.
                if (selectedtimemode != 2){
                    clearselected();
                    MoveAnim.getInstance().animateOpen(netTimeshow1,height1);
                    // All three picker rows open to the height of the first row.
                    MoveAnim.getInstance().animateOpen(netTimeshow2,height1);
                    MoveAnim.getInstance().animateOpen(netTimeshow3,height1);
                    MoveAnim.getInstance().animateOpen(netTimesetresult,height2);

                    netTimeshow1.setText("基础开始时间");
                    netTimeshow2.setText("间隔时长");
                    netTimeshow3.setText("间隔模式");
                    netTimesetresult.setText("");

                    netTimesettime.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
                    netTimerightnow.setCompoundDrawablesWithIntrinsicBounds(drawableoff,null,null,null);
                    netTimerepeat.setCompoundDrawablesWithIntrinsicBounds(drawableon,null,null,null);

                    selectedtimemode = 2;
                }

            }
        });

        // The same date and time picker serves both the fixed-time and the repeat-start choice.
        // The oktxt handler decides which summary to update from selectedtimemode.
        netTimeshow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.show();
            }
        });

        netTimeshow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intervalbottomDialog.show();
            }
        });

        netTimedesigncontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the custom-content editor with type 1 only when the network list from
                // DetailTaskActivity has entries; otherwise it shows a top snackbar.
                if (DetailTaskActivity.getNetlist() != null &&
                        DetailTaskActivity.getNetlist().size() > 0){
                    CustomActivity.startWithType(getActivity(),1);
                }
                else {
                    SnackbarUtils.Long(rootView, "没有内容需要设置").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                }
            }
        });

        // Reward amount input. Confirming with text stores the number and reveals the result line;
        // confirming empty input changes nothing.
        rewardamountbuilder = new QMUIDialog.EditTextDialogBuilder(getContext());
        rewardamountdialog = rewardamountbuilder
                .setTitle("奖励数额")
                .setPlaceholder("请输入奖励数额")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDefaultText("")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence sequence = rewardamountbuilder.getEditText().getText();
                        if (!sequence.toString().equals("")){
                            try {
                                // If parsing fails, for example on a value above
                                // Integer.MAX_VALUE, rewardamount keeps its previous value, and
                                // that value is still displayed.
                                rewardamount = Integer.parseInt(sequence.toString());
                            } catch (NumberFormatException e) {
                            }
                            rewardsetresult.setText("数额:" + rewardamount);
                            MoveAnim.getInstance().animateOpen(rewardsetresult,height4);
                        }
                        dialog.dismiss();
                    }
                }).create();

        // Task-count input. The entered text is kept as typed; the number is parsed again both
        // here and at submit.
        amountbuilder = new QMUIDialog.EditTextDialogBuilder(getContext());
        amountdialog = amountbuilder.setTitle("任务数量")
                .setPlaceholder("请输入任务数量(>0)")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDefaultText("")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence sequence = amountbuilder.getEditText().getText();
                        // Assigned before the empty check, so confirming a blank field resets
                        // execamount to "" and submit blocks again.
                        execamount = sequence.toString();
                        if (!execamount.equals("")){
                            netAmountresult.setText("任务数量:" + execamount);
                            MoveAnim.getInstance().animateOpen(netAmountresult,height3);

                            try {
                                // reward is stored in hundredths of a gem, and integer division
                                // drops the fraction. With curreward 250 and 3 tasks: 250*3/100 =
                                // 7. If the count cannot be parsed, the consumption label keeps
                                // its old text.
                                int total = curreward * Integer.parseInt(execamount) / 100;
                                consume.setText("总计消耗宝石: " + total + "个");
                            } catch (NumberFormatException e) {
                            }
                        }
                        dialog.dismiss();
                    }
                }).create();




        // Item 0 is checked initially, which matches the default of 0 in selintervalmode. A tap
        // stores the index, updates the third summary part and closes the dialog.
        intervalmodedialog = new QMUIDialog.CheckableDialogBuilder(getContext())
                .setCheckedIndex(0)
                .addItems(new String[]{"无偏移(标准时间间隔)", "随机偏移(间隔随机时间)"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selintervalmode = which;
                        if (which == 0){
                            mode2str3 = "模式:标准";
                        }
                        else if (which == 1){
                            mode2str3 = "模式:随机偏移";
                        }
                        setResultStr();
                        dialog.dismiss();
                    }
                })
                .create();

        netTimeshow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intervalmodedialog.show();
            }
        });

        View outerview = LayoutInflater.from(getActivity()).inflate(R.layout.time_pickerview, null);
        wheeldate =  outerview.findViewById(R.id.weeldate);
        wheeltime1 = outerview.findViewById(R.id.weeltime1);
        wheeltime2 =  outerview.findViewById(R.id.weeltime2);
        wheeltime3 =  outerview.findViewById(R.id.weeltime3);
        canceltxt = outerview.findViewById(R.id.pickview_cancel);
        oktxt = outerview.findViewById(R.id.pickview_ok);


        View intervalouterview = LayoutInflater.from(getActivity()).inflate(R.layout.item_pickinterval, null);
        wheelnumber =  intervalouterview.findViewById(R.id.weeltime1);
        wheeltype = intervalouterview.findViewById(R.id.weeltime2);
        intervalcanceltxt = intervalouterview.findViewById(R.id.pickview_cancel);
        intervaloktxt = intervalouterview.findViewById(R.id.pickview_ok);

        // Fills the number wheel with "1" to "100", so the parse in the interval confirm handler
        // always succeeds.
        wheelnumber.setItems(buildItems(100), 0);
        wheeltype.setItems(Arrays.asList(mutinames), 0);


        intervalcanceltxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intervalbottomDialog.dismiss();
            }
        });

        intervaloktxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads both wheels when the user confirms. Values from the number wheel are
                // stored even outside repeat mode, but the summary updates only in mode 2.
                intervalselnumber = wheelnumber.getSelectedItem();
                intervalselmuti = wheeltype.getSelectedPosition();
                int setmpnumber = 0;
                try{
                    setmpnumber = Integer.parseInt(intervalselnumber);
                }catch (Exception e){}
                // seltime is the interval in seconds, used here only for the toast. For example, 5
                // with unit index 1 gives 5*3600 = 18000. The largest case, 100*604800 = 60480000,
                // fits in an int.
                int seltime = setmpnumber * mutis[intervalselmuti];

                Toast.makeText(getContext(), seltime + "", Toast.LENGTH_LONG).show();

                if (selectedtimemode == 2){
                    mode2str2 = "间隔" + intervalselnumber + wheeltype.getSelectedItem();
                    setResultStr();
                }

                intervalbottomDialog.dismiss();
            }
        });

        // One range, from now to 90 days ahead, drives the initial lists of all four time wheels
        // and later rebuilds. The listeners capture it, so it stays fixed for the life of the
        // view.
        final TimeRange timeRange = getTimeRange();
        wheeldate.setItems(Common.buildDays(timeRange), 0);
        wheeltime1.setItems(Common.buildHourListStart(timeRange), 0);
        wheeltime2.setItems(Common.buildMinuteListStart(timeRange), 0);
        wheeltime3.setItems(Common.buildSecondListStart(timeRange), 0);

        //设置滚轮选中项改变时的监听
        wheeldate.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                List minlist;
                // When the day changes, the hour and minute lists are rebuilt for that day through
                // Common. The seconds wheel is not rebuilt.
                List hourlist = Common.buildHoursByDay(wheeldate, timeRange);
                // Tries to keep the earlier hour selected. If that hour is absent from the new
                // list, indexOf returns -1, and setItems receives that value.
                int newIndexHour = hourlist.indexOf(wheeltime1.getSelectedItem());
                wheeltime1.setItems(hourlist, newIndexHour);
                minlist = Common.buildMinutesByDayHour(wheeldate, wheeltime1, timeRange);
                int newIndexmin = minlist.indexOf(wheeltime2.getSelectedItem());
                wheeltime2.setItems(minlist, newIndexmin);

            }
        });

        wheeltime1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                List minlist;
                // Changing the hour rebuilds only the minute list for the current day and hour,
                // again keeping the old minute when it still exists.
                minlist = Common.buildMinutesByDayHour(wheeldate, wheeltime1, timeRange);

                int newindex = minlist.indexOf(wheeltime2.getSelectedItem());
                wheeltime2.setItems(minlist, newindex);
            }
        });

        canceltxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        oktxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker closes first, whether or not the chosen text parses.
                bottomDialog.dismiss();

                String seldate = wheeldate.getSelectedItem();
                String seltime1 = wheeltime1.getSelectedItem();
                String seltime2 = wheeltime2.getSelectedItem();
                String seltime3 = wheeltime3.getSelectedItem();

                // Joins the selected wheel texts into one string. The parse below needs it to
                // match the pattern's layout exactly.
                String timestr = seldate+" "+seltime1+":" + seltime2 +":" + seltime3;

                // Non-ASCII characters in a SimpleDateFormat pattern are treated as literal text.
                // So parsing succeeds only when the wheel items carry the same suffix characters;
                // on a ParseException the stack trace is printed and nothing is stored.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH点:mm分:ss秒");
                try {
                    Date date = format.parse(timestr);
                    selecteddate = date;

                    SimpleDateFormat formatshow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // In mode 1 the chosen time replaces the whole summary. In mode 2 it becomes
                    // the first summary part. In mode 0 selecteddate is still set, but submit
                    // ignores it.
                    if (selectedtimemode == 1){
                        netTimesetresult.setText("执行时间:" + formatshow.format(date));
                    }
                    else if (selectedtimemode == 2){
                        mode2str1 = formatshow.format(date) + "开始";
                        setResultStr();
                    }
                    Toast.makeText(getContext(), format.format(date), Toast.LENGTH_LONG).show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        // Both bottom sheets share one style and get their wheel layouts here, after all the
        // listeners inside those layouts are wired.
        bottomDialog = new BottomDialog(getActivity(), R.style.ActionSheetDialogStyle);
        bottomDialog.setContentView(outerview);


        intervalbottomDialog = new BottomDialog(getActivity(), R.style.ActionSheetDialogStyle);
        intervalbottomDialog.setContentView(intervalouterview);


        netsubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // DetailTaskActivity.allseted returns 0 when some custom content is still unset.
                // Submission checks run in a fixed order: custom content, task count, fixed-time
                // date, then the repeat-mode fields; the first failure shows a message and stops.
                int allseted = DetailTaskActivity.allseted(DetailTaskActivity.getNetlist());

                if (allseted == 0){
                    new QMUIDialog.MessageDialogBuilder(getContext())
                            .setTitle("提示")
                            .setMessage("您有部分自定义内容未设置，请设置完成再执行!")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }).create(R.style.QMUI_Dialog).show();
                }
                else if (execamount.equals("")){
                    new QMUIDialog.MessageDialogBuilder(getContext())
                            .setTitle("提示")
                            .setMessage("请先设置执行数量!")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }).create(R.style.QMUI_Dialog).show();
                }
                else if (selectedtimemode == 1 && selecteddate == null){
                    new QMUIDialog.MessageDialogBuilder(getContext())
                            .setTitle("提示")
                            .setMessage("执行时间未设置!")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }).create(R.style.QMUI_Dialog).show();
                }
                else{
                    // Repeat mode needs both a start date and an interval count. The interval mode
                    // is not checked because it defaults to 0.
                    if (selectedtimemode == 2){
                        if (selecteddate == null){
                            new QMUIDialog.MessageDialogBuilder(getContext())
                                    .setTitle("提示")
                                    .setMessage("执行时间未设置!")
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    }).create(R.style.QMUI_Dialog).show();

                            return;
                        }

                        // Each early return leaves the confirmation dialog unopened, so nothing is
                        // uploaded.
                        if (intervalselnumber.equals("")){
                            new QMUIDialog.MessageDialogBuilder(getContext())
                                    .setTitle("提示")
                                    .setMessage("间隔时长未设置!")
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    }).create(R.style.QMUI_Dialog).show();
                            return;
                        }

                    }

                    // All checks passed. The upload happens only after the user confirms this
                    // dialog.
                    new QMUIDialog.MessageDialogBuilder(getContext())
                            .setTitle("提交执行")
                            .setMessage("确定要提交吗？")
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

                                    // 生成相应的脚本
                                    DetailTaskActivity activity = (DetailTaskActivity)getActivity();
                                    int starttime;

                                    // The start time is in whole seconds, from dividing
                                    // milliseconds by 1000 and narrowing to int. "Run now" uses
                                    // the moment of confirmation, and the other modes use
                                    // selecteddate, which the checks above require.
                                    if (selectedtimemode == 0){
                                        starttime = (int) (new Date().getTime() / 1000);
                                    }
                                    else{
                                        starttime = (int) (selecteddate.getTime() / 1000);
                                    }

                                    // These defaults go to the presenter when parsing is skipped
                                    // or fails. Outside repeat mode the interval count stays 0.
                                    int selintervalnumber = 0;
                                    int execamountnumber = 0;
                                    int selintervalmuti = intervalselmuti;
                                    // Both parses share one try block. If the interval parse
                                    // throws, the task-count parse is skipped too, and
                                    // execamountnumber stays 0.
                                    try{
                                        if (!intervalselnumber.equals("")){
                                            selintervalnumber = Integer.parseInt(intervalselnumber);
                                        }
                                        execamountnumber = Integer.parseInt(execamount);
                                    }
                                    catch (Exception e){

                                    }

                                    // The activity turns the current network list into the script
                                    // text that is uploaded with the task.
                                    String generatestr = activity.generatestr(DetailTaskActivity.getNetlist());

                                    // Sends the task identity from the activity plus every choice
                                    // gathered on this screen. Success and failure come back
                                    // through uploadsuccess and showerror.
                                    mPresenter.uploadnetworks(activity.getTaskid(),
                                            activity.getName(),
                                            activity.getImgurl(),
                                            activity.getAppname(),
                                            activity.getAppid(),
                                            activity.getCatename(),
                                            activity.getCateid(),
                                            starttime,
                                            selintervalnumber,
                                            selintervalmuti,
                                            selintervalmode,
                                            selectedtimemode,
                                            execamountnumber,
                                            generatestr,
                                            rewardmode,
                                            rewardamount);
                                }
                            }).create(R.style.QMUI_Dialog).show();
                }
            }
        });

        // Asks for available devices only when the first base-data entry has its flag equal to 1.
        // The answer arrives in successgetavadevices, which rewrites the count title.
        if (App.getApp().getCurbaseinfo() != null &&
                App.getApp().getCurbaseinfo().getData() != null &&
                App.getApp().getCurbaseinfo().getData().getBasedata() != null &&
                App.getApp().getCurbaseinfo().getData().getBasedata().size() > 0 &&
                App.getApp().getCurbaseinfo().getData().getBasedata().get(0).getOpenonlineamount() == 1){
            DetailTaskActivity activity = (DetailTaskActivity) getActivity();
            mPresenter.getavailabledevices(activity.getTaskid());
        }

        // curreward feeds the total-consumption calculation in the task-count dialog. The
        // single-run label divides by 100 with truncation; for example, 250 becomes 2.
        DetailTaskActivity activity = (DetailTaskActivity) getActivity();
        int reward = activity.getReward();
        curreward = reward;
        consume.setText("单次消耗宝石: " + (reward/100) + "个");
    }

     /**
      * Sets the custom-content entry's label to the text used once content has been edited.
      */
     public void setEditedState(){
        netTimedesigncontent.setText("修改");
     }

     /**
      * Sets the custom-content entry's label back to the text used when nothing is configured.
      */
     public void setUnsetState(){
        netTimedesigncontent.setText("无");
     }

    /**
     * 注意：这里设置的是默认时间
     */
    private TimeRange getTimeRange() {

        // The range starts at the current moment and ends 90 days later. Calendar.add on
        // DAY_OF_YEAR carries over month and year boundaries.
        Calendar calendarStart = Calendar.getInstance();

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.DAY_OF_YEAR, 90);


        TimeRange timeRange = new TimeRange();
        timeRange.setStart_time(calendarStart.getTime());
        timeRange.setEnd_time(calendarEnd.getTime());
        return timeRange;
    }


    /**
     * Returns the strings "1" to max in ascending order; with max 0 or less the list is empty.
     */
    private List<String> buildItems(int max) {
        List<String> list = new ArrayList<>();
        for (int i=1;i<=max;i++){
            list.add(""+i);
        }
        return list;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * View callback after an upload succeeds. It only shows a confirmation dialog, and the
     * selections on this screen stay as they were.
     */
    @Override
    public void uploadsuccess() {
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle("提示")
                .setMessage("成功提交批量任务\n您可在主页->管理与收藏页面中查看执行进度")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).create(R.style.QMUI_Dialog).show();

    }

    /**
     * View callback for failures. It shows the message in a red snackbar at the top of rootView.
     */
    @Override
    public void showerror(String msg) {

        SnackbarUtils.Long(rootView, msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    /**
     * Updates the count title with the maximum and currently active device numbers. If the
     * response or its data is null, the title stays unchanged.
     */
    @Override
    public void successgetavadevices(AvaDeviceData data) {
        if (data != null && data.getData() != null){
            amounttitle.setText("数量(最大数量 " + data.getData().getNum() + " / 当前可立即执行数量 " + data.getData().getActivenum() + " )");
        }
    }
}
