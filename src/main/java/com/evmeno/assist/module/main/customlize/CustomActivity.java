/*
 * Shows a task's steps in a vertical stepper and lets the user edit the editable segments of each
 * step's text in place. initEventAndData picks the step list from DetailTaskActivity by the
 * fromtype extra. The stepper then pulls titles and content views through the IStepperAdapter
 * methods. Tapping an editable segment records the step, the segment and the TextView in fields,
 * then opens a free-text dialog or a single-choice option dialog. Both dialogs write a new
 * SpanItem into the list, flag the list as edited and rebuild that TextView. The free-text dialog
 * can fill itself from the clipboard or from a message picker.
 */
package com.evmeno.assist.module.main.customlize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;
import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialImageUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.detailtask.DetailTaskActivity;
import com.evmeno.assist.network.entity.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own stepper adapter and as the click listener of every editable span it builds.
 */
public class CustomActivity extends BaseActivity implements IStepperAdapter, OnClickableSpanListener{
    RelativeLayout rlBack;

    /**
     * Step list taken from DetailTaskActivity; the dialogs replace SpanItems inside it in place.
     */
    private List<CustomlizeItem> contents;
    private VerticalStepperView stepperView;
    private int mActivatedColorRes = R.color.material_blue_500;
    private int mDoneIconRes = R.drawable.ic_done_white_16dp;
    /**
     * Target of the open dialog. onClick sets these three fields before any dialog shows, and the
     * dialogs read them when they commit, so the dialogs must be reached through onClick.
     */
    private TextView currentedittxt;
    private int currenteidtindex;
    private int currentsubindex;
    private int fromtype;//来源type 0本地列表 1网络列表
    /**
     * Created on first use and reused; its listeners are attached again each time it is shown.
     */
    private Dialog editdialog;
    /**
     * Built once, so its lists are a snapshot of DetailTaskActivity.getMsgdata taken at first open
     * until a tag is tapped.
     */
    private Dialog choosemsgdialog;
    private EditDialogViewHolder editDialogViewHolder;
    /**
     * Messages currently listed in the picker; refilled in place when a tag is tapped.
     */
    private List<MsgData.DataBean> msgdata;
    /**
     * Distinct tags in first-seen order, always starting with 全部, the tag that lists every
     * message.
     */
    private List<String> msgtagdata;
    private MsgTagAdapter msgTagAdapter;
    private MsgAdapter msgAdapter;
    private ChooseMsgViewHolder chooseMsgViewHolder;

    @Override
    protected int getLayout() {
        return R.layout.activity_custom;
    }

    @Override
    protected void initEventAndData() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              handleback();
            }
        });
        // A missing extra gives 0, the local list. Only 0 and 1 select a list, and size() reports
        // 0 while contents is null.
        fromtype=getIntent().getIntExtra("fromtype",0);
        if(fromtype==0){
            contents= DetailTaskActivity.getLocalList();
        }else if(fromtype==1){
            contents= DetailTaskActivity.getNetlist();
        }
        stepperView = (VerticalStepperView) findViewById(R.id.vertical_stepper_view);
        // Required stepperView adapter to bind the stepperView items.
        stepperView.setStepperAdapter(this);

    }

    /**
     * Launches with request code 65 and the fromtype that selects which DetailTaskActivity list is
     * edited.
     */
    public static void startWithType(Activity context, int fromtype) {
        Intent starter = new Intent(context, CustomActivity.class);
        starter.putExtra("fromtype",fromtype);
        context.startActivityForResult(starter,65);
    }
    /**
     * Sends no fromtype extra, so initEventAndData falls back to 0 and edits the local list.
     */
    public static void start(Activity context, int code) {
        Intent starter = new Intent(context, CustomActivity.class);
        context.startActivityForResult(starter,code);
    }
    @Override
    @NonNull
    public CharSequence getTitle(int index) {
        // Steps are numbered from one: index 0 with title X reads 第1步:X.
        return "第"+(index+1)+"步:"+contents.get(index).getTitle();
    }

    @Nullable
    @Override
    public CharSequence getSummary(int index) {
        // No step shows a summary.
        return "";
    }

    @Override
    public int size() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Builds one step's styled text by walking its SpanItems in order. A segment with iseditable 0
     * is appended as plain text; any other value becomes a clickable unit made of the edit icon
     * followed by the segment text. Each clickable unit is tagged with its position i in the list,
     * and tv is the view that reports the click, so onClick can pair the view's step tag with this
     * segment tag.
     */
    private SpannableStringBuilder buildStrByContent(int index,TextView tv){
        SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
        if(contents.size()>0){

            for(int i=0;i<contents.get(index).getContents().size();i++){
                SpanItem item=contents.get(index).getContents().get(i);
                if(item.getIseditable()==0) {
                    simplifySpanBuild.append(item.getContent());
                }else{
                    simplifySpanBuild.appendMultiClickable(
                            new SpecialClickableUnit(tv, this)
                                    .setTag(i)
                                    .setNormalTextColor(0xff47a842)
                                    .setPressBgColor(0xAA24c128),
                            new SpecialImageUnit(this, BitmapFactory.decodeResource(getResources(), R.drawable.editgreen), 30, 30)
                                    .setGravity(2),
                            new SpecialTextUnit(item.getContent())
                    );

                }

            }
        }
        return simplifySpanBuild.build();
    }
    @Override
    public void onBackPressed() {
        // The back key gives the same result as the back button and the finish button.
        handleback();
    }
    /**
     * Finishes with result code 66 and sends fromtype back, so the caller can tell which list was
     * shown. The result is the same whether or not anything was edited.
     */
    private void handleback(){
        Intent intent=new Intent();
        intent.putExtra("fromtype",fromtype);
        setResult(66,intent);
        finish();
    }

    @Override
    public View onCreateCustomView(final int index, Context context, VerticalStepperItemView parent) {
        View inflateView = LayoutInflater.from(context).inflate(R.layout.vertical_stepper_contentitem, parent, false);
        TextView contentView= (TextView) inflateView.findViewById(R.id.item_content);
        contentView.setText(buildStrByContent(index,contentView));
        // onClick reads this tag to find the step that a tapped span belongs to.
        contentView.setTag(index);
        Button nextButton = (Button) inflateView.findViewById(R.id.button_next);

        // The last step's button finishes instead of advancing; with three steps, index 2 gets the
        // finish label.
        nextButton.setText(index == size() - 1 ? "完  成" : "下一步");

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != size() - 1) {
                    stepperView.nextStep();
                } else {
                    handleback();
                }
            }
        });

        Button prevButton = (Button) inflateView.findViewById(R.id.button_prev);
        // The first step has no previous step, so its button is hidden.
        if (index == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        inflateView.findViewById(R.id.button_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != 0) {
                    stepperView.prevStep();
                } else {
                    //  Toggle the stepperView animations when at the first step.
                    stepperView.setAnimationEnabled(!stepperView.isAnimationEnabled());
                }
            }
        });

        return inflateView;
    }

    @Override
    public void onShow(int index) {
        // Optional overridden method - called when a step is shown.

    }

    @Override
    public void onHide(int index) {
        // Optional overridden method - called when a step is hidden.

    }

    /**
     * Called when an editable span is tapped. It records the view, the step index from the view
     * tag and the segment position from the span tag: the segment at position 3 of the first step
     * gives index 0 and currentsubindex 3. isoption 0 opens the free-text dialog; any other value
     * opens a single-choice list of the option names.
     */
    @Override
    public void onClick(TextView tv, CustomClickableSpan clickableSpan) {
        int index = (Integer)tv.getTag();
        currentedittxt=tv;
        currenteidtindex=index;
        currentsubindex=(int)clickableSpan.getTag();
        if(contents.get(index).getContents().get(currentsubindex).getIsoption()==0){
            //点击的content
            showEditDialog();

        }else{
            //点击的选项式变量
            final SpanItem curspanitem=contents.get(currenteidtindex).getContents().get(currentsubindex);
            // toArray fills the sized array with the names in list order, so the dialog's which
            // also indexes optioncontents.
            String[] items=new String[curspanitem.getOptionnames().size()];
            // Preselects the option chosen last time.
            int checkedIndex=curspanitem.getSelectedoption();
            new QMUIDialog.CheckableDialogBuilder(mContext)
                    .setCheckedIndex(checkedIndex)
                    .addItems(curspanitem.getOptionnames().toArray(items), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Marks the source list as changed before the segment is replaced.
                            if(fromtype==0){
                                DetailTaskActivity.setLocalisedited(1);
                            }else if(fromtype==1){
                                DetailTaskActivity.setNetisedited(1);
                            }
                            String seloptionname=curspanitem.getOptionnames().get(which);
                            String seloptioncon=curspanitem.getOptioncontents().get(which);
                            // Stores a copy that shows the chosen name, stays editable, records
                            // which as selectedoption and sets isseted to 1. The other fields
                            // carry over. Picking the second option stores which 1,
                            // optionnames.get(1) as content and optioncontents.get(1) as
                            // contentvalue.
                            contents.get(currenteidtindex).getContents().set(currentsubindex,
                                    new SpanItem(seloptionname,1,curspanitem.getIsoption(),
                                            curspanitem.getIsstr(),which,curspanitem.getParaindex(),
                                            curspanitem.getPlace(),1,curspanitem.getOptioncontents(),
                                            curspanitem.getOptionnames(),seloptioncon));
                            // The visible span shows the new content only once the whole text is
                            // rebuilt.
                            currentedittxt.setText(buildStrByContent(currenteidtindex,currentedittxt));
                            dialog.dismiss();
                        }
                    })
                    .create(R.style.QMUI_Dialog).show();
        }
    }


    /**
     * Opens the message picker that the free-text dialog uses. The first call builds the dialog,
     * copies every message into msgdata and collects the distinct tags. Later calls only attach
     * the close listener again and show the dialog.
     */
    private void showMsgChooseDialog(){
        if (choosemsgdialog == null) {
            choosemsgdialog = new Dialog(mContext );

            @SuppressLint("InflateParams") View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_choosemsg, null);
            choosemsgdialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            choosemsgdialog.getWindow().setGravity(Gravity.CENTER);
            choosemsgdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chooseMsgViewHolder = new ChooseMsgViewHolder();
            chooseMsgViewHolder.close = content.findViewById(R.id.closedialog);
            chooseMsgViewHolder.rv_msg = content.findViewById(R.id.rv_msg);
            chooseMsgViewHolder.rv_tag = content.findViewById(R.id.rv_tag);
            msgdata=new ArrayList<>();
            msgtagdata=new ArrayList<>();
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            chooseMsgViewHolder.rv_msg.setLayoutManager(llm);
            msgtagdata.add("全部");
            // With no message data, the picker lists nothing and offers only the 全部 tag.
            if(DetailTaskActivity.getMsgdata()!=null&&DetailTaskActivity.getMsgdata().getData()!=null&& DetailTaskActivity.getMsgdata().getData().size()>0){
                for(MsgData.DataBean dataBean:DetailTaskActivity.getMsgdata().getData()){
                    msgdata.add(dataBean);
                    boolean isin=false;
                    // A linear scan keeps the tags distinct in first-seen order: tags A, B, A give
                    // [全部, A, B], and a message tagged 全部 adds no second entry.
                    for(String tag:msgtagdata){
                        if(dataBean.getTag().equals(tag)){
                            isin=true;break;
                        }
                    }
                    if(!isin){
                        msgtagdata.add(dataBean.getTag());
                    }
                }
            }
            msgAdapter = new MsgAdapter(R.layout.item_msgtem, msgdata);
            msgTagAdapter = new MsgTagAdapter(R.layout.item_msgtagtem, msgtagdata);
            // Highlights 全部 at first, matching the full list loaded above.
            msgTagAdapter.setMarkedtag("全部");
            // Tapping a message row shows its full text in a dialog.
            msgAdapter.setListener(new MsgAdapter.OnMsgClickListener() {
                @Override
                public void onClick(String content) {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("内容")
                            .setMessage(content)
                            .addAction("关闭", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            });
            msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // The position refers to the filtered msgdata. The preview button shows that
                    // message. The choose button copies it into the free-text field and closes the
                    // picker, but only while the edit dialog is showing.
                    if(view.getId()==R.id.preview){
                        new QMUIDialog.MessageDialogBuilder(mContext)
                                .setTitle("内容")
                                .setMessage(msgdata.get(position).getMsg())
                                .addAction("关闭", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    }else if(view.getId()==R.id.choose){
                        if(editdialog.isShowing()){
                            editDialogViewHolder.content.setText(msgdata.get(position).getMsg());
                            choosemsgdialog.dismiss();
                        }

                    }
                }
            });
            msgTagAdapter.setListener(new MsgTagAdapter.OnTagClickListener() {
                @Override
                public void onClick(String tag) {
                    // Refills from the source data rather than from the current filtered list, so
                    // switching from tag A to tag B still finds B's messages. Choosing 全部 restores
                    // every message.
                    msgdata.clear();
                    if(DetailTaskActivity.getMsgdata()!=null&&DetailTaskActivity.getMsgdata().getData()!=null){
                        if(tag.equals("全部")){
                            for(MsgData.DataBean data:DetailTaskActivity.getMsgdata().getData()){
                                msgdata.add(data);
                            }
                        }else{
                            for(MsgData.DataBean data:DetailTaskActivity.getMsgdata().getData()){
                                if(data.getTag().equals(tag)){
                                    msgdata.add(data);
                                }
                            }
                        }
                    }
                    // Moves the highlight to the tapped tag and notifies both adapters so the tags
                    // and messages redraw.
                    msgTagAdapter.setMarkedtag(tag);
                    msgTagAdapter.notifyDataSetChanged();
                    msgAdapter.notifyDataSetChanged();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            chooseMsgViewHolder.rv_tag.setLayoutManager(linearLayoutManager);
            chooseMsgViewHolder.rv_tag.setAdapter(msgTagAdapter);
            chooseMsgViewHolder.rv_msg.setAdapter(msgAdapter);
        }
        if (chooseMsgViewHolder != null) {
            chooseMsgViewHolder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosemsgdialog.dismiss();
                }
            });

        }
        if (!choosemsgdialog.isShowing()) {
            choosemsgdialog.show();

        }
    }
    /**
     * Opens the free-text dialog for the segment that onClick recorded. The views are looked up
     * once. On every call the field is cleared and the listeners are attached again, and the
     * dialog is then shown if it is not already visible.
     */
    private void showEditDialog(){
        if (editdialog == null) {
            editdialog = new Dialog(mContext );

            @SuppressLint("InflateParams") View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_edittxt, null);
            editdialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            editdialog.getWindow().setGravity(Gravity.CENTER);
            editdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            editDialogViewHolder = new EditDialogViewHolder();
            editDialogViewHolder.close = content.findViewById(R.id.closedialog);
            editDialogViewHolder.content = content.findViewById(R.id.msg);
            editDialogViewHolder.editbtn = content.findViewById(R.id.editmsg);
            editDialogViewHolder.temmsg = content.findViewById(R.id.temmsg);
            // Underlines the link that opens the message picker.
            editDialogViewHolder.temmsg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            editDialogViewHolder.paste= content.findViewById(R.id.paste);
        }
        if (editDialogViewHolder != null) {
            // Each open starts with an empty field, not with the segment's current text.
            editDialogViewHolder.content.setText("");
            editDialogViewHolder.temmsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMsgChooseDialog();
                }
            });
            editDialogViewHolder.paste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 获取粘贴板的剪贴数据集
                    ClipData clipData = cm.getPrimaryClip();
                    // Does nothing when the clipboard is empty or its first item has no text.
                    // Otherwise the field's text is replaced by the text of that first item.
                    if (clipData == null || clipData.getItemCount() == 0) {
                        return;
                    }
                    // 获取数据集中的第一条数据
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item.getText() == null) {
                        return;
                    }
                    String content=item.getText().toString();
                    editDialogViewHolder.content.setText(content);
                }
            });
            editDialogViewHolder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(editdialog.isShowing()){
                        editdialog.dismiss();
                    }

                }
            });
            editDialogViewHolder.editbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input closes the dialog and leaves the segment unchanged.
                    String con=editDialogViewHolder.content.getText().toString();
                    if(con.equals("")){
                        editdialog.dismiss();
                    }else{
                        if(fromtype==0){
                            DetailTaskActivity.setLocalisedited(1);
                        }else if(fromtype==1){
                            DetailTaskActivity.setNetisedited(1);
                        }
                        SpanItem old=contents.get(currenteidtindex).getContents().get(currentsubindex);
                        // Stores a plain-text copy that is editable and marked set. The typed text
                        // becomes both the shown content and contentvalue, isoption is 0 and there
                        // are no option lists. isstr, paraindex and place carry over.
                        contents.get(currenteidtindex).getContents().set(currentsubindex,new SpanItem(con,1,0,old.getIsstr(),0,old.getParaindex(),old.getPlace(),1,null,null,con));
                        currentedittxt.setText(buildStrByContent(currenteidtindex,currentedittxt));
                        editdialog.dismiss();
                    }
                }
            });

        }
        if (!editdialog.isShowing()) {
            editdialog.show();

        }
    }
    /**
     * Views of the message picker, filled once when the dialog is built.
     */
    class ChooseMsgViewHolder {
        ImageView close;
        RecyclerView rv_tag,rv_msg;
    }
    /**
     * Views of the free-text dialog: the close icon, the text field, and the save, picker and
     * paste links.
     */
    class EditDialogViewHolder {
        ImageView close;
        EditText content;
        TextView temmsg,editbtn,paste;
    }
}
