/*
 * Shows the details of one local plan, passed in as intent extras by start, and lets the user
 * pause, resume or delete it through the presenter. initEventAndData copies the extras into
 * fields, fills the labels once and wires the buttons. Each button opens a confirmation dialog,
 * and that dialog's OK action calls the presenter. The presenter answers through
 * successChangelocalplanstate, successDellocalplan or showerrormsg. The first two update the
 * shared state, changedstate and isdel fields, which handleback packs into the result when the
 * screen closes by the back row, the back key or a delete.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.tool.SnackbarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalPlanDetailActivity extends BaseActivity<LocalPlanDetailPresenter> implements LocalPlanDetailContract.ILocalPlanDetailView {
    @Override
    protected LocalPlanDetailPresenter getPresenter() {
        return new LocalPlanDetailPresenter(mContext, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_localplandetail;
    }

    /**
     * Puts the bean's fields into extras that initEventAndData reads back under the same keys,
     * then starts the screen for a result with request code 111; the caller later gets result code
     * 112 from handleback. position is the caller's row index, which is echoed back so the caller
     * can match the result to that row.
     */
    public static void start(Activity context, LocalPlanBean.PlanBean bean, int position) {
        Intent starter = new Intent(context, LocalPlanDetailActivity.class);
        starter.putExtra("starttime", bean.getStarttime());
        starter.putExtra("exectimes", bean.getExectimes());
        starter.putExtra("runtimes", bean.getRuntimes());
        starter.putExtra("interval", bean.getInterval());
        starter.putExtra("intervalmuti", bean.getIntervalmuti());
        starter.putExtra("name", bean.getName());
        starter.putExtra("imgurl", bean.getAppimgurl());
        starter.putExtra("state", bean.getState());
        starter.putExtra("position", position);
        starter.putExtra("planid", bean.getId());
        context.startActivityForResult(starter, 111);
    }

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView rlTitle;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.starttime)
    TextView tv_starttime;
    @BindView(R.id.endtime)
    TextView tv_endtime;
    @BindView(R.id.exectimes)
    TextView tv_exectimes;
    @BindView(R.id.remaintimes)
    TextView tv_remaintimes;
    @BindView(R.id.state)
    TextView tv_state;
    @BindView(R.id.nextexectime)
    TextView tv_nextexectime;
    @BindView(R.id.stopplan)
    TextView tv_stopplan;
    @BindView(R.id.delplan)
    TextView tv_delplan;

    /**
     * Plan times are Unix seconds, because getTimeStr multiplies them by 1000 before formatting.
     */
    private int starttime;
    private int exectimes;
    private int runtimes;
    private String name;
    private String imgurl;
    private int position;
    private int planid;
    /**
     * 0 is running, 1 is paused and 2 is completed, going by the labels set for each. It is
     * updated after a successful pause or resume, so the stop button's next click opens the
     * opposite dialog.
     */
    private int state;
    /**
     * Set to 1 only by successDellocalplan; handleback then reports a delete instead of position
     * and changedstate.
     */
    private int isdel = 0;
    private int changedstate = -1;
    private int interval;
    private int intervalmuti;
    /**
     * Seconds in a minute, hour, day and week. intervalmuti indexes this array, so it must be 0 to
     * 3 or the lookup throws. For example, interval 2 with intervalmuti 1 gives 7200 seconds.
     */
    private int[] intervalmutiarr = {60, 3600, 86400, 604800};

    /**
     * Widens the value to long before multiplying by 1000 so that large second counts don't
     * overflow int. The date is formatted in the device's default time zone.
     */
    private String getTimeStr(int time) {
        long mills = ((long) time) * 1000;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(mills);
        return df.format(date);
    }

    @Override
    protected void initEventAndData() {
        // Each missing extra falls back to a default: 0 for most fields, but 1 for position,
        // interval and planid.
        starttime = getIntent().getIntExtra("starttime", 0);
        exectimes = getIntent().getIntExtra("exectimes", 0);
        runtimes = getIntent().getIntExtra("runtimes", 0);
        name = getIntent().getStringExtra("name");
        imgurl = getIntent().getStringExtra("imgurl");
        state = getIntent().getIntExtra("state", 0);
        position = getIntent().getIntExtra("position", 1);
        interval = getIntent().getIntExtra("interval", 1);
        intervalmuti = getIntent().getIntExtra("intervalmuti", 0);
        planid = getIntent().getIntExtra("planid", 1);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleback();
            }
        });
        rlTitle.setText("计划任务");
        // The current time in Unix seconds, used as the base for the estimated end time.
        int currenttime = (int) (new Date().getTime() / 1000);
        tv_name.setText(name);
        // Loads the plan's app icon into the left drawable slot of tv_name. The new icon takes the
        // bounds of the left drawable already on tv_name, so the layout must give tv_name one, or
        // getCompoundDrawables()[0] is null.
        GlideApp.with(mContext)
                .load(imgurl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        resource.setBounds(tv_name.getCompoundDrawables()[0].getBounds());
                        tv_name.setCompoundDrawables(resource, null, null, null);
                    }
                });
        tv_starttime.setText("开始时间: " + getTimeStr(starttime));
        // runtimes 0 means the plan has no run limit, so it shows no end time and an unlimited
        // remaining count.
        if (runtimes == 0) {
            tv_endtime.setText("结束时间: 无");
            tv_remaintimes.setText("剩余次数: 无限次");
        } else {
            // The estimated end is now plus the remaining runs times the interval in seconds.
            // Example: runtimes 10, exectimes 4, interval 2 and intervalmuti 1 give now + 6 × 2 ×
            // 3600 = now + 43200.
            int endtime = currenttime + (runtimes - exectimes) * interval * intervalmutiarr[intervalmuti];
            // With no runs left, both rows are hidden even though endtime has already been
            // computed.
            if (runtimes - exectimes == 0) {
                tv_endtime.setVisibility(View.GONE);
                tv_remaintimes.setVisibility(View.GONE);
            } else {
                tv_endtime.setText("预计结束时间: " + getTimeStr(endtime));
                tv_remaintimes.setText("剩余次数: " + (runtimes - exectimes) + " 次");
            }
        }
        tv_exectimes.setText("已执行次数: " + exectimes + " 次");
        // Running and paused plans show the next run time and a stop button labelled for the
        // opposite action. A completed plan hides the next run time and both action buttons.
        if (state == 0) {
            tv_state.setText("状态: 运行中");
            tv_stopplan.setText("暂停计划");
            tv_stopplan.setBackgroundColor(0xffffb400);
            // Passes runtimes, the total run count, as the cap for getNextExecTime, together with
            // the interval already converted to seconds.
            tv_nextexectime.setText("预计下次执行时间: " + getTimeStr(getNextExecTime(runtimes, starttime, interval * intervalmutiarr[intervalmuti])));
        } else if (state == 1) {
            tv_state.setText("状态: 已暂停");
            tv_stopplan.setText("继续计划");
            tv_stopplan.setBackgroundColor(0xff47a842);
            tv_nextexectime.setText("预计下次执行时间: " + getTimeStr(getNextExecTime(runtimes, starttime, interval * intervalmutiarr[intervalmuti])));
        } else if (state == 2) {
            tv_state.setText("状态: 已完成");
            tv_nextexectime.setVisibility(View.GONE);
            tv_stopplan.setVisibility(View.GONE);
            tv_delplan.setVisibility(View.GONE);
        }
        // The listener reads state at click time, so it follows the updates made by
        // successChangelocalplanstate.
        tv_stopplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == 0) {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("暂停计划")
                            .setMessage("确定要暂停计划吗？")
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
                                    Toast.makeText(mContext, "开始暂停计划", Toast.LENGTH_SHORT).show();
                                    // oper 0 is sent for pause and 1 for resume. The screen
                                    // changes only when the presenter reports success.
                                    mPresenter.changelocalplanstate(planid, 0);
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                } else if (state == 1) {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("继续计划")
                            .setMessage("确定要继续计划吗？")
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
                                    Toast.makeText(mContext, "开始继续计划", Toast.LENGTH_SHORT).show();
                                    mPresenter.changelocalplanstate(planid, 1);
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                }
            }
        });
        // A delete closes the screen only after the presenter reports success through
        // successDellocalplan.
        tv_delplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("删除计划")
                        .setMessage("确定要删除计划吗？")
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
                                Toast.makeText(mContext, "开始删除计划", Toast.LENGTH_SHORT).show();
                                mPresenter.dellocalplan(planid);
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        });
    }

    // Steps from the start time by the interval until past now, capped by the run count if one is set
    private int getNextExecTime(int remaintimes, int starttime, int interval) {
        int index = 0;
        int currenttime = (int) (new Date().getTime() / 1000);
        int roundtime = starttime;
        // A zero interval would make the loop below run forever, so it is raised to one second.
        if (interval == 0) {
            interval = 1;
        }
        // Trace with starttime = now − 100 and interval 60: the first step gives now − 40, which
        // is not yet past now, and the second gives now + 20 with index 2, which is returned. With
        // remaintimes 1, the break at index 2 returns the same value, since the cap only trips
        // after remaintimes + 1 steps. A starttime already in the future is returned unchanged.
        while (roundtime <= currenttime) {
            roundtime += interval;
            index++;
            if (remaintimes > 0) {
                if (index > remaintimes) {
                    break;
                }
            }
        }
        return roundtime;
    }

    /**
     * Result 112 always. After a delete only isdel=1 is sent. Otherwise the row position and
     * changedstate go back, where changedstate is 1 after a successful pause, 0 after a resume and
     * -1 when the state was not changed.
     */
    private void handleback() {
        Intent intent = new Intent();
        if (this.isdel == 1) {
            intent.putExtra("isdel", 1);
            this.setResult(112, intent);
        } else {
            intent.putExtra("isdel", 0);
            intent.putExtra("position", position);
            intent.putExtra("changedstate", changedstate);
            this.setResult(112, intent);
        }
        // setResult runs before finish so that the caller that started this screen for a result
        // receives it.
        finish();
    }

    /**
     * Replaces the default back behaviour so the result is always set before the screen closes.
     */
    @Override
    public void onBackPressed() {
        handleback();
    }

    @Override
    public void showerrormsg(String msg) {
        // Shows the message in a long, danger-styled snackbar anchored on rlBack and placed at the
        // top.
        SnackbarUtils.Long(rlBack, msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    @Override
    public void successChangelocalplanstate(NormalData data) {
        // The branch is chosen by the server's message text, not by the oper that was sent. A
        // success code with any other message changes nothing, and the next-run label is left as
        // it was.
        if (data.getMsg().equals("暂停成功")) {
            tv_state.setText("状态: 已暂停");
            tv_stopplan.setText("继续计划");
            tv_stopplan.setBackgroundColor(0xff47a842);
            changedstate = 1;
            state = 1;
            new QMUIDialog.MessageDialogBuilder(mContext)
                    .setTitle("提示")
                    .setMessage("暂停成功")
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .create(R.style.QMUI_Dialog).show();
        } else if (data.getMsg().equals("继续成功")) {
            tv_stopplan.setText("暂停计划");
            tv_state.setText("状态: 运行中");
            tv_stopplan.setBackgroundColor(0xffffb400);
            changedstate = 0;
            state = 0;
            new QMUIDialog.MessageDialogBuilder(mContext)
                    .setTitle("提示")
                    .setMessage("继续成功")
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .create(R.style.QMUI_Dialog).show();
        }
    }

    /**
     * Marks the plan as deleted and closes at once, so the caller receives isdel 1.
     */
    @Override
    public void successDellocalplan() {
        isdel = 1;
        handleback();
    }
}
