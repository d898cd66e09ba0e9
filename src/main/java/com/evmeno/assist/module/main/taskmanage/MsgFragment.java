/*
 * Shows the user's messages fetched through MsgPresenter, with a horizontal tag bar that filters
 * them locally and dialogs to view, add, edit and delete entries. successgetmsg stores the full
 * server list in fetchdata and derives the tag list from it. A tag tap then rebuilds msgdata, the
 * list the message adapter displays, from fetchdata without a new request. Every successful add,
 * edit or delete shows a confirmation and calls getMsg again, which resets the filter to "全部". The
 * add and edit dialogs are built once and reused, with their fields and click handlers rebound on
 * each show.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.evmeno.assist.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseMVPFragment<MsgPresenter> implements MsgContract.IMsgView {
    @Override
    protected MsgPresenter getPresenter() {
        return new MsgPresenter(mContext,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }



    /**
     * The entry being edited. It is set from the tapped row before showEditMsgDialog, which reads
     * its text when opening and its id when submitting.
     */
    private MsgData.DataBean curdata;
    /**
     * Position in msgdata of the row whose edit or delete was last started.
     */
    private int cureditindex;
    private EditMsgViewHolder editMsgViewHolder;
    private Dialog editmsgDialog;
    private Dialog addmsgDialog;

    /**
     * The first call inflates dialog_editmsg and caches its views in editMsgViewHolder, and later
     * calls reuse them. curdata must be set first. Empty text is rejected with a toast. Otherwise
     * editMsg is sent with curdata's id, and the dialog stays open until successeditmsg closes it.
     */
    private void showEditMsgDialog(){
        if (editmsgDialog==null){
            editmsgDialog=new Dialog(mContext);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_editmsg, null);
            editmsgDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            editmsgDialog.getWindow().setGravity(Gravity.CENTER);
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the window spans the
            // full width and wraps its height.
            editmsgDialog.getWindow().setLayout(-1, -2);
            editMsgViewHolder=new EditMsgViewHolder();
            editMsgViewHolder.close = contentView.findViewById(R.id.closedialog);
            editMsgViewHolder.msg = contentView.findViewById(R.id.msg);
            editMsgViewHolder.edit = contentView.findViewById(R.id.editmsg);
        }
        if (editMsgViewHolder!=null){
            // The text and listeners are reset on every show, so a reused dialog shows the newly
            // chosen entry, and each button keeps a single listener. The submit listener reads
            // curdata when clicked.
            editMsgViewHolder.msg.setText(curdata.getMsg());
            editMsgViewHolder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editmsgDialog.isShowing()) {
                        editmsgDialog.dismiss();
                    }
                }
            });
            editMsgViewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMsgViewHolder.msg.getText().toString().equals("")){
                        Toast.makeText(mContext,"编辑的文本为空",Toast.LENGTH_SHORT).show();
                    }else{
                        mPresenter.editMsg(curdata.getId(),editMsgViewHolder.msg.getText().toString());
                    }

                }
            });
        }
        if (!editmsgDialog.isShowing()) {
            editmsgDialog.show();
        }
    }


    private MsgViewHolder msgViewHolder;
    /**
     * Opens the add dialog prefilled with the given values; the add button passes empty strings.
     * Title and content are required, and the tag may be empty. In this class only successaddmsg
     * dismisses the dialog, so the typed text stays until a success.
     */
    private void showAddMsgDialog(String title,String tag,String msg){
        if (addmsgDialog==null){
            addmsgDialog=new Dialog(mContext);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_msg, null);
            addmsgDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addmsgDialog.getWindow().setGravity(Gravity.CENTER);
            addmsgDialog.getWindow().setLayout(-1, -2);
            msgViewHolder=new MsgViewHolder();
            msgViewHolder.add = contentView.findViewById(R.id.addmsg);
            msgViewHolder.title = (EditText) contentView.findViewById(R.id.title);
            msgViewHolder.tag = (EditText) contentView.findViewById(R.id.tag);
            msgViewHolder.msg = (EditText) contentView.findViewById(R.id.msg);
            msgViewHolder.close = (ImageView) contentView.findViewById(R.id.closedialog);
        }

        if (msgViewHolder!=null){
            msgViewHolder.title.setText(title);
            msgViewHolder.tag.setText(tag);
            msgViewHolder.msg.setText(msg);
            msgViewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msgViewHolder.title.getText().toString().equals("")){
                        Toast.makeText(mContext,"标题为空",Toast.LENGTH_SHORT).show();
                    }else if (msgViewHolder.msg.getText().toString().equals("")){
                        Toast.makeText(mContext,"内容为空",Toast.LENGTH_SHORT).show();
                    }else{
                        mPresenter.addMsg(msgViewHolder.title.getText().toString(),msgViewHolder.tag.getText().toString(),msgViewHolder.msg.getText().toString());
                    }
                }
            });
            msgViewHolder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addmsgDialog.isShowing()) {
                        addmsgDialog.dismiss();
                    }
                }
            });
        }
        if (!addmsgDialog.isShowing()) {
            addmsgDialog.show();
        }
    }


    @BindView(R.id.rv_tag)
    RecyclerView rv_tag;
    @BindView(R.id.rv_msg)
    RecyclerView rv_msg;
    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;
    @BindView(R.id.addmsg)
    TextView addmsg;
    private LinearLayoutManager llm;
    /**
     * The full list from the last successful fetch, kept so that tag filtering never needs a new
     * request.
     */
    private List<MsgData.DataBean> fetchdata;
    /**
     * The currently filtered subset backing msgAdapter. It is cleared and refilled in place
     * instead of being reassigned, since the adapter was built with this instance.
     */
    private List<MsgData.DataBean> msgdata;
    /**
     * The distinct tags in first-seen order, always led by "全部", which stands for no filter.
     */
    private List<String> msgtagdata;
    private MsgAdapter msgAdapter;
    private MsgTagAdapter msgTagAdapter;


    @Override
    protected void initEventAndData() {
        initRv();
        addmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMsgDialog("","","");
            }
        });
        mPresenter.getMsg();
    }

    private void initRv(){
        llm=new LinearLayoutManager(mContext);
        rv_msg.setLayoutManager(llm);
        msgdata =new ArrayList<>();
        msgtagdata=new ArrayList<>();
        fetchdata=new ArrayList<>();
        msgAdapter = new MsgAdapter(R.layout.item_msg, msgdata);
        msgTagAdapter=new MsgTagAdapter(R.layout.item_msgtag,msgtagdata);
        msgAdapter.setListener(new MsgAdapter.OnMsgClickListener() {
            @Override
            public void onClick(String content) {
                // A row tap shows the full message body in a simple dialog with a single close
                // action.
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

        msgTagAdapter.setListener(new MsgTagAdapter.OnTagClickListener() {
            @Override
            public void onClick(String tag) {
                // Rebuilds msgdata from fetchdata for the tapped tag. "全部" copies everything, and
                // any other tag keeps only the entries with an equal tag. For example, with
                // fetchdata tags [a, b, a], tapping a leaves the first and third entries. The
                // chosen tag is then stored in the tag adapter, and both lists are refreshed.
                msgdata.clear();
                if (tag.equals("全部")){
                    for (MsgData.DataBean dataBean:fetchdata){
                        msgdata.add(dataBean);
                    }
                }else{
                    for (MsgData.DataBean dataBean:fetchdata){
                        if (dataBean.getTag().equals(tag)){
                            msgdata.add(dataBean);
                        }
                    }
                }
                msgTagAdapter.setMarkedtag(tag);
                msgTagAdapter.notifyDataSetChanged();
                msgAdapter.notifyDataSetChanged();
            }
        });
        msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes msgdata, the filtered list, so the edited or deleted entry
                // is the row actually shown.
                if (view.getId()==R.id.editmsg){
                    curdata=msgdata.get(position);
                    cureditindex=position;
                    showEditMsgDialog();
                }else if (view.getId()==R.id.delmsg){
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("提示")
                            .setMessage("确定删除吗？")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    cureditindex=position;
                                    // The id is read when the user confirms, and the list is
                                    // reloaded only in successdelmsg.
                                    mPresenter.delMsg(msgdata.get(position).getId());
                                }
                            })
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                }
            }
        });
        LinearLayoutManager ml =new LinearLayoutManager(mContext);
        ml.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tag.setLayoutManager(ml);
        rv_tag.setAdapter(msgTagAdapter);
        rv_msg.setAdapter(msgAdapter);
    }
    @Override
    public void successgetmsg(MsgData msgData) {
        if (msgData != null) {
            if (msgData.getCode() == 1) {
                fetchdata.clear();
                msgdata.clear();
                msgtagdata.clear();
                msgtagdata.add("全部");


                if (msgData.getData() != null && msgData.getData().size() > 0) {
                    for (MsgData.DataBean dataBean : msgData.getData()) {
                        fetchdata.add(dataBean);
                        msgdata.add(dataBean);
                        boolean tagexist=false;
                        for (String tag:msgtagdata){
                            if (dataBean.getTag().equals(tag)){
                                tagexist=true;
                                break;
                            }
                        }
                        if (!tagexist){
                            msgtagdata.add(dataBean.getTag());
                        }

                    }
                }
                msgTagAdapter.setMarkedtag("全部");
                msgTagAdapter.notifyDataSetChanged();
                msgAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void successeditmsg() {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("提示")
                .setMessage("编辑成功")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
        // The list is reloaded, and the edit dialog is closed only on this success path, so a
        // failed edit leaves it open with the text.
        mPresenter.getMsg();
        if (editmsgDialog.isShowing()){
            editmsgDialog.dismiss();
        }
    }

    @Override
    public void successdelmsg() {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("提示")
                .setMessage("删除成功")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
        // Reloads so that the deleted entry disappears and the tag bar is rebuilt from the new
        // data.
        mPresenter.getMsg();
    }

    @Override
    public void successaddmsg() {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("提示")
                .setMessage("添加成功")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();

                    }
                })
                .create(R.style.QMUI_Dialog).show();
        // Reloads so that the new entry and any new tag appear, then closes the add dialog, whose
        // fields keep the text until the next showAddMsgDialog resets them.
        mPresenter.getMsg();
        if (addmsgDialog.isShowing()){
            addmsgDialog.dismiss();
        }
    }

    @Override
    public void showerrmsg(String msg) {
        // Anchors the red snackbar to rv_tag and places it at the top.
        SnackbarUtils.Short(rv_tag, msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    @Override
    public void showLoading() {
        // Once the layout is showing content, later reloads skip the loading state, so the list
        // stays visible during refreshes.
        if (!progressLayout.isContent()){
            progressLayout.showLoading();
        }
    }

    @Override
    public void showContent() {
        if (!progressLayout.isContent()){
            progressLayout.showContent();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // errorMsg is not displayed; the retry action calls getMsg again.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getMsg();
            }
        });
    }

    /**
     * Caches the add dialog's views so that showAddMsgDialog can refill them on reuse.
     */
    class MsgViewHolder {
        private ImageView close;
        private EditText title;
        private EditText tag;
        private EditText msg;
        private TextView add;

    }
    /**
     * Caches the edit dialog's views so that showEditMsgDialog can refill them on reuse.
     */
    class EditMsgViewHolder {
        private ImageView close;
        private EditText msg;
        private TextView edit;

    }
}
