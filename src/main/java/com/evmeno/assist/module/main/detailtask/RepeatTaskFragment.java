/*
 * Lets the user set up a repeating schedule for the task open in DetailTaskActivity and submit it
 * through RepeatTaskPresenter. Three tappable rows each open a picker. One is a bottom sheet of
 * date, hour, minute and second wheels for the start time. Another is a bottom sheet of number and
 * unit wheels for the interval, and the third is a numeric text dialog for the repeat count. Each
 * confirmed picker stores its raw value in a field and a display piece in mode2str1..3, and
 * setResultStr joins these pieces into the summary line. The submit button validates those fields
 * and the activity's settings, checks the user's preconditions and asks for confirmation before
 * the presenter uploads. Results come back through uploadsuccess or showerror.
 */
package com.evmeno.assist.module.main.detailtask;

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
import com.evmeno.assist.module.main.detailtask.timepicker.BottomDialog;
import com.evmeno.assist.module.main.detailtask.timepicker.Common;
import com.evmeno.assist.module.main.detailtask.timepicker.TimeRange;
import com.evmeno.assist.module.main.detailtask.timepicker.WheelView;
import com.evmeno.assist.network.entity.SinglePreconditionData;
import com.evmeno.assist.tool.SnackbarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All views, pickers and listeners are set up in initView, which runs from initEventAndData and
 * uses rootView, so the view and picker fields stay null until that hook has run.
 */
public class RepeatTaskFragment extends BaseMVPFragment<RepeatTaskPresenter> implements RepeatTaskContract.IRepeatTaskView {
    TextView localTimeshow1;
    TextView localTimeshow2;
    TextView localTimeshow3;

    TextView localTime;
    TextView localTimerepeat;
    TextView localTimesetresult;
    QMUIRoundButton localsubmitbtn;

    TextView localTimedesigncontent;
    /**
     * Start time parsed from the date and time wheels. It stays null until a confirm parses
     * successfully, and submit refuses to go on while it is null.
     */
    private Date selecteddate;
    private WheelView wheeldate;
    private WheelView wheeltime1;
    private WheelView wheeltime2;
    private WheelView wheeltime3;

    private TextView canceltxt;
    private TextView oktxt;

    private WheelView wheelnumber;
    private WheelView wheeltype;
    private TextView intervalcanceltxt;
    private TextView intervaloktxt;

    private QMUIDialog.EditTextDialogBuilder builder;

    private QMUIDialog timesdialog;
    //底部展开
    private BottomDialog bottomDialog;
    private BottomDialog intervalbottomDialog;
    /**
     * Summary pieces for start time, interval and repeat count, in that order. An empty string
     * means the piece has not been chosen yet.
     */
    private String mode2str1 = "";
    private String mode2str2 = "";
    private String mode2str3 = "";
    /**
     * Raw interval count as the wheel text, "1" to "100". It stays empty until the interval picker
     * is confirmed, and submit checks for that.
     */
    private String intervalselnumber = "";
    /**
     * Index into mutis and mutinames for the chosen interval unit. This index, not the seconds
     * value, is what gets uploaded.
     */
    private int intervalselmuti = 0;
    /**
     * Raw text typed in the repeat-count dialog. "0" means unlimited and empty means unset.
     */
    private String seltimes = "";
    /**
     * Seconds per unit, matched to mutinames by index: minute, hour, day, week. For example, count
     * 5 with index 1 gives 5 × 3600 = 18000 seconds.
     */
    private int mutis[] = {60, 60 * 60, 24 * 60 * 60, 7 * 24 * 60 * 60};
    private String mutinames[] = {"分钟", "小时", "天", "星期"};


    @Override
    protected RepeatTaskPresenter getPresenter() {
        return new RepeatTaskPresenter(mContext, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taskdetail_repeat;
    }

    @Override
    protected void initEventAndData() {
        initView();
    }

    private void clearselected() {
        mode2str1 = "";
        mode2str2 = "";
        mode2str3 = "";
        intervalselnumber = "";
        intervalselmuti = 0;
        seltimes = "";
    }

    /**
     * Joins the non-empty pieces with commas in a fixed order. If the start time is missing, the
     * result starts with a comma: with only the interval piece "间隔5小时" set, the summary reads
     * ",间隔5小时".
     */
    private void setResultStr() {
        String wstr = "";
        if (!mode2str1.equals("")) {
            wstr += mode2str1;
        }
        if (!mode2str2.equals("")) {
            wstr += "," + mode2str2;
        }
        if (!mode2str3.equals("")) {
            wstr += "," + mode2str3;
        }
        localTimesetresult.setText(wstr);
    }

    /**
     * Binds the layout views, builds the three pickers and attaches every click handler. The row
     * listeners use bottomDialog and intervalbottomDialog, which are assigned only near the end of
     * this method. This works because a click can only arrive after the method has returned.
     */
    private void initView() {
        localTimeshow1 = rootView.findViewById(R.id.local_time_show1);
        localTimeshow2 = rootView.findViewById(R.id.local_time_show2);
        localTimeshow3 = rootView.findViewById(R.id.local_time_show3);

        localTime = rootView.findViewById(R.id.local_time_title);
        localTimerepeat = rootView.findViewById(R.id.local_time_repeat);
        localTimesetresult = rootView.findViewById(R.id.local_time_setresult);

        localTimedesigncontent = rootView.findViewById(R.id.local_time_designcontent);

        localsubmitbtn = rootView.findViewById(R.id.taskdetail_submit);

        localTimeshow1.getHeight();
        localTimesetresult.getHeight();

        getResources().getDrawable(R.drawable.hm, getActivity().getTheme());
        getResources().getDrawable(R.drawable.hn, getActivity().getTheme());

        localTimeshow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.show();
            }
        });
        localTimeshow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intervalbottomDialog.show();
            }
        });

        localTimedesigncontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Kept in a field because the confirm action reads the typed text back through
        // builder.getEditText() rather than through the dialog argument.
        builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        timesdialog = builder.setTitle("重复次数")
                .setPlaceholder("请输入重复次数(0表示无限制)")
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
                        CharSequence sequence = builder.getEditText().getText();
                        seltimes = sequence.toString();
                        // Confirming an empty field only closes the dialog. seltimes stays empty,
                        // so submit still reports the count as unset, and the summary is left
                        // unchanged.
                        if (seltimes.equals("")) {
                            dialog.dismiss();
                        } else {
                            // Zero is shown as the unlimited label; any other number is shown as a
                            // repeat count such as "重复3次".
                            if (seltimes.equals("0")) {
                                mode2str3 = "不限次数";
                            } else {
                                mode2str3 = "重复" + seltimes + "次";
                            }
                            setResultStr();
                            dialog.dismiss();
                        }
                    }
                })
                .create();

        localTimeshow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timesdialog.show();
            }
        });

        //----底部展开-------------------------------------------------------------------------------start
        // 第一次选择相关
        View outerview = LayoutInflater.from(getActivity()).inflate(R.layout.time_pickerview, null);
        wheeldate = (WheelView) outerview.findViewById(R.id.weeldate);
        wheeltime1 = (WheelView) outerview.findViewById(R.id.weeltime1);
        wheeltime2 = (WheelView) outerview.findViewById(R.id.weeltime2);
        wheeltime3 = (WheelView) outerview.findViewById(R.id.weeltime3);
        canceltxt = (TextView) outerview.findViewById(R.id.pickview_cancel);
        oktxt = (TextView) outerview.findViewById(R.id.pickview_ok);
        // Interval picker
        View intervalouterview = LayoutInflater.from(getActivity()).inflate(R.layout.item_pickinterval, null);
        // The interval sheet reuses the weeltime1 and weeltime2 ids from its own layout, so these
        // lookups never touch the start-time wheels.
        wheelnumber = (WheelView) intervalouterview.findViewById(R.id.weeltime1);
        wheeltype = (WheelView) intervalouterview.findViewById(R.id.weeltime2);
        intervalcanceltxt = (TextView) intervalouterview.findViewById(R.id.pickview_cancel);
        intervaloktxt = (TextView) intervalouterview.findViewById(R.id.pickview_ok);
        // The number wheel lists 1 to 100, and the unit wheel's positions line up with mutis. Both
        // start at position 0, which means 1 minute.
        wheelnumber.setItems(buildItems(100), 0);
        List<String> itemsname = Arrays.asList(mutinames);
        wheeltype.setItems(itemsname, 0);

        intervalcanceltxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intervalbottomDialog.dismiss();
            }
        });
        intervaloktxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number wheel holds only digit strings, so the parseInt below cannot throw.
                // The product is the interval in seconds and appears only in the toast.
                intervalselnumber = wheelnumber.getSelectedItem();
                intervalselmuti = wheeltype.getSelectedPosition();

                int seltime = Integer.parseInt(intervalselnumber) * mutis[intervalselmuti];
                Toast.makeText(getContext(), seltime + "", Toast.LENGTH_LONG).show();
                // The summary uses the unit's display name from the wheel: count 5 with the hour
                // unit gives "间隔" + "5" + "小时".
                mode2str2 = "间隔" + intervalselnumber + wheeltype.getSelectedItem();

                setResultStr();
                intervalbottomDialog.dismiss();
            }
        });

        // The start-time wheels cover the span from now to 90 days ahead. The change listeners
        // below capture the same range object, so their rebuilt lists stay within it.
        TimeRange timeRange = getTimeRange();
// Set first choice
        wheeldate.setItems(Common.buildDays(timeRange), 0);
        wheeltime1.setItems(Common.buildHourListStart(timeRange), 0);
        wheeltime2.setItems(Common.buildMinuteListStart(timeRange), 0);
        wheeltime3.setItems(Common.buildSecondListStart(timeRange), 0);
// Set change events
        wheeldate.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                List<String> hourlist = Common.buildHoursByDay(wheeldate, timeRange);
                int newIndexHour = hourlist.indexOf(wheeltime1.getSelectedItem());
                wheeltime1.setItems(hourlist, newIndexHour);
                List<String> minlist = Common.buildMinutesByDayHour(wheeldate, wheeltime1, timeRange);
                int newIndexmin = minlist.indexOf(wheeltime2.getSelectedItem());
                wheeltime2.setItems(minlist, newIndexmin);
            }
        });
        // Changing the hour affects only the minute list. The seconds wheel is never rebuilt after
        // its first fill.
        wheeltime1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                List<String> minlist = Common.buildMinutesByDayHour(wheeldate, wheeltime1, timeRange);
                int newindex = minlist.indexOf(wheeltime2.getSelectedItem());
                wheeltime2.setItems(minlist, newindex);
            }
        });
// cancel or dismiss
        canceltxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
// confirm
        oktxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before parsing, so a failed parse gives no visible feedback.
                bottomDialog.dismiss();
                String seldate = wheeldate.getSelectedItem();
                String seltime1 = wheeltime1.getSelectedItem();
                String seltime2 = wheeltime2.getSelectedItem();
                String seltime3 = wheeltime3.getSelectedItem();

                // Parsing succeeds only if the date item reads yyyy-MM-dd and the hour, minute and
                // second items end in 点, 分 and 秒, as the pattern requires.
                String timestr = seldate + " " + seltime1 + ":" + seltime2 + ":" + seltime3;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH点:mm分:ss秒");
                try {
                    Date date = format.parse(timestr);
                    selecteddate = date;

                    SimpleDateFormat formatshow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The summary shows the start in plain yyyy-MM-dd HH:mm:ss followed by the
                    // start marker.
                    mode2str1 = formatshow.format(date) + "开始";
                    setResultStr();

                    Toast.makeText(getContext(), format.format(date), Toast.LENGTH_LONG).show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        // Each sheet gets the view inflated above, so the wheels and buttons it shows are the ones
        // wired earlier in this method.
        bottomDialog = new BottomDialog(getActivity(), R.style.ActionSheetDialogStyle);
        bottomDialog.setContentView(outerview);
        intervalbottomDialog = new BottomDialog(getActivity(), R.style.ActionSheetDialogStyle);
        intervalbottomDialog.setContentView(intervalouterview);

        //----底部展开--------------------------------------------------------------------------------end



        localsubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return of 0 from allseted on the activity's local list means some custom
                // content is unset. Any other value lets the field checks run.
                int allseted = DetailTaskActivity.allseted(DetailTaskActivity.getLocalList());

                //数据完整性检查-start
                if (allseted == 0) {
                    new QMUIDialog.MessageDialogBuilder(getContext())
                            .setTitle("提示")
                            .setMessage("您有部分自定义内容未设置，请设置完成再执行!")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                } else {
                    // The checks run in the order start time, repeat count, interval. Only the
                    // first missing value is reported per tap.
                    if (selecteddate == null) {
                        new QMUIDialog.MessageDialogBuilder(getContext())
                                .setTitle("提示")
                                .setMessage("初始时间未设置!")
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    } else if (seltimes.equals("")) {
                        new QMUIDialog.MessageDialogBuilder(getContext())
                                .setTitle("提示")
                                .setMessage("重复次数未设置!")
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    } else if (intervalselnumber.equals("")) {
                        new QMUIDialog.MessageDialogBuilder(getContext())
                                .setTitle("提示")
                                .setMessage("执行间隔未设置!")
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    } else {
                        DetailTaskActivity activity = (DetailTaskActivity) getActivity();
                        // A precondition is unmet when its condition id is not among the user's
                        // comma-separated ids, and its title is then added to remandstr. The check
                        // is skipped when conids or its data is null. When the user's id string is
                        // null, every entry counts as unmet.
                        SinglePreconditionData conids = new SinglePreconditionData();
                        String useridstr = App.getApp().getCurrentuser().getData().getUserinfo().getPreconditions();

                        int needremand = 0;
                        String remandstr = "";
                        if (conids != null && conids.getData() != null) {
                            if (useridstr == null) {
                                needremand = 1;
                                for (SinglePreconditionData.DataBean bean : conids.getData()) {
                                    if (!remandstr.equals("")) {
                                        remandstr = remandstr + ",";
                                    }
                                    remandstr = remandstr + bean.getTitle();
                                }
                            } else {
                                String allids[] = useridstr.split(",");
                                for (SinglePreconditionData.DataBean bean : conids.getData()) {
                                    int found = 0;
                                    for (String tmp : allids) {
                                        // Ids are compared as strings, so "12" matches condition
                                        // 12 but " 12" with a leading space does not.
                                        if (tmp.equals("" + bean.getConditionid())) {
                                            found = 1;
                                            break;
                                        }
                                    }
                                    if (found == 0) {
                                        needremand = 1;
                                        if (!remandstr.equals("")) {
                                            remandstr = remandstr + ",";
                                        }
                                        remandstr = remandstr + bean.getTitle();
                                    }
                                }
                            }
                        }

                        // Any unmet precondition blocks the upload and lists the titles, for
                        // example "<A,B>". Otherwise the user must still confirm before anything
                        // is sent.
                        if (needremand == 1) {
                            new QMUIDialog.MessageDialogBuilder(getContext())
                                    .setTitle("提示")
                                    .setMessage("您当前执行的任务有部分前置条件未满足 <" + remandstr + "> ,请完成认证后再执行.")
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create(R.style.QMUI_Dialog).show();
                        } else {
                            new QMUIDialog.MessageDialogBuilder(getContext())
                                    .setTitle("提交执行")
                                    .setMessage("确定提交定时重复任务吗？")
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
                                            // Start time in whole seconds since the epoch,
                                            // narrowed to int. For example, 1700000000123 ms
                                            // becomes 1700000000.
                                            int starttime = (int) (selecteddate.getTime() / 1000);
                                            int seltimesnumber;
                                            // The count dialog limits input to digits but not to
                                            // length. A value beyond int range lands in the catch,
                                            // shows a toast and aborts the upload.
                                            try {
                                                seltimesnumber = Integer.parseInt(seltimes);
                                            } catch (NumberFormatException e) {
                                                Toast.makeText(getContext(), "重复次数无效!", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            // This parse cannot throw, because the interval text
                                            // always comes from the 1..100 number wheel.
                                            int intervalselnumbern = Integer.parseInt(intervalselnumber);
                                            String generatestr = activity.generatestr(DetailTaskActivity.getLocalList());
                                            // Arguments in order are the task, app and category
                                            // fields from the activity, then the start seconds,
                                            // exectimes 0, failtimes 0, and alltimes from the
                                            // count (0 for unlimited). After those come the
                                            // interval number, the unit index, state 0 and the
                                            // generated settings string.
                                            mPresenter.uploadrepeatworks(activity.getTaskid(), activity.getAppid(), activity.getName(), activity.getImgurl(),
                                                    activity.getAppname(), activity.getCatename(), activity.getCateid(), starttime, 0, 0, seltimesnumber,
                                                    intervalselnumbern, intervalselmuti, 0, generatestr);
                                        }
                                    })
                                    .create(R.style.QMUI_Dialog).show();
                        }

                    }
                }
            }
        });
    }

    /**
     * Switches the custom-content row label to its edited text; setUnsetState switches it back to
     * the empty label.
     */
    public void setEditedState() {
        localTimedesigncontent.setText("修改");
    }

    public void setUnsetState() {
        localTimedesigncontent.setText("无");
    }

    /**
     * The range starts at the current moment and ends 90 days later by day of year, so a range
     * begun in late December rolls into the next year.
     */
    private TimeRange getTimeRange() {
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();

        calendarEnd.add(Calendar.DAY_OF_YEAR, 90);
        TimeRange timeRange = new TimeRange();
        timeRange.setStart_time(calendarStart.getTime());
        timeRange.setEnd_time(calendarEnd.getTime());
        return timeRange;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Builds the list "1".."max"
    private List<String> buildItems(int max) {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= max; i++) {
            list.add("" + i);
        }
        return list;
    }


    /**
     * Implements the view contract's success callback. It only shows the notice and leaves every
     * picker value as it was, so a second submit would upload the same schedule again.
     */
    @Override
    public void uploadsuccess() {
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle("提示")
                .setMessage("成功提交重复定时任务\n1.您可在主页->任务管理页面中管理重复定时任务\n2.只有软件处于工作状态才会执行定时任务，请通过悬浮窗或者主页切换进入工作状态")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Shows the error message in a snackbar styled as danger, centred and pinned to the top of the
     * root view.
     */
    @Override
    public void showerror(String msg) {
        SnackbarUtils.Long(rootView, msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }


}
