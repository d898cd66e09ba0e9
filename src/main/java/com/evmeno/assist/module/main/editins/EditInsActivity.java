/*
 * Hosts the editor in which a user builds or edits an automation instruction as an ordered list of
 * steps. Each step is shown as a row whose clickable parameter badges are parsed from a delimited
 * codeexplain string. Every edit creates a SnapItem that copies the previous snapshot's step ids,
 * codeexplain strings, position values and cross-step references, and links it after that
 * snapshot. Undo and redo walk this chain, and invalidateView updates the rows to match the one
 * step that differs between two neighbouring snapshots. Rows are tagged with their step's position
 * value and badges with "position,inputIndex", which is how clicks, deletions and redraws find
 * their data. Saving writes the current snapshot to Realm as StepElement, ParamElement and
 * InsElement records, and the presenter callbacks cache interface, public-code and word-split data
 * in Realm.
 */
package com.evmeno.assist.module.main.editins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;
import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.external.Runbuilder;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.AppInfoData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.StepInfoData;
import com.evmeno.assist.tool.AccessibilityServiceTool;
import com.evmeno.assist.ui.widget.SwipeScrollView;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.LikeElement;
import com.evmeno.assist.ui.works.ParamElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.SplitwordElement;
import com.evmeno.assist.ui.works.StepElement;
import com.evmeno.assist.ui.xpop.XPopup;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements OnClickableSpanListener so that every parameter badge built below reports its clicks
 * to onClick in this activity. Implementing the view contract lets the presenter deliver its
 * network results to the success callbacks further down.
 */
public class EditInsActivity extends BaseActivity<EditInsPresenter> implements OnClickableSpanListener, EditInsContract.IEditInsView {


    private ImageView slideundo;
    private ImageView slideredo;
    private ImageView slideadd;
    private ImageView slideshare;
    private ImageView slideplay;
    private ImageView editmore;
    private TextView nextstep;
    private TextView canceledit;
    private LinearLayout opercontainer;
    private SwipeScrollView scrollcon;
    /**
     * Main add-step popup. The app, step and detail pickers below are shown on top of it and are
     * re-shown together by openallpops.
     */
    private AddInsPopup popview;
    private AppChoosePop appChoosePop;
    private InsChoosePop insChoosePop;
    private InsDetailPop insDetailPop;
    private InsSetPop insSetPop;
    private ShareToFriendPop shareToFriendPop;
    /**
     * Cached recommended steps. The add buttons open the popups only once this is set; until then
     * they only request it.
     */
    private StepInfoData recommandsteps;
    private QMUITipDialog tipDialog;
    private QMUITipDialog successsendDialog;
    private QMUITipDialog failsendDialog;
    private QMUITipDialog failaddDialog;
    /**
     * Confirmation dialog shown when a user cancels an unsaved instruction that already has steps.
     */
    private QMUIDialog saveinsDialog;
    private EditInsInputPop editInsInputPop;
    /**
     * Reopen flags for the popups. openallpops shows each picker whose flag is 1, every close
     * method sets its flag to 1, and the public setters below let other code change them.
     */
    private int openaddins=0;
    private int openappchoose=0;
    private int openinschoose=0;
    private int openinsdetail=0;
    private int isclickbtndismiss=0;
    private TranslateAnimation mHiddenAction;
    private int counter=0;
    /**
     * Lowered by one each time a row's collapse animation ends.
     */
    private int curmaxindex=0;
    private TextView myins;
    private FrameLayout addoper;
    /**
     * Id of the instruction being edited, taken from the intent. In add mode, savecurins replaces
     * it with the new record's id before any parameters are written.
     */
    private String curid;
    /**
     * Instruction title. An empty string at start means a new instruction, and the settings popup
     * can replace it.
     */
    private String curtitle;
    /**
     * Position chosen in the settings popup. -1 means none was chosen, so saving appends a new
     * record or keeps the stored position of an edited one.
     */
    private int curpos=-1;
    /**
     * App of the loaded instruction, or -1 when nothing was loaded. It decides whether the
     * settings popup receives an app image.
     */
    private int curappid=-1;
    private InsElement curins;
    /**
     * Stored pos of the instruction loaded for editing. Edit-mode saving uses it to move the other
     * records when a new position is chosen.
     */
    private int editpos=-1;
    /**
     * Position value of the step whose badge was clicked most recently, exposed through its
     * getter.
     */
    private int cureditstepindex=0;
    private int maxpos=-1;//步骤集合中最大的pos索引值
    private int editmode=0;//0:add model 1:edit model
    /**
     * Labels for the five input sources. They are built once in initEventAndData and handed to the
     * input popup.
     */
    private List<String> titles;

    /**
     * These setters let code outside this activity change the reopen flags that openallpops reads.
     */
    public void setOpenaddins(int openaddins){
        this.openaddins=openaddins;
    }

    public void setOpenappchoose(int openappchoose){
        this.openappchoose=openappchoose;
    }

    public void setOpeninschoose(int openinschoose){
        this.openinschoose=openinschoose;
    }

    public void setOpeninsdetail(int openinsdetail){
        this.openinsdetail=openinsdetail;
    }

    /**
     * Every StepElement placed in this editor, including ones deleted later, because code here
     * only ever adds to this list. getStepFromId resolves snapshot ids through it, which is how
     * undoing a deletion can still find that step's title and app.
     */
    private List<StepElement> cursteps;

    public SnapItem getCursnapitem() {
        return cursnapitem;
    }

    public List<StepElement> getCursteps() {
        return cursteps;
    }

    public int getCureditstepindex() {
        return cureditstepindex;
    }

    /**
     * Snapshot currently displayed. Its stepids, codeexplain and insinnerindex lists are parallel:
     * slot i of each describes the same step, in row order.
     */
    private SnapItem cursnapitem;

    @Override
    protected int getLayout() {
        return R.layout.activity_editins;
    }

    @Override
    protected EditInsPresenter getPresenter(){
        return new EditInsPresenter(mContext,this);
    }

    /**
     * initEventAndData reads these extras back. An empty title means a new instruction; editmode 0
     * adds a record, while 1 edits the record with the given id.
     */
    public static void startme(Activity activity, String id,String title,int editmode){
        Intent intent=new Intent(activity,EditInsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        intent.putExtra("editmode",editmode);
        activity.startActivity(intent);
    }

    /**
     * Collapses the row and removes it from opercontainer only when the animation ends. For about
     * 500 ms the row therefore still counts as a child and still answers findViewWithTag.
     */
    private void deletePattern(final View view) {
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                opercontainer.removeView(view);
                curmaxindex=curmaxindex-1;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        collapse(view,listener);
    }


    /**
     * Shrinks the view from its measured height to zero over 500 ms. For example, a 200 px row is
     * 100 px tall at interpolated time 0.5. The last frame hides the view instead of setting a
     * zero height, and willChangeBounds returning true makes the framework re-lay out the view on
     * every frame.
     */
    private void collapse(final View view, Animation.AnimationListener listener) {
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = originHeight- (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * Converts scaled pixels to pixels with the font-scaled density, so badge text follows the
     * user's font size. For example, 10 sp at a scaledDensity of 3.0 gives 30 px.
     */
    private float sp2px(float sp){
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }


    /**
     * Redraws only the parameter line of an existing row from a codeexplain string; the title, app
     * and outputs are left as they are. Badges are re-tagged with pos and their input index, so
     * clicks on them still resolve after the redraw.
     */
    public void updateSingleView(View viewitem,final int pos,String codeexplain){
        final TextView progress=(TextView)viewitem.findViewById(R.id.progress);
        final SimplifySpanBuild spanbuilder = new SimplifySpanBuild();
        if(codeexplain!=null){
            // Format of codeexplain: "[#####]" separates inputs from outputs, "[####]" separates
            // the inputs, and "[###]" splits each input into seven parts. The parts are text
            // before, badge text, text after, source flags, a fifth field, source contents and the
            // mode code.
            String []segments=codeexplain.split("\\[#####\\]");
            if(segments.length>0){
                String []inputs=segments[0].split("\\[####\\]");
                if(inputs.length>0){
                    int paraindex=0;
                    for(String s:inputs){
                        String []parts=s.split("\\[###\\]");
                        // An input without exactly seven parts draws nothing. paraindex still
                        // advances for it, so later badges keep the tag of their real input index.
                        if(parts.length==7){
                            if(!parts[0].equals("%null%")){

                            }
                            spanbuilder.append(parts[0]);
                            if(!parts[1].equals("%null%")){

                            }
                            // The mode code picks the small badge: 0 not set, 1 fixed, 2 user
                            // input, 3 menu choice, 4 system, 5 other step. The small badge and
                            // the parameter text form one clickable unit. Any other code draws no
                            // badge, only the surrounding text.
                            if(parts[6].equals("0")){
                                // The tag joins position and input index; for example, the third
                                // input of the step at position 5 gets the tag "5,2".
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("未设置", 0xFFFFFFFF, sp2px(10), 0xFFFF5000).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("1")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("指定", 0xFFFFFFFF, sp2px(10), 0xFF5FB847).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("2")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("用户输入", 0xFFFFFFFF, sp2px(10), 0xFFF679A2).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("3")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("菜单选择", 0xFFFFFFFF, sp2px(10), 0xFF6F6EE6).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("4")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("系统", 0xFFFFFFFF, sp2px(10), 0xFF666666).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("5")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("其他步骤", 0xFFFFFFFF, sp2px(10), 0xFFD2691E).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            // Trailing text is left out when it holds the "%null%" marker.
                            if(!parts[2].equals("%null%")){

                                spanbuilder.append(parts[2]);
                            }
                        }
                        paraindex++;
                    }
                    // The text is replaced only once all inputs are parsed, so a partly built line
                    // is never shown.
                    progress.setText(spanbuilder.build());
                }
            }
        }
    }

    /**
     * Deletes the step tagged pos. It starts the row's collapse, then builds a new snapshot
     * without that step, clears every other step's reference to it and drops the refers touching
     * it. The previous snapshot is left untouched, so undo can return to it.
     */
    public void doDeleteOpers(View viewitem,int pos){
        deletePattern(viewitem);
        int startindex=-1;
        // Converts the position value into a slot in the snapshot lists; these differ once steps
        // have been deleted. For example, with positions [0, 2, 5], pos 5 is slot 2.
        for(int i=0;i<cursnapitem.insinnerindex.size();i++){
            if(cursnapitem.insinnerindex.get(i).equals(pos)){
                startindex=i;
                break;
            }
        }

        // If pos isn't in the snapshot, the row still collapses but no snapshot is created.
        if(startindex!=-1){
            final SnapItem newsnap=new SnapItem();
            // Each list is copied before it is changed, so the previous snapshot, which undo
            // returns to, keeps its own contents.
            final List<String> newstepids=new ArrayList<>(cursnapitem.stepids);
            newstepids.remove(startindex);
            final List<String> newcodeexplain=new ArrayList<>(cursnapitem.codeexplain);
            newcodeexplain.remove(startindex);
            final List<Integer> newinsinnerindex=new ArrayList<>(cursnapitem.insinnerindex);
            newinsinnerindex.remove(startindex);
            final List<SnapItem.Refer> newrefers=new ArrayList<>(cursnapitem.refers);
            // Rebuilds every remaining codeexplain input by input. An input that doesn't split
            // into seven parts comes back as an empty string between its separators.
            for(int k=0;k<newcodeexplain.size();k++){
                String codeex=newcodeexplain.get(k);
                if(codeex!=null){
                    String []segments=codeex.split("\\[#####\\]");
                    String newpart="";
                    if(segments.length>0){
                        String []inputs=segments[0].split("\\[####\\]");
                        if(inputs.length>0){
                            int curin=0;
                            for(String input:inputs){
                                String []parts=input.split("\\[###\\]");
                                StringBuilder builder=new StringBuilder();
                                if(parts.length==7){
                                    builder.append(parts[0]);
                                    builder.append("[###]");
                                    builder.append(parts[1]);
                                    builder.append("[###]");
                                    builder.append(parts[2]);
                                    builder.append("[###]");
                                    builder.append(parts[3]);
                                    builder.append("[###]");
                                    builder.append(parts[4]);
                                    builder.append("[###]");
                                    // The source contents are five fields split by "[##]". The
                                    // fifth is a reference "a[#]b[#]c", where b and c are the
                                    // position and input index of the source step, as parsed when
                                    // loading.
                                    String []items=parts[5].split("\\[##\\]");
                                    int isdelpos=0;
                                    if(items.length==5){
                                        if(!items[4].equals("%null%")){
                                            String []cos=items[4].split("\\[#\\]");
                                            if(cos.length==3){
                                                // A reference to the deleted position is cleared.
                                                // For example, deleting pos 2 turns a fifth field
                                                // "a[#]2[#]0" into "%null%", while the first four
                                                // fields are kept.
                                                if(cos[1].equals(pos+"")){
                                                    parts[5]=items[0]+"[##]"+items[1]+"[##]"+items[2]+"[##]"+items[3]+"[##]"+"%null%";
                                                    isdelpos=1;
                                                }
                                            }
                                        }

                                    }
                                    builder.append(parts[5]);
                                    builder.append("[###]");
                                    // An input in mode 5 that lost its source falls back to mode 0
                                    // (not set), and its row is redrawn at once. Inputs in other
                                    // modes keep their mode even when their reference field was
                                    // cleared.
                                    if(isdelpos==1 && parts[6].equals("5")){
                                        builder.append("0");
                                        // The row is found by its pos tag, not by index: the
                                        // deleted row remains in the container until its
                                        // animation ends, so indices still count it.
                                        View cview=opercontainer.findViewWithTag(""+newinsinnerindex.get(k));
                                        if(cview!=null){
                                            if(cview.getTag().equals(""+newinsinnerindex.get(k))){
                                                updateSingleView(cview,newinsinnerindex.get(k),getNewCodeExplainByPart6(newcodeexplain.get(k),"0",curin));
                                            }
                                        }
                                    }
                                    else{
                                        builder.append(parts[6]);
                                    }
                                }
                                // Inputs are joined with "[####]"; the first one gets no leading
                                // separator.
                                if(newpart.equals("")){
                                    newpart+=builder.toString();
                                }
                                else{
                                    newpart+=("[####]");
                                    newpart+=builder.toString();
                                }
                                curin=curin+1;
                            }
                        }
                    }
                    String result;
                    // The outputs segment is carried over unchanged when present.
                    if(segments.length>1){
                        result=newpart+"[#####]"+segments[1];
                    }
                    else{
                        result=newpart;
                    }
                    newcodeexplain.set(k,result);
                }
            }

            // Drops every reference whose source or target is the deleted step. The remaining
            // Refer objects are still shared with the previous snapshot.
            Iterator<SnapItem.Refer> iterator=newrefers.iterator();
            while (iterator.hasNext()){
                SnapItem.Refer item=iterator.next();
                if(item.tostepindex==pos ||item.fromstepindex==pos){
                    iterator.remove();
                }
            }


            newsnap.stepids=newstepids;
            newsnap.codeexplain=newcodeexplain;
            newsnap.insinnerindex=newinsinnerindex;
            newsnap.refers=newrefers;
            // Linking the new snapshot after the current one, with no next of its own, discards
            // any redo history beyond this point.
            newsnap.prevsnap=cursnapitem;
            newsnap.nextsnap=null;
            cursnapitem.nextsnap=newsnap;//clear the after item
            cursnapitem=newsnap;
            updateundoredostate();
        }
    }

    /**
     * Looks up the app name in the base info cached on App with a linear search. It returns an
     * empty string when that info or its app list isn't loaded, or when no id matches.
     */
    private String getnamefromappid(int appid) {
        String result="";
        if(App.getApp().getCurbaseinfo()!=null){
            if(App.getApp().getCurbaseinfo().getData().getAppdata()!=null){
                for(BaseInfoData.DataBean.AppdataBean bean:App.getApp().getCurbaseinfo().getData().getAppdata()){
                    if(appid==bean.getId()){
                        result=bean.getName();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Inflates and appends a row for a step tagged pos. With isfirstinit 0 this is a user edit:
     * the step joins cursteps, a snapshot with the step appended is pushed and the view scrolls to
     * the end. With 1, only the row is built, because the caller creates the first snapshot
     * itself.
     */
    public void addViewItem(final StepElement step, int pos, int isfirstinit){
        View viewitem=LayoutInflater.from(mContext).inflate(R.layout.item_insoperdetail,opercontainer,false);
        // doDeleteOpers, invalidateView and the input popup callback find the row again through
        // this string tag.
        viewitem.setTag(pos+"");
        opercontainer.addView(viewitem);

        final ImageView delimg=(ImageView)viewitem.findViewById(R.id.delitem);
        // The delete button captures this row and its pos, so it still deletes the right step
        // after other rows have moved.
        delimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeleteOpers(viewitem,pos);
            }
        });

        TextView title=(TextView)viewitem.findViewById(R.id.title);
        title.setText(step.getTitle());

        final View itemdivider=viewitem.findViewById(R.id.itemdivider);
        final TextView progress=(TextView)viewitem.findViewById(R.id.progress);
        final TextView output=(TextView)viewitem.findViewById(R.id.output);

        final ImageView appimg=(ImageView)viewitem.findViewById(R.id.appimg);
        String appimgurl= getimgfromappid(step.getAppid());
        // Glide loads the icon only when the app has a known URL; otherwise the row keeps its
        // layout image. The target sets the drawable whenever the request completes.
        if(appimgurl!=null && !appimgurl.equals(""))
        {
            GlideApp.with(mContext).load(appimgurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    appimg.setImageDrawable(resource);
                }
            });
        }

        TextView apptitle=(TextView)viewitem.findViewById(R.id.appname);
        String appname= getnamefromappid(step.getAppid());
        apptitle.setText(appname);

        boolean showmore=false;
        SimplifySpanBuild spanbuilder = new SimplifySpanBuild();
        String codeexplain=step.getCodeexplain();
        if(codeexplain!=null){
            String code=step.getCode();
            // Only steps whose code contains the "[%%]" marker get a parsed codeexplain. For the
            // others, the whole codeexplain is shown as plain text with no badges and no outputs.
            if(code.contains("[%%]")){
                String []segments=codeexplain.split("\\[#####\\]");
                if(segments.length>0){
                    String []inputs=segments[0].split("\\[####\\]");
                    if(inputs.length>0){
                        int paraindex=0;
                        for(String s:inputs){
                            String []parts=s.split("\\[###\\]");
                            if(parts.length==7){
                                if(!parts[0].equals("%null%")){

                                }
                                spanbuilder.append(parts[0]);
                                if(!parts[1].equals("%null%")){

                                }
                                // Same badge mapping and tagging as in updateSingleView, so a
                                // later redraw produces an identical line.
                                if(parts[6].equals("0")){
                                    spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                            new SpecialLabelUnit("未设置", 0xFFFFFFFF, sp2px(10), 0xFFFF5000).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                            new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                    );
                                }
                                else if(parts[6].equals("1")){
                                    //指定
                                    spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                            new SpecialLabelUnit("指定", 0xFFFFFFFF, sp2px(10), 0xFF5FB847).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                            new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                    );
                                }
                                else if(parts[6].equals("2")){
                                    spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                            new SpecialLabelUnit("用户输入", 0xFFFFFFFF, sp2px(10), 0xFFF679A2).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                            new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                    );
                                }
                                else if(parts[6].equals("3")){
                                    spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                            new SpecialLabelUnit("菜单选择", 0xFFFFFFFF, sp2px(10), 0xFF6F6EE6).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                            new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                    );
                                }
                                else if(parts[6].equals("4")){
                                    spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                            new SpecialLabelUnit("系统", 0xFFFFFFFF, sp2px(10), 0xFF666666).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                            new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                    );
                                }
                                else if(parts[6].equals("5")){
                                    spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                            new SpecialLabelUnit("其他步骤", 0xFFFFFFFF, sp2px(10), 0xFFD2691E).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                            new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                    );
                                }
                                if(!parts[2].equals("%null%")){

                                    spanbuilder.append(parts[2]);
                                }
                            }
                            paraindex++;
                        }
                        progress.setText(spanbuilder.build());
                    }
                }
                // The second segment lists the step's outputs. Each output splits by "[###]" into
                // two fields, and its first field is drawn as a label after the "变量: " prefix;
                // entries with any other field count are skipped.
                if(segments.length>1){
                    String []outputs=segments[1].split("\\[####\\]");
                    if(outputs.length>0){
                        // showmore turns true as soon as the outputs segment has entries, even if
                        // none of them has two fields. In that case the divider and output line
                        // are still shown.
                        showmore=true;
                        SimplifySpanBuild outputbuilder = new SimplifySpanBuild();
                        outputbuilder.append("变量: ");
                        for(String str:outputs){
                            outputbuilder.append(" ");
                            String []items=str.split("\\[###\\]");
                            if(items.length==2){
                                outputbuilder.append(new SpecialLabelUnit(items[0], 0xFF47A842,sp2px(18), 0x223ED96F).setLabelBgRadius(15).setPadding(5).setPaddingLeft(30).setPaddingRight(30).setGravity(2));
                            }
                        }
                        output.setText(outputbuilder.build());
                    }
                }
            }
            else{
                spanbuilder.append(codeexplain);
                progress.setText(spanbuilder.build());
            }
        }

        // Without outputs, the divider and output line are hidden so the row collapses to its
        // parameter line.
        if(showmore==false){
            itemdivider.setVisibility(View.GONE);
            output.setVisibility(View.GONE);
        }else{
            itemdivider.setVisibility(View.VISIBLE);
            output.setVisibility(View.VISIBLE);
        }

        // The scroll is posted so it runs after the new row has been laid out and the content
        // height includes it.
        if(isfirstinit==0){
            scrollcon.post(new Runnable() {
                @Override
                public void run() {
                    scrollcon.fullScroll(View.FOCUS_DOWN);
                }
            });
            // The step joins cursteps before the snapshot refers to its id, so getStepFromId can
            // resolve that id straight away.
            cursteps.add(step);
            final SnapItem newsnap=new SnapItem();
            final List<String> newstepids=new ArrayList<>(cursnapitem.stepids);
            newstepids.add(step.getId());
            final List<String> newcodeexplain=new ArrayList<>(cursnapitem.codeexplain);
            newcodeexplain.add(step.getCodeexplain());
            final List<Integer> newinsinnerindex=new ArrayList<>(cursnapitem.insinnerindex);
            newinsinnerindex.add(step.getInnerindex());
            final List<SnapItem.Refer> newrefers=new ArrayList<>(cursnapitem.refers);
            newsnap.stepids=newstepids;
            newsnap.codeexplain=newcodeexplain;
            newsnap.insinnerindex=newinsinnerindex;
            newsnap.refers=newrefers;
            newsnap.prevsnap=cursnapitem;
            newsnap.nextsnap=null;
            cursnapitem.nextsnap=newsnap;//clear the after item
            cursnapitem=newsnap;
            updateundoredostate();
        }

    }

    /**
     * Walks to the last snapshot, then back to the first, setting each earlier snapshot's next
     * link to null on the way. Afterwards no snapshot reaches a later one, so redo is empty
     * wherever the chain is entered, while the prev links remain.
     */
    public void clearsnaps(){
        if(cursnapitem!=null){
            SnapItem travel=cursnapitem;
            while(travel.nextsnap!=null){
                travel=travel.nextsnap;
            }

            while(travel.prevsnap!=null){
                travel=travel.prevsnap;
                travel.nextsnap=null;
            }
        }
    }

    /**
     * Renders the same way as updateSingleView, but writes into a progress TextView the caller has
     * already found. invalidateView uses it when only parameters differ.
     */
    public void resetItemView(String codeexplain,final int pos,final TextView progress){
        SimplifySpanBuild spanbuilder = new SimplifySpanBuild();
        if(codeexplain!=null){
            String []segments=codeexplain.split("\\[#####\\]");
            if(segments.length>0){
                String []inputs=segments[0].split("\\[####\\]");
                if(inputs.length>0){
                    int paraindex=0;
                    for(String s:inputs){
                        String []parts=s.split("\\[###\\]");
                        if(parts.length==7){
                            if(!parts[0].equals("%null%")){

                            }
                            spanbuilder.append(parts[0]);
                            if(!parts[1].equals("%null%")){

                            }
                            if(parts[6].equals("0")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("未设置", 0xFFFFFFFF, sp2px(10), 0xFFFF5000).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("1")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("指定", 0xFFFFFFFF, sp2px(10), 0xFF5FB847).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("2")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("用户输入", 0xFFFFFFFF, sp2px(10), 0xFFF679A2).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("3")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("菜单选择", 0xFFFFFFFF, sp2px(10), 0xFF6F6EE6).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("4")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("系统", 0xFFFFFFFF, sp2px(10), 0xFF666666).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            else if(parts[6].equals("5")){
                                spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(pos+","+paraindex),
                                        new SpecialLabelUnit("其他步骤", 0xFFFFFFFF, sp2px(10), 0xFFD2691E).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                        new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                );
                            }
                            if(!parts[2].equals("%null%")){

                                spanbuilder.append(parts[2]);
                            }
                        }
                        paraindex++;
                    }
                    progress.setText(spanbuilder.build());
                }
            }
        }
    }

    /**
     * Returns the position value of the one step that differs between two snapshots, or 0 when
     * nothing differs. When one snapshot has more steps, the first mismatching slot names the
     * extra step: cur [0, 5] and des [0, 2, 5] give 2. When all shared slots match, the last extra
     * entry is returned: cur [0, 2] and des [0, 2, 5] give 5.
     */
    public int findEditindex(SnapItem des,SnapItem cur){
        int result=0;
        if(des.insinnerindex.size()>cur.insinnerindex.size()){
            if(cur.insinnerindex.size()>0){
                for(int i=0;i<des.insinnerindex.size();i++){
                    if(i<cur.insinnerindex.size()){
                        if(!cur.insinnerindex.get(i).equals(des.insinnerindex.get(i))){
                            result=des.insinnerindex.get(i);
                            break;
                        }
                    }
                    else{
                        // There is no break here. Past the end of the shorter list, each slot
                        // overwrites the result, so the last extra entry wins.
                        result=des.insinnerindex.get(i);
                    }
                }
            }
            else{
                // When the shorter snapshot is empty, the first entry of the longer one is
                // returned.
                result=des.insinnerindex.get(0);
            }
        }
        else if(des.insinnerindex.size()<cur.insinnerindex.size()){
            if(des.insinnerindex.size()>0){
                for(int i=0;i<cur.insinnerindex.size();i++){
                    if(i<des.insinnerindex.size()){
                        if(!cur.insinnerindex.get(i).equals(des.insinnerindex.get(i))){
                            result=cur.insinnerindex.get(i);
                            break;
                        }
                    }
                    else{
                        result=cur.insinnerindex.get(i);
                    }
                }
            }
            else{
                result=cur.insinnerindex.get(0);
            }
        }
        else if(des.insinnerindex.size()==cur.insinnerindex.size()){
            // Equal sizes mean only parameters changed. The codeexplain strings are compared slot
            // by slot, assuming both snapshots list their positions in the same order.
            for(int i=0;i<cur.codeexplain.size();i++){
                if(!cur.codeexplain.get(i).equals(des.codeexplain.get(i))){
                    result=cur.insinnerindex.get(i);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Moves the display from snapshot cur to des, which is expected to be its direct neighbour in
     * the chain, since findEditindex looks for one differing step. Afterwards des becomes current
     * and the undo and redo icons are refreshed; no new snapshot is pushed, so the chain stays
     * intact for the opposite move.
     */
    public void invalidateView(SnapItem des,SnapItem cur){
        //不一样的操作很多：1增加元素，2删除元素，3修改元素参数，4修改元素跳转位置
        if(cur.stepids.size()==des.stepids.size()){
            //这时候就是步骤的参数传递 或者 跳转位置 发生了变化
            int editindex=findEditindex(des,cur);
            // The row is found by comparing each child's tag with the changed position. If no row
            // matches, only the snapshot switch happens.
            View editivew=null;
            for(int i=0;i<opercontainer.getChildCount();i++){
                if(((String)opercontainer.getChildAt(i).getTag()).equals(editindex+"")){
                    editivew=opercontainer.getChildAt(i);
                    break;
                }
            }
            // listindex counts slots in des up to the changed position, so the new codeexplain for
            // that step can be read.
            int listindex=0;
            for(Integer k:des.insinnerindex){
                if(k.equals(editindex)){
                    break;
                }
                listindex++;
            }
            if(editivew!=null){
                final TextView progress=(TextView)editivew.findViewById(R.id.progress);
                String codeexplain=des.codeexplain.get(listindex);
                resetItemView(codeexplain,editindex,progress);
            }

        }
        else if(cur.stepids.size()<des.stepids.size()){
            //这时候就是新增了一个步骤
            int editinex=findEditindex(des,cur);
            // startindex is the restored step's slot in des. The row is inserted at that same
            // child index, so row order keeps matching snapshot order.
            int startindex=0;
            for(Integer k:des.insinnerindex){
                if(k.equals(editinex)){
                    break;
                }
                startindex++;
            }
            final String editstepid=des.stepids.get(startindex);
            String edittitle="";
            String editcodeexplain=des.codeexplain.get(startindex);
            int appid=0;
            // Title and app come from cursteps, which still holds steps that were deleted earlier.
            for(StepElement e:cursteps){
                if(e.getId().equals(editstepid)){
                    edittitle=e.getTitle();
                    appid=e.getAppid();
                    break;
                }
            }
            //添加视图
            View viewitem=LayoutInflater.from(mContext).inflate(R.layout.item_insoperdetail,opercontainer,false);
            // The restored row gets the same tag and a delete handler bound to its position, just
            // as addViewItem gives a new row.
            viewitem.setTag(editinex+"");
            opercontainer.addView(viewitem,startindex);

            final ImageView delimg=(ImageView)viewitem.findViewById(R.id.delitem);

            delimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doDeleteOpers(viewitem,editinex);
                }
            });

            TextView title=(TextView)viewitem.findViewById(R.id.title);
            title.setText(edittitle);

            final ImageView appimg=(ImageView)viewitem.findViewById(R.id.appimg);
            String appimgurl= getimgfromappid(appid);
            if(appimgurl!=null && !appimgurl.equals(""))
            {
                GlideApp.with(mContext).load(appimgurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        appimg.setImageDrawable(resource);
                    }
                });
            }

            TextView apptitle=(TextView)viewitem.findViewById(R.id.appname);
            String appname= getnamefromappid(appid);
            apptitle.setText(appname);

            final View itemdivider=viewitem.findViewById(R.id.itemdivider);
            final TextView progress=(TextView)viewitem.findViewById(R.id.progress);
            final TextView output=(TextView)viewitem.findViewById(R.id.output);
            boolean showmore=false;
            SimplifySpanBuild spanbuilder = new SimplifySpanBuild();
            // Unlike addViewItem, this parses the structured format without first checking the
            // step's code for "[%%]".
            if(editcodeexplain!=null){

                    String []segments=editcodeexplain.split("\\[#####\\]");
                    if(segments.length>0){
                        String []inputs=segments[0].split("\\[####\\]");
                        if(inputs.length>0){
                            int paraindex=0;
                            for(String s:inputs){
                                String []parts=s.split("\\[###\\]");
                                if(parts.length==7){
                                    if(!parts[0].equals("%null%")){

                                    }
                                    spanbuilder.append(parts[0]);
                                    if(!parts[1].equals("%null%")){

                                    }
                                    if(parts[6].equals("0")){
                                        spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(editinex+","+paraindex),
                                                new SpecialLabelUnit("未设置", 0xFFFFFFFF, sp2px(10), 0xFFFF5000).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                                new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                        );
                                    }
                                    else if(parts[6].equals("1")){
                                        //指定
                                        spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(editinex+","+paraindex),
                                                new SpecialLabelUnit("指定", 0xFFFFFFFF, sp2px(10), 0xFF5FB847).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                                new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                        );
                                    }
                                    else if(parts[6].equals("2")){
                                        spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(editinex+","+paraindex),
                                                new SpecialLabelUnit("用户输入", 0xFFFFFFFF, sp2px(10), 0xFFF679A2).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                                new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                        );
                                    }
                                    else if(parts[6].equals("3")){
                                        spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(editinex+","+paraindex),
                                                new SpecialLabelUnit("菜单选择", 0xFFFFFFFF, sp2px(10), 0xFF6F6EE6).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                                new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                        );
                                    }
                                    else if(parts[6].equals("4")){
                                        spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(editinex+","+paraindex),
                                                new SpecialLabelUnit("系统", 0xFFFFFFFF, sp2px(10), 0xFF666666).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                                new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                        );
                                    }
                                    else if(parts[6].equals("5")){
                                        spanbuilder.appendMultiClickable(new SpecialClickableUnit(progress, this).setTag(editinex+","+paraindex),
                                                new SpecialLabelUnit("其他步骤", 0xFFFFFFFF, sp2px(10), 0xFFD2691E).setLabelBgRadius(5).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(1),
                                                new SpecialLabelUnit(parts[1], 0xFF008EFF,sp2px(18), 0x223381E3).setLabelBgRadius(15).setPadding(15).setPaddingLeft(30).setPaddingRight(30).setGravity(2)
                                        );
                                    }
                                    if(!parts[2].equals("%null%")){

                                        spanbuilder.append(parts[2]);
                                    }
                                }
                                paraindex++;
                            }
                            progress.setText(spanbuilder.build());
                        }
                    }
                    if(segments.length>1){
                        String []outputs=segments[1].split("\\[####\\]");
                        if(outputs.length>0){
                            showmore=true;
                            SimplifySpanBuild outputbuilder = new SimplifySpanBuild();
                            outputbuilder.append("变量: ");
                            for(String str:outputs){
                                outputbuilder.append(" ");
                                String []items=str.split("\\[###\\]");
                                if(items.length==2){
                                    outputbuilder.append(new SpecialLabelUnit(items[0], 0xFF47A842,sp2px(18), 0x223ED96F).setLabelBgRadius(15).setPadding(5).setPaddingLeft(30).setPaddingRight(30).setGravity(2));
                                }
                            }
                            output.setText(outputbuilder.build());
                        }
                    }

            }
            if(showmore==false){
                itemdivider.setVisibility(View.GONE);
                output.setVisibility(View.GONE);
            }else{
                itemdivider.setVisibility(View.VISIBLE);
                output.setVisibility(View.VISIBLE);
            }
        }
        else if(cur.stepids.size()>des.stepids.size()){
            // For a removal, the slot is counted in cur, whose lists still hold the step. The
            // child at that index is then collapsed and removed.
            int editinex=findEditindex(des,cur);
            int startindex=0;
            for(Integer k:cur.insinnerindex){
                if(k.equals(editinex)){
                    break;
                }
                startindex++;
            }
            View delview=opercontainer.getChildAt(startindex);
            deletePattern(delview);
        }
        // The switch happens only after the view work; both directions arrive here, so undo and
        // redo share this update.
        cursnapitem=des;
        updateundoredostate();
    }

    /**
     * A green icon means a neighbouring snapshot exists in that direction; grey marks an end of
     * the chain.
     */
    public void updateundoredostate(){
        if(cursnapitem.nextsnap==null){
            slideredo.setImageResource(R.drawable.redogrey);
        }
        else{
            slideredo.setImageResource(R.drawable.redogreen);
        }

        if(cursnapitem.prevsnap==null){
            slideundo.setImageResource(R.drawable.undogrey);
        }
        else{
            slideundo.setImageResource(R.drawable.undogreen);
        }
    }

    /**
     * Undo: shows the previous snapshot, and does nothing at the start of the chain.
     */
    public void goPreOper(){
        if(cursnapitem!=null){
            if(cursnapitem.prevsnap!=null){
                invalidateView(cursnapitem.prevsnap,cursnapitem);
            }
        }
    }

    /**
     * Redo: shows the next snapshot, and does nothing when the chain ends here.
     */
    public void goNextOper(){
        if(cursnapitem!=null){
            if(cursnapitem.nextsnap!=null){
                invalidateView(cursnapitem.nextsnap,cursnapitem);
            }
        }
    }

    /**
     * Persists the current snapshot. If there are steps, it first asks the presenter for their
     * interfaces and for the public code of their apps. Add mode (0) then creates an InsElement in
     * a Realm transaction, while edit mode (1) rewrites the loaded one and deletes the steps it no
     * longer uses. Last, the title is sent for word splitting unless a split for it is already
     * cached.
     */
    public void savecurins(){

        //interface和公共代码向服务器申请
        final RealmResults<InsElement> allins= App.realminstance.where(InsElement.class).findAll();
        if(cursnapitem.stepids.size()>0){
            String insrt="";
            String pubids="";
            final Set<Integer> intersets=new HashSet<>();
            final Set<Integer> pubsets=new HashSet<>();
            // Builds comma lists of distinct ids with the help of sets; for example, interface ids
            // 3, 3, 7 give "3,7". The same is done for app ids.
            for(String stepid:cursnapitem.stepids){
                StepElement element=getStepFromId(stepid);
                if(!intersets.contains(element.getInterfaceid())){
                    if(!insrt.equals("")){
                        insrt+=",";
                    }
                    insrt+=element.getInterfaceid();
                    intersets.add(element.getInterfaceid());
                }
                if(!pubsets.contains(element.getAppid())){
                    if(!pubids.equals("")){
                        pubids+=",";
                    }
                    pubids+=element.getAppid();
                    pubsets.add(element.getAppid());
                }
            }

            mPresenter.grabinterfacesbyids(insrt);
            mPresenter.grabpubliccodebyids(pubids);
        }

        if(editmode==0){
            if(cursnapitem.stepids.size()>0){
                String stepstr="";
                for(String id:cursnapitem.stepids){
                    if(!stepstr.equals("")){
                        stepstr+=",";
                    }
                    stepstr+=id;
                }
                final String stepscopy=stepstr;
                int maxindex=0;
                // A new record goes one after the highest stored pos, or at 0 when no record
                // exists; for example, a highest pos of 4 gives 5.
                InsElement maxele=App.realminstance.where(InsElement.class).sort("pos", Sort.DESCENDING).findFirst();
                if(maxele!=null){
                    maxindex=maxele.getPos()+1;
                }

                final int finalmaxindex = maxindex;
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        int startindex=0;
                        String appurl="";
                        int appid=0;
                        InsElement insElement=new InsElement();
                        // curid is taken from the new record before the steps are written, because
                        // setParaElement keys the parameters it stores by curid.
                        curid=insElement.getId();
                        for (String stepid : cursnapitem.stepids) {
                            StepElement element = getStepFromId(stepid);
                            // The first step's app supplies the instruction's icon URL and app id.
                            if(startindex==0){
                                appurl=getimgfromappid(element.getAppid());
                                appid=element.getAppid();
                            }
                            // Each step is written with the snapshot's codeexplain and position,
                            // which can differ from the values its cursteps entry carried.
                            element.setCodeexplain(cursnapitem.codeexplain.get(startindex));
                            element.setInnerindex(cursnapitem.insinnerindex.get(startindex));
                            realm.copyToRealmOrUpdate(element);
                            setParaElement(element,realm,startindex,0);//save param info
                            startindex++;
                        }
                        insElement.setAppurl(appurl);
                        insElement.setAppid(appid);
                        // With no chosen position, the record is appended at the end. With one, it
                        // takes curpos, and every record already stored has its pos raised by one.
                        if(curpos==-1){
                            insElement.setPos(finalmaxindex);//当前指令加入到最后面一个
                            insElement.setInpannel(1);//初始化时候只放到自定义panner下面
                        }else{
                            insElement.setPos(curpos);
                            insElement.setInpannel(1);
                            for(InsElement ins:allins){
                                int newpos=ins.getPos()+1;
                                ins.setPos(newpos);
                                realm.copyToRealmOrUpdate(ins);
                            }
                        }
                        insElement.setTitle(curtitle);
                        insElement.setStepids(stepscopy);
                        insElement.setDescription("");
                        insElement.setInsid(0);
                        realm.copyToRealmOrUpdate(insElement);
                        curid=insElement.getId();//获取insElement 的id

                    }
                });
            }
        }
        else if(editmode==1){
            // The old step list is read before the transaction, so steps dropped from the snapshot
            // can be deleted afterwards.
            InsElement insElement=App.realminstance.where(InsElement.class).equalTo("id",curid).findFirst();
            if(insElement!=null){
                final String []allstepids=insElement.getStepids().split(",");
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        int startindex=0;
                        String appurl="";
                        int appid=0;
                        String allstepstrs="";
                        for (String stepid : cursnapitem.stepids) {
                            StepElement element = getStepFromId(stepid);
                            if(startindex==0){
                                appurl=getimgfromappid(element.getAppid());
                                appid=element.getAppid();
                            }
                            element.setCodeexplain(cursnapitem.codeexplain.get(startindex));
                            element.setInnerindex(cursnapitem.insinnerindex.get(startindex));
                            realm.copyToRealmOrUpdate(element);
                            //save param info
                            setParaElement(element,realm,startindex,insElement.getInsid());
                            if(!allstepstrs.equals("")){
                                allstepstrs+=",";
                            }
                            allstepstrs+=element.getId();
                            startindex++;
                        }
                        insElement.setStepids(allstepstrs);
                        insElement.setAppurl(appurl);
                        insElement.setAppid(appid);
                        Log.e("d","editpos "+editpos+" curpos "+curpos);
                        // With no chosen position, the stored pos is kept. Otherwise, if the
                        // stored pos isn't 0, records before it move down by one and this record
                        // takes curpos; stored 3 with chosen 0 turns 0, 1, 2 into 1, 2, 3. With a
                        // stored pos of 0, the pos isn't touched.
                        if(curpos==-1){
                            insElement.setPos(editpos);
                        }else if(editpos!=0){
                            for(InsElement ins:allins){
                                if(ins.getPos()<editpos){
                                    int newpos=ins.getPos()+1;
                                    ins.setPos(newpos);
                                    realm.copyToRealmOrUpdate(ins);
                                }
                            }
                            insElement.setPos(curpos);
                            insElement.setInpannel(1);
                        }

                        insElement.setTitle(curtitle);
                        insElement.setStepids(allstepstrs);
                        realm.copyToRealmOrUpdate(insElement);
                    }
                });

                // Each leftover step is removed in its own transaction.
                if(allstepids.length>0){
                    for(String stepid:allstepids){
                        final StepElement stepElement=App.realminstance.where(StepElement.class).equalTo("id",stepid).findFirst();
                        // Steps the instruction still holds were just rewritten under their ids.
                        if(stepElement!=null && !cursnapitem.stepids.contains(stepid)){
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    stepElement.deleteFromRealm();
                                }
                            });
                        }
                    }
                }
            }
        }
        // Word splitting is requested only for a title that has no cached split; successsplitword
        // stores the answer.
        SplitwordElement splitwordElement= App.realminstance.where(SplitwordElement.class).equalTo("content",curtitle).findFirst();
        if(splitwordElement==null){
            mPresenter.grabsplitresult(curtitle);
        }

    }

    /**
     * Records the fixed values used by one step. For each seven-part input whose first
     * source-content field is "a[#]b", the value b is stored as a ParamElement keyed by
     * instruction id, step id, input index and content. A value seen before gets its counter
     * raised and its time updated; a new value starts at 1. It writes through realm, so it must
     * run inside a transaction, as savecurins calls it.
     */
    public void setParaElement(StepElement curstep,Realm realm,int codeexindex,int netinsid){
        // An index beyond the snapshot or an empty codeexplain stores nothing.
        if(codeexindex<cursnapitem.codeexplain.size()){
            String codeex=cursnapitem.codeexplain.get(codeexindex);
            if(codeex!=null && !codeex.equals("")){
                String []segments=codeex.split("\\[#####\\]");
                if(segments.length>0){
                    String []inputs=segments[0].split("\\[####\\]");
                    if(inputs.length>0){
                        int paraindex=0;
                        for(String input:inputs){
                            String []parts=input.split("\\[###\\]");
                            if(parts.length==7){
                                String []varitem=parts[5].split("\\[##\\]");
                                if(varitem.length==5){
                                    if(!varitem[0].equals("%null%")){
                                        String []reitems=varitem[0].split("\\[#\\]");
                                        if(reitems.length==2){
                                            // Current time in whole seconds since the epoch.
                                            int curtime = (int) (System.currentTimeMillis()/1000);
                                            // The lookup filters on curid, so in add mode curid
                                            // must already hold the new record's id.
                                            ParamElement find= App.realminstance.where(ParamElement.class).equalTo("insid",curid).equalTo("stepid",curstep.getId()).equalTo("innerindex",paraindex).equalTo("content",reitems[1]).findFirst();
                                            if(find!=null){
                                                int times=find.getExeccounter()+1;
                                                find.setExectimes(curtime);
                                                find.setExeccounter(times);
                                                realm.copyToRealmOrUpdate(find);
                                            }else{
                                                ParamElement paramElement=new ParamElement();
                                                paramElement.setName(reitems[1]);
                                                paramElement.setContent(reitems[1]);
                                                paramElement.setStepid(curstep.getId());
                                                paramElement.setExectimes(curtime);
                                                paramElement.setInnerindex(paraindex);
                                                paramElement.setInsid(curid);
                                                paramElement.setNetinsid(netinsid);
                                                paramElement.setExeccounter(1);
                                                realm.copyToRealmOrUpdate(paramElement);
                                            }
                                        }
                                    }
                                }
                            }
                            // paraindex advances for every input, parsed or not, so it equals the
                            // index used in badge tags.
                            paraindex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same linear search as getnamefromappid, returning the app's image URL, or an empty string
     * when the app is unknown.
     */
    public String getimgfromappid(final int appid) {
        String result="";
        if(App.getApp().getCurbaseinfo()!=null){
            if(App.getApp().getCurbaseinfo().getData().getAppdata()!=null){
                for(BaseInfoData.DataBean.AppdataBean bean:App.getApp().getCurbaseinfo().getData().getAppdata()){
                    if(appid==bean.getId()){
                        result=bean.getImgurl();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first cursteps entry with this id, or null when none matches or cursteps is
     * empty. Callers that read fields from the result rely on every snapshot id having been added
     * to cursteps.
     */
    public StepElement getStepFromId(String id){
        StepElement result=null;
        if(cursteps!=null && cursteps.size()>0){
            for(StepElement ele:cursteps){
                if(ele.getId().equals(id)){
                    result=ele;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sets up the screen in a fixed order: views, intent extras, dialogs and popups, then the
     * first snapshot, then the click handlers, and last the requests for base info and recommended
     * steps. The first snapshot is empty for a new instruction and loaded from Realm otherwise.
     */
    @Override
    protected void initEventAndData() {
        slideundo=(ImageView)findViewById(R.id.slideundo);
        slideredo=(ImageView)findViewById(R.id.slideredo);
        slideadd=(ImageView)findViewById(R.id.slideadd);
        slideshare=(ImageView)findViewById(R.id.slideshare);
        slideplay=(ImageView)findViewById(R.id.slideplay);
        editmore=(ImageView)findViewById(R.id.editmore);
        nextstep=(TextView)findViewById(R.id.nextstep);
        canceledit=(TextView)findViewById(R.id.canceledit);
        opercontainer=(LinearLayout)findViewById(R.id.opercontainer);
        scrollcon=(SwipeScrollView)findViewById(R.id.scrollcon);
        myins=(TextView)findViewById(R.id.myins);
        addoper=(FrameLayout)findViewById(R.id.addoper);

        curid=getIntent().getStringExtra("id");
        curtitle=getIntent().getStringExtra("title");
        // editmode defaults to 0, add mode, when the extra is missing.
        editmode=getIntent().getIntExtra("editmode",0);

        tipDialog=new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord("请填写完整再发送")
                .create();
        successsendDialog=new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("发送成功")
                .create();
        failsendDialog=new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord("发送失败，请检查填写是否正确")
                .create();

        // Labels of the five input sources: custom, runtime input, runtime menu, system variable
        // and other-step input.
        if(titles==null){
            titles=new ArrayList<>();
            titles.add("自定义");
            titles.add("运行时输入");
            titles.add("运行时菜单");
            titles.add("系统变量");
            titles.add("其他步骤输入");
        }

        // Add mode shows a cancel button and a "next" label; edit mode hides cancel and labels the
        // button "done".
        if(editmode==0){
            canceledit.setVisibility(View.VISIBLE);
            nextstep.setText("下一步");
        }
        else if(editmode==1){
            canceledit.setVisibility(View.INVISIBLE);
            nextstep.setText("完成");
        }

        nextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In add mode, saving needs a title and at least one step. Otherwise the settings
                // popup opens so a title can be entered, and the activity stays open.
                if(editmode==0){
                    if(!curtitle.equals("") && cursnapitem.stepids.size()>0){
                        savecurins();
                        finish();
                    }
                    else{
                        insSetPop.show();
                    }
                }
                else if(editmode==1){
                    savecurins();
                    finish();
                }

            }
        });

        canceledit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts only in add mode. An instruction without steps closes at once; one
                // with steps asks for confirmation first.
                if(editmode==0 && cursnapitem!=null){
                    if(!(cursnapitem.stepids.size()>0)){
                        finish();
                    }else{
                        saveinsDialog.show();
                    }
                }

            }
        });

        popview=(AddInsPopup)new XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .asCustom(new AddInsPopup(mContext));

        // The pickers are built without a shadow background, unlike the add-step, settings and
        // input popups.
        appChoosePop=(AppChoosePop)new XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .hasShadowBg(false)
                .asCustom(new AppChoosePop(mContext));

        insChoosePop=(InsChoosePop)new XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .hasShadowBg(false)
                .asCustom(new InsChoosePop(mContext));

        insDetailPop=(InsDetailPop)new XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .hasShadowBg(false)
                .asCustom(new InsDetailPop(mContext));

        insSetPop=(InsSetPop)new XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new InsSetPop(mContext));

        // The input popup moves up for the keyboard and can't be dragged away.
        editInsInputPop=(EditInsInputPop)new XPopup.Builder(mContext)
                .moveUpToKeyboard(true)
                .hasShadowBg(true)
                .enableDrag(false)
                .asCustom(new EditInsInputPop(mContext));


        shareToFriendPop=(ShareToFriendPop)new XPopup.Builder(mContext)
                .moveUpToKeyboard(true)
                .hasShadowBg(true)
                .asCustom(new ShareToFriendPop(mContext));

        // Serialises the instruction for sending: the name, then for each step "[#######]"
        // followed by its step id, codeexplain and position joined by "[######]". For one step
        // with step id 12 at position 0, the content is the name, "[#######]12[######]", the
        // codeexplain and "[######]0".
        shareToFriendPop.setOnSetAccountAndNumber(new ShareToFriendPop.OnSetAccountAndNumber() {
            @Override
            public void finishedit(String useraccount, String usernumber, String editnamestr) {
                if(cursnapitem.codeexplain.size()>0){
                    int loopindex=0;
                    String buildcontent=editnamestr;
                    for(String codeex:cursnapitem.codeexplain){
                        StepElement element=getStepFromId(cursnapitem.stepids.get(loopindex));
                        buildcontent+="[#######]";
                        buildcontent+=(element.getStepid()+"[######]"+codeex+"[######]"+cursnapitem.insinnerindex.get(loopindex)+"");
                        loopindex=loopindex+1;
                    }

                    //这里发送到服务器
                    mPresenter.sendins(useraccount,usernumber,buildcontent);
                }
            }

            @Override
            public void tip() {
                // Shown when the share popup reports incomplete input.
                tipDialog.show();
            }
        });

        editInsInputPop.setBaseData(titles);
        //初始化数据
        cursteps=new ArrayList<>();
        failaddDialog=new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord("自定义内容设置未成功，请检查")
                .create();
        saveinsDialog=new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("提示")
                .setMessage("确定不保存这条指令吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create(R.style.QMUI_Dialog);

        // An empty title means a new instruction. The chain starts with one snapshot that holds
        // empty lists and has no neighbours.
        if(curtitle.equals("")){
            myins.setText("创建新的指令");
            cursnapitem=new SnapItem();
            List<String> spids=new ArrayList<>();
            List<String> spcodeexplain=new ArrayList<>();
            List<Integer> insinnerindex=new ArrayList<>();
            List<SnapItem.Refer> steprefer=new ArrayList<>();
            cursnapitem.stepids=spids;
            cursnapitem.prevsnap=null;
            cursnapitem.nextsnap=null;
            cursnapitem.codeexplain=spcodeexplain;
            cursnapitem.insinnerindex=insinnerindex;
            cursnapitem.refers=steprefer;
        }
        else{
            //初始化显示步骤列表
            myins.setText(curtitle);
            // Otherwise the stored instruction is loaded by id; if no record is found, cursnapitem
            // stays null.
            InsElement insElement=App.realminstance.where(InsElement.class).equalTo("id",curid).findFirst();
            if(insElement!=null){
                curins=insElement;
                String stepids=insElement.getStepids();
                editpos=insElement.getPos();
                curappid=insElement.getAppid();
                String []stepidsarr=stepids.split(",");
                cursnapitem=new SnapItem();
                List<String> spids=new ArrayList<>();
                List<String> spcodeexplain=new ArrayList<>();
                List<Integer> insinnerindex=new ArrayList<>();
                List<SnapItem.Refer> steprefer=new ArrayList<>();

                // Step ids that match no stored step are skipped, so the snapshot lists can be
                // shorter than the stored id list.
                if(stepidsarr.length>0){
                    for(String stepid:stepidsarr){
                        StepElement stepElement=App.realminstance.where(StepElement.class).equalTo("id",stepid).findFirst();
                        if(stepElement!=null){
                            cursteps.add(stepElement);
                            spids.add(stepElement.getId());
                            spcodeexplain.add(stepElement.getCodeexplain());
                            insinnerindex.add(stepElement.getInnerindex());
                            // maxpos tracks the highest loaded position, so addOnStep gives each
                            // new step a position above all of them.
                            if(stepElement.getInnerindex()>maxpos){
                                maxpos=stepElement.getInnerindex();
                            }
                            // isfirstinit is 1 here so that addViewItem doesn't push a snapshot;
                            // cursnapitem isn't built until the loop ends.
                            addViewItem(stepElement,stepElement.getInnerindex(),1);
                            String codeex=stepElement.getCodeexplain();
                            if(codeex!=null){
                                String []segments=codeex.split("\\[#####\\]");
                                if(segments.length>0){
                                    String []inputs=segments[0].split("\\[####\\]");
                                    if(inputs.length>0){
                                        int paraindex=0;
                                        for(String s:inputs){
                                            String []parts=s.split("\\[###\\]");
                                            if(parts.length==7){
                                                if(!parts[1].equals("%null%")){

                                                }
                                                // Rebuilds the reference list from inputs in mode 5.
                                                // The reference "a[#]b[#]c" supplies source step b
                                                // and input c; the target is this step's position
                                                // and input index. For example, "a[#]2[#]1" on input
                                                // 0 of the step at position 4 becomes a Refer from
                                                // 2/1 to 4/0.
                                                if(parts[6].equals("5")){
                                                    String []varitem=parts[5].split("\\[##\\]");
                                                    if(varitem.length==5){
                                                        if(!varitem[4].equals("%null%")){
                                                            String []reitems=varitem[4].split("\\[#\\]");
                                                            if(reitems.length==3){
                                                                int fromstepindex=Integer.parseInt(reitems[1]);
                                                                int frominnerindex=Integer.parseInt(reitems[2]);
                                                                int tostepindex=stepElement.getInnerindex();
                                                                SnapItem.Refer refer=new SnapItem.Refer();
                                                                refer.fromstepindex=fromstepindex;
                                                                refer.frominnerindex=frominnerindex;
                                                                refer.tostepindex=tostepindex;
                                                                refer.toinnerindex=paraindex;
                                                                steprefer.add(refer);
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                            paraindex=paraindex+1;
                                        }

                                    }
                                }

                            }
                        }
                    }
                }
                // The loaded state is the only snapshot, so undo and redo both start disabled.
                cursnapitem.stepids=spids;
                cursnapitem.prevsnap=null;
                cursnapitem.nextsnap=null;
                cursnapitem.codeexplain=spcodeexplain;
                cursnapitem.insinnerindex=insinnerindex;
                cursnapitem.refers=steprefer;

                // Scrolls to the last loaded row once layout has run.
                scrollcon.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollcon.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }

        // Picking an app requests its steps; successgrabappsteps then opens the step picker with
        // them.
        appChoosePop.setOnAppDetailInsClick(new AppChoosePop.OnAppDetailInsClick() {
            @Override
            public void OnAppDetailInsClick(int appid) {
                mPresenter.grabappsteps(appid);
            }
        });

        // Opens the popups only when recommended steps are cached; otherwise it just requests
        // them. successgrabrecommandsteps only stores the answer, so it takes a later tap to open
        // the popups.
        slideadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recommandsteps!=null){
                    openallpops();
                    popview.setData(recommandsteps.getData());
                }else{
                    mPresenter.grabrecommandsteps();
                }
            }
        });

        slideundo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPreOper();
            }
        });

        slideredo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextOper();
            }
        });

        // Sharing needs at least one step and a logged-in user. A share popup that is already
        // showing isn't shown again.
        slideshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cursnapitem.codeexplain.size()>0){
                    if(App.getApp().getCurrentuser()!=null){
                        if(!shareToFriendPop.isShow()){
                            shareToFriendPop.show();
                        }
                    }
                    else{
                        Toast.makeText(mContext, "需要登录后才能发送", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // Runs the current, unsaved snapshot, but only when there are steps and the accessibility
        // service is on. Each StepData takes its codeexplain and position from the snapshot and
        // its other fields from the stored step.
        slideplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cursnapitem!=null){
                    if(cursnapitem.stepids!=null){
                        if(cursnapitem.stepids.size()>0){
                            boolean enable=AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
                            if(enable){
                                List<StepData> list=new ArrayList<>();
                                int startindex=0;
                                for(String stepid:cursnapitem.stepids){
                                    StepElement element=getStepFromId(stepid);
                                    StepData data=new StepData();
                                    data.setCodeexplain(cursnapitem.codeexplain.get(startindex));
                                    data.setInnerindex(cursnapitem.insinnerindex.get(startindex));
                                    data.setAppid(element.getAppid());
                                    data.setCode(element.getCode());
                                    data.setDescription(element.getDescription());
                                    data.setInterfaceid(element.getInterfaceid());
                                    data.setStepid(element.getStepid());
                                    data.setTitle(element.getTitle());
                                    data.setVersion(element.getVersion());
                                    list.add(data);
                                    startindex=startindex+1;
                                }
                                if(list.size()>0){
                                    // Runbuilder is one shared instance. Its parameters are set to
                                    // empty and its panel window to null, then the new steps are
                                    // set and built, and finally run, in that order.
                                    Runbuilder.getInstance(mContext).setParams("");
                                    Runbuilder.getInstance(mContext).setPanelWindow(null);
                                    Runbuilder.getInstance(mContext).setDataAndBuildCode(list);
                                    Runbuilder.getInstance(mContext).runBuildCode();
                                }

                            }else{
                                showToastMsg("需要打开无障碍服务才能执行指令");
                            }
                        }
                    }
                }
            }
        });

        // Behaves the same as the add button in the slide bar.
        addoper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recommandsteps!=null){
                    openallpops();
                    popview.setData(recommandsteps.getData());
                }else{
                    mPresenter.grabrecommandsteps();
                }
            }
        });

        popview.setClickAppInterface(new AddInsPopup.ClickAppInterface() {
            @Override
            public void OnClickAppInfo() {
                // With base info cached, its app list is copied into AppInfoData beans for the app
                // picker, and the picker is flagged to reopen. Without it, base info is requested
                // and no picker opens.
                if(App.getApp().getCurbaseinfo()!=null && App.getApp().getCurbaseinfo().getData().getAppdata()!=null){
                    appChoosePop.show();
                    if(App.getApp().getCurbaseinfo()!=null){
                        if(App.getApp().getCurbaseinfo().getData().getAppdata()!=null){
                            List<AppInfoData.DataBean> list=new ArrayList<>();
                            for(BaseInfoData.DataBean.AppdataBean bean:App.getApp().getCurbaseinfo().getData().getAppdata()){
                                AppInfoData.DataBean c=new AppInfoData.DataBean();
                                c.setId(bean.getId());
                                c.setImgurl(bean.getImgurl());
                                c.setName(bean.getName());
                                list.add(c);
                            }
                            appChoosePop.setData(list);
                        }
                    }
                    openappchoose=1;
                }
                else{
                    mPresenter.getBasecontents();
                }
            }

            @Override
            public void OnClickLike() {
                // Liked steps are sent as a comma list of distinct step ids; likes on 4, 9, 4 give
                // "4,9". With no likes, the picker opens empty. Throughout this activity, the
                // second setData argument is 0 for an app's steps, 1 for liked steps and 3 for
                // common steps.
                RealmResults<LikeElement> alllikes=App.realminstance.where(LikeElement.class).findAll();
                if(alllikes!=null && alllikes.size()>0){
                    String stepids="";
                    Set<Integer> notrepeatids=new HashSet<>();
                    for(LikeElement element:alllikes){
                        // This local curid shadows the instruction id field.
                        int curid=element.getStepid();
                        if(!notrepeatids.contains(curid)){
                            notrepeatids.add(curid);
                            if(!stepids.equals("")){
                                stepids+=",";
                            }
                            stepids+=curid;
                        }
                    }
                    mPresenter.grabstepsbyids(stepids);
                }else{
                    insChoosePop.show();
                    insChoosePop.setData(new ArrayList<>(),1);
                }
            }

            @Override
            public void OnClickCommon() {
                mPresenter.grabcommonsteps();
            }
        });

        editmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The settings popup gets the app image only when an instruction was loaded with
                // an app.
                if(curappid==-1){
                    insSetPop.setData(curpos,curtitle,"");
                }
                else{
                    insSetPop.setData(curpos,curtitle,getimgfromappid(curappid));
                }
                insSetPop.show();
            }
        });

        // Stores the chosen title and position for the next save. A non-empty title relabels the
        // next button as "done".
        insSetPop.setSetTitleAndPos(new InsSetPop.SetTitleAndPos() {
            @Override
            public void onTitleAndPosSeted(String title, int pos) {
                curtitle=title;
                curpos=pos;
                if(curtitle!=null&&!curtitle.equals("")){
                    nextstep.setText("完成");
                }
            }
        });

        // Slides a view upward by its own height over 500 ms.
        mHiddenAction=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1.0f);
        mHiddenAction.setDuration(500);

        // Both icons start grey because the first snapshot has no neighbours. The two requests
        // fill the base-info cache and the recommendation cache.
        slideundo.setImageResource(R.drawable.undogrey);
        slideredo.setImageResource(R.drawable.redogrey);
        mPresenter.getBasecontents();
        mPresenter.grabrecommandsteps();
    }

    /**
     * A response code of 1 counts as sent and closes the share popup. Any other code, or a null
     * response, shows the failure tip.
     */
    @Override
    public void successsendins(NormalData data) {
        if(data!=null){
            if(data.getCode()==1){
                if(shareToFriendPop.isShow()){
                    shareToFriendPop.dismiss();
                }
                successsendDialog.show();
            }
            else{
                failsendDialog.show();
            }
        }
        else{
            failsendDialog.show();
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

    /**
     * Only a response with code 1 replaces the base info cached on App; the cache is cleared to
     * null first and then set.
     */
    @Override
    public void setbaseinfo(BaseInfoData info) {
        if(info!=null){
            if(info.getCode()==1){
                App.getApp().setCurbaseinfo(null);
                App.getApp().setCurbaseinfo(info);
            }
        }
    }

    @Override
    public void showerror(String errorMsg) {

    }

    /**
     * Only caches the recommendations; no popup opens here.
     */
    @Override
    public void successgrabrecommandsteps(StepInfoData data) {
        if(data!=null){
            recommandsteps=data;
        }
    }

    /**
     * Each step-list callback opens the step picker with the list and a code for its source: 3 for
     * common, 0 for an app, 1 for liked.
     */
    @Override
    public void successgrabcommonsteps(StepInfoData data) {
        if(data!=null){
            insChoosePop.show();
            insChoosePop.setData(data.getData(),3);
        }
    }

    @Override
    public void successgrabappsteps(StepInfoData data) {
        if(data!=null){
            insChoosePop.show();
            insChoosePop.setData(data.getData(),0);
        }
    }

    @Override
    public void successgrabbasecontents(BaseInfoData data) {
        if(data!=null){
            if(data.getCode()==1){
                App.getApp().setCurbaseinfo(null);
                App.getApp().setCurbaseinfo(data);
            }
        }
    }

    @Override
    public void successgrabstepsbyids(StepInfoData data) {
        if(data!=null){
            insChoosePop.show();
            insChoosePop.setData(data.getData(),1);
        }
    }

    /**
     * Caches one split per text. Words are joined with "##" after dropping items tagged d, p, c,
     * u, xc or w. When the text contains "打开应用" or "打开app", the words "应用" and "app" are dropped
     * too; for example, items 打开/v, 应用/n, 设置/n from "打开应用设置" give "打开##设置".
     */
    @Override
    public void successsplitword(SplitWordData data) {
        if(data!=null){
            if(data.getData()!=null){
                if(data.getData().getItems().size()>0){
                    // The cache key is the text echoed in the response, checked again before
                    // writing.
                    SplitwordElement splitwordElement=App.realminstance.where(SplitwordElement.class).equalTo("content",data.getData().getText()).findFirst();
                    if(splitwordElement==null){
                        App.realminstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                SplitwordElement element=new SplitwordElement();
                                element.setContent(data.getData().getText());
                                String buildsplit="";
                                int isopenapp=0;
                                if(data.getData().getText().contains("打开应用") || data.getData().getText().contains("打开app")){
                                    isopenapp=1;
                                }
                                for(SplitWordData.DataBean.ItemsBean bean:data.getData().getItems()){
                                    if(!bean.getPos().equals("d") && !bean.getPos().equals("p")
                                            && !bean.getPos().equals("c") && !bean.getPos().equals("u")
                                            && !bean.getPos().equals("xc") && !bean.getPos().equals("w"))
                                    {
                                        if(isopenapp==1){
                                            if(!bean.getItem().equals("应用") && !bean.getItem().equals("app")){
                                                if(!buildsplit.equals("")){
                                                    buildsplit+="##";
                                                }
                                                buildsplit+=bean.getItem();
                                            }
                                        }
                                        else{
                                            if(!buildsplit.equals("")){
                                                buildsplit+="##";
                                            }
                                            buildsplit+=bean.getItem();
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
     * Caches each interface returned for savecurins. Missing ids are inserted; a stored interface
     * is overwritten only when its version differs, and an equal version leaves the record
     * untouched.
     */
    @Override
    public void successgrabinterfacesbyids(final AllAppInterfacesData data) {
        if(data!=null){
            if(data.getData()!=null){
                for(final AllAppInterfacesData.DataBean bean:data.getData()){
                    final InterfaceElement interfaceElement=App.realminstance.where(InterfaceElement.class).equalTo("id",bean.getId()).findFirst();
                    if(interfaceElement==null){
                        //add it
                        App.realminstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                InterfaceElement element=new InterfaceElement();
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
                    }
                    else{
                        //更新版本
                        if(interfaceElement.getVersion()!=bean.getVersion()){
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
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

    /**
     * Caches public code the same way: missing ids are inserted, and stored ones are rewritten
     * only on a version change.
     */
    @Override
    public void successgrabpubliccodebyids(final AllPubliccodeData data) {
        if(data!=null){
            if(data.getData()!=null){
                for(final AllPubliccodeData.DataBean bean:data.getData()){
                    final PubliccodeElement publiccodeElement=App.realminstance.where(PubliccodeElement.class).equalTo("id",bean.getId()).findFirst();
                    if(publiccodeElement==null){
                        //add it
                        App.realminstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                PubliccodeElement element=new PubliccodeElement();
                                element.setId(bean.getId());
                                element.setVersion(bean.getVersion());
                                element.setTitle(bean.getTitle());
                                element.setCode(bean.getCode());
                                element.setAppid(bean.getAppid());
                                realm.copyToRealmOrUpdate(element);
                            }
                        });
                    }
                    else{
                        //更新版本
                        if(publiccodeElement.getVersion()!=bean.getVersion()){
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
        }
    }

    /**
     * Returns the reference field, the fifth source-content field, of input innerindex in a
     * codeexplain, for example "a[#]2[#]1". It returns an empty string when the input is missing
     * or malformed, or when the field holds "%null%".
     */
    public String getOtherSteptypeinfo(String codeex,int innerindex){
        String result = "";
        if (codeex != null) {
            String[] segments = codeex.split("\\[#####\\]");
            if (segments.length > 0) {
                String[] inputs = segments[0].split("\\[####\\]");
                if (inputs.length > 0) {
                    int paraindex = 0;
                    for (String input : inputs) {
                        if(paraindex==innerindex){
                            String[] parts = input.split("\\[###\\]");
                            if (parts.length == 7) {
                                if (!parts[1].equals("%null%")) {

                                }

                                String[] varitem = parts[5].split("\\[##\\]");
                                if (varitem.length == 5) {
                                    if (!varitem[4].equals("%null%")) {
                                      result=varitem[4];
                                    }
                                }
                            }
                            // Stops at the requested input whether or not it parsed.
                            break;
                        }
                        else{
                            paraindex = paraindex + 1;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Turns a picked step into a new StepElement and appends it as a user edit, which pushes a
     * snapshot and makes it undoable.
     */
    public void addOnStep(StepInfoData.DataBean bean){
        if(bean!=null){
            maxpos=maxpos+1;//根据maxpos来决定pos，而不是根据数组索引cursteps.size()来决定
            StepElement newstep=new StepElement();
            // maxpos only grows, so a new step never gets the position of a deleted one. With
            // positions 0, 1, 2 and 1 deleted, the next step gets 3, so references keyed by
            // position can't point at it by mistake.
            newstep.setInnerindex(maxpos);
            newstep.setStepid(bean.getId());
            newstep.setAppid(bean.getAppid());
            newstep.setCode(bean.getCode());
            newstep.setCodeexplain(bean.getCodeexplain());
            newstep.setDescription(bean.getDescription());
            newstep.setInterfaceid(bean.getInterfaceid());
            newstep.setTitle(bean.getTitle());
            newstep.setVersion(bean.getVersion());
            addViewItem(newstep,maxpos,0);
        }
    }

    /**
     * Shows a step's details and flags the detail popup so openallpops re-shows it.
     */
    public void showInsMorePop(StepInfoData.DataBean bean){
        if(bean!=null){
            insDetailPop.show();
            insDetailPop.setData(bean);
            openinsdetail=1;
        }
    }

    /**
     * Shows the add-step popup, then re-shows each picker whose reopen flag is 1.
     */
    public void openallpops(){

        openaddins=1;
        popview.show();

        if(openappchoose==1){
            appChoosePop.show();
        }

        if(openinschoose==1){
            insChoosePop.show();
        }

        if(openinsdetail==1){
            insDetailPop.show();
        }
    }

    /**
     * Each close method dismisses its popup if it is showing and sets its reopen flag to 1, so the
     * next openallpops shows it again.
     */
    public void closeAddinsPop(){
        if(popview.isShow()){
            popview.dismiss();
            openaddins=1;
        }
    }

    public void closeAppchoosePop(){
        if(appChoosePop.isShow()){
            appChoosePop.dismiss();
            openappchoose=1;
        }
    }

    public void closeInschoosePop(){
        if(insChoosePop.isShow()){
            insChoosePop.dismiss();
            openinschoose=1;
        }
    }

    public void closeInsdetailPop(){
        if(insDetailPop.isShow()){
            insDetailPop.dismiss();
            openinsdetail=1;
        }
    }

    /**
     * Long toast centred on the screen.
     */
    private void showToastMsg(String msg){
        Toast t=Toast.makeText(mContext,msg, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER,0,0);
        t.show();
    }

    /**
     * Closes all four popups the same way the single close methods do, leaving each closed popup
     * flagged to reopen.
     */
    public void closeallpops(){

        if(popview.isShow()){
            popview.dismiss();
            openaddins=1;
        }
        if(appChoosePop.isShow()){
            appChoosePop.dismiss();
            openappchoose=1;
        }
        if(insChoosePop.isShow()){
            insChoosePop.dismiss();
            openinschoose=1;
        }
        if(insDetailPop.isShow()){
            insDetailPop.dismiss();
            openinsdetail=1;
        }
    }



    /**
     * Returns codeexplain with the source contents of input curinnerindex replaced; all other
     * parts are rebuilt as they were, and the outputs segment is kept. For index 1, only the sixth
     * part of the second input changes. An input without seven parts comes back empty, and a null
     * string gives an empty result.
     */
    public String getNewCodeExplainByPart5(String codeex,String newpart5,int curinnerindex){
        String result="";
        if(codeex!=null){
            String []segments=codeex.split("\\[#####\\]");
            String newpart="";
            if(segments.length>0){
                String []inputs=segments[0].split("\\[####\\]");
                if(inputs.length>0){
                    int cindex=0;
                    for(String s:inputs){
                        String []parts=s.split("\\[###\\]");
                        String newitem="";
                        if(parts.length==7){
                            if(cindex==curinnerindex){
                                newitem=parts[0]+"[###]"+parts[1]+"[###]"+parts[2]+"[###]"+parts[3]+"[###]"+parts[4]+"[###]"+newpart5+"[###]"+parts[6];
                            }
                            else{
                                newitem=parts[0]+"[###]"+parts[1]+"[###]"+parts[2]+"[###]"+parts[3]+"[###]"+parts[4]+"[###]"+parts[5]+"[###]"+parts[6];
                            }
                        }
                        if(newpart.equals("")){
                            newpart=newpart+newitem;
                        }
                        else{
                            newpart=newpart+"[####]"+newitem;
                        }
                        cindex=cindex+1;
                    }
                }
            }
           if(segments.length>1){
                result=newpart+"[#####]"+segments[1];
           }
           else{
               result=newpart;
           }
        }
        return result;
    }

    /**
     * Works like getNewCodeExplainByPart5 but replaces the seventh part, the mode code, of the
     * chosen input.
     */
    public String getNewCodeExplainByPart6(String codeex,String newpart6,int curinnerindex){
        String result="";
        if(codeex!=null){
            String []segments=codeex.split("\\[#####\\]");
            String newpart="";
            if(segments.length>0){
                String []inputs=segments[0].split("\\[####\\]");
                if(inputs.length>0){
                    int cindex=0;
                    for(String s:inputs){
                        String []parts=s.split("\\[###\\]");
                        String newitem="";
                        if(parts.length==7){
                            if(cindex==curinnerindex){
                                newitem=parts[0]+"[###]"+parts[1]+"[###]"+parts[2]+"[###]"+parts[3]+"[###]"+parts[4]+"[###]"+parts[5]+"[###]"+newpart6;
                            }
                            else{
                                newitem=parts[0]+"[###]"+parts[1]+"[###]"+parts[2]+"[###]"+parts[3]+"[###]"+parts[4]+"[###]"+parts[5]+"[###]"+parts[6];
                            }
                        }
                        if(newpart.equals("")){
                            newpart=newpart+newitem;
                        }
                        else{
                            newpart=newpart+"[####]"+newitem;
                        }
                        cindex=cindex+1;
                    }
                }
            }
            if(segments.length>1){
                result=newpart+"[#####]"+segments[1];
            }
            else{
                result=newpart;
            }
        }
        return result;
    }


    /**
     * Handles a badge click. The tag "pos,index" locates the step and input in the current
     * snapshot, and the input popup is filled with the sources that input allows and its current
     * mode. A listener then applies the popup's result back to the snapshot, the row and the
     * references.
     */
    @Override
    public void onClick(TextView tv, CustomClickableSpan clickableSpan) {
        String tag = (String) clickableSpan.getTag();
        if (tag != null) {
            String[] tagparts=tag.split(",");
            // Tags without exactly one comma are ignored.
            if(tagparts.length==2){
                int insstepindex=Integer.parseInt(tagparts[0]);
                int innerindex=Integer.parseInt(tagparts[1]);
                int startindex=0;
                cureditstepindex=insstepindex;
                // Converts the position value in the tag into the step's slot in the snapshot
                // lists.
                for(Integer k:cursnapitem.insinnerindex){
                    if(k.equals(insstepindex)){
                        break;
                    }
                    startindex++;
                }

                String codeexplain=cursnapitem.codeexplain.get(startindex);
                if(codeexplain!=null){
                    String [] segments=codeexplain.split("\\[#####\\]");
                    if(segments.length>0){
                        String []inputs=segments[0].split("\\[####\\]");
                        if(inputs.length>0){
                            int cindex=0;
                            for(String input:inputs){
                                if(innerindex==cindex){
                                    //设置editInsInputPop的输入参数
                                    String []parts=input.split("\\[###\\]");
                                    StringBuilder builder=new StringBuilder();
                                    if(parts.length==7){
                                        String part3=parts[3];
                                        String s=parts[4];
                                        String part5=parts[5];
                                        String part6=parts[6];
                                        List<String> offertypes=new ArrayList<>();
                                        List<String> offerstrs=new ArrayList<>();
                                        // Source flags and source contents are parallel "[##]"
                                        // lists. Flag i equal to "1" offers source type i + 1 with
                                        // content i; flags 1, 0, 1, 1, 0 offer types 1, 3 and 4.
                                        String []inputtypes=part3.split("\\[##\\]");
                                        String []offercontents=part5.split("\\[##\\]");
                                        for(int i=0;i<inputtypes.length;i++){
                                            if(inputtypes[i].equals("1")){
                                                if(i==0){
                                                    offertypes.add("1");
                                                    offerstrs.add(offercontents[i]);
                                                    editInsInputPop.setAssigndatastr(offercontents[i]);
                                                }
                                                else if(i==1){
                                                    offertypes.add("2");
                                                    offerstrs.add(offercontents[i]);
                                                }
                                                else if(i==2){
                                                    offertypes.add("3");
                                                    offerstrs.add(offercontents[i]);
                                                    editInsInputPop.setMenudatastr(offercontents[i]);
                                                }
                                                else if(i==3){
                                                    offertypes.add("4");
                                                    offerstrs.add(offercontents[i]);
                                                    editInsInputPop.setSysdatastr(offercontents[i]);
                                                }
                                                else if(i==4){
                                                    offertypes.add("5");
                                                    offerstrs.add(offercontents[i]);
                                                    editInsInputPop.setOtherdatastr(offercontents[i]);
                                                }
                                            }
                                        }

                                        // goindex is the selected source's slot among the offered
                                        // ones. Modes 0 and 1 use slot 0. For a higher mode, the
                                        // enabled flags before it are counted and one is
                                        // subtracted: flags 1, 0, 1, 1, 0 with mode 4 count three
                                        // enabled among flags 0 to 3, giving slot 2, which is type
                                        // 4 in [1, 3, 4].
                                        if(part6.equals("0")){
                                            editInsInputPop.setData("0",0,offertypes,offerstrs,part5,part6,insstepindex,innerindex);
                                        }
                                        else if(part6.equals("1")){
                                            editInsInputPop.setData("1",0,offertypes,offerstrs,part5,part6,insstepindex,innerindex);
                                        }
                                        else{
                                            int maxindex=Integer.parseInt(part6);
                                            int goindex=0;
                                            for(int k=0;k<maxindex;k++){
                                                if(inputtypes[k].equals("1")){
                                                    goindex++;
                                                }
                                            }
                                            goindex=goindex-1;
                                            editInsInputPop.setData(part6,goindex,offertypes,offerstrs,part5,part6,insstepindex,innerindex);
                                        }

                                        // Replaces any listener set by an earlier click, so the
                                        // result applies only to this input.
                                        editInsInputPop.setOnSetNewEditInfoLisener(new EditInsInputPop.onSetNewEditInfoLisener() {
                                            @Override
                                            public void onSetNewInfo(String newpart5, String newpart6, int curinsstepindex, int curinnerindex,String originpart5,String originpart6,int curnotfinished) {
                                                // curnotfinished 1 marks incomplete popup input. In
                                                // that case the mode isn't changed, no snapshot is
                                                // pushed and references are left alone, but new
                                                // source contents are still stored and a failure tip
                                                // shows for two seconds.
                                                if(curinsstepindex>=0 && curinnerindex>=0){
                                                    if(!originpart5.equals(newpart5) || !originpart6.equals(newpart6)){
                                                        // Only a mode change pushes a snapshot. The copies
                                                        // are made before the edits below, so the previous
                                                        // snapshot keeps the old strings for undo. A change
                                                        // of source contents alone is written into the
                                                        // current snapshot and adds no undo step.
                                                        if(!newpart6.equals(originpart6)){
                                                            if(curnotfinished==0){
                                                                SnapItem newsnap=new SnapItem();
                                                                List<String> newstepids=new ArrayList<>(cursnapitem.stepids);
                                                                List<String> newcodeexplain=new ArrayList<>(cursnapitem.codeexplain);
                                                                List<Integer> newinsinnerindex=new ArrayList<>(cursnapitem.insinnerindex);
                                                                List<SnapItem.Refer> newrefers=new ArrayList<>(cursnapitem.refers);
                                                                newsnap.stepids=newstepids;
                                                                newsnap.codeexplain=newcodeexplain;
                                                                newsnap.insinnerindex=newinsinnerindex;
                                                                newsnap.refers=newrefers;
                                                                newsnap.prevsnap=cursnapitem;
                                                                newsnap.nextsnap=null;
                                                                cursnapitem.nextsnap=newsnap;//clear the after item
                                                                cursnapitem=newsnap;
                                                                updateundoredostate();
                                                            }

                                                        }


                                                        // Finds the slot from the position the popup reports
                                                        // back.
                                                        int insindex=0;
                                                        for(Integer k:cursnapitem.insinnerindex){
                                                            if(k.equals(curinsstepindex)){
                                                                break;
                                                            }
                                                            insindex++;
                                                        }
                                                        String codeexplain=cursnapitem.codeexplain.get(insindex);
                                                        if(!newpart5.equals(originpart5)){
                                                            String newcodex=getNewCodeExplainByPart5(codeexplain,newpart5,curinnerindex);
                                                            if(!newcodex.equals("")){
                                                                cursnapitem.codeexplain.set(insindex,newcodex);
                                                            }
                                                        }
                                                        // The string is read again, so the mode change
                                                        // applies on top of the contents change just made.
                                                        String ce=cursnapitem.codeexplain.get(insindex);
                                                        if(!newpart6.equals(originpart6)){
                                                            if(curnotfinished==0){
                                                                String newcodex=getNewCodeExplainByPart6(ce,newpart6,curinnerindex);
                                                                if(!newcodex.equals("")){
                                                                    cursnapitem.codeexplain.set(insindex,newcodex);
                                                                }
                                                            }
                                                        }
                                                        // The row at that child index is redrawn only when
                                                        // its tag shows it belongs to this step. A row still
                                                        // collapsing from a deletion can shift child
                                                        // indices.
                                                        View cview=opercontainer.getChildAt(insindex);
                                                        if(cview!=null){
                                                            if(cview.getTag().equals(""+String.valueOf(cursnapitem.insinnerindex.get(insindex)))){
                                                                updateSingleView(cview,cursnapitem.insinnerindex.get(insindex),cursnapitem.codeexplain.get(insindex));
                                                            }
                                                        }
                                                        if(curnotfinished==0){
                                                            // Mode 5 records where this input reads from. A
                                                            // missing target entry is added; an existing one
                                                            // that changed is replaced by a new Refer instead of
                                                            // being edited, because the lists were copied
                                                            // shallowly and older snapshots still hold the same
                                                            // Refer objects. Any other mode removes the
                                                            // references that target this input.
                                                            if(newpart6.equals("5")){
                                                                //处理refer关系
                                                                //首先判断set部分的内部有没set，如果set 则先处理覆盖关系
                                                                String otherstepinfo=getOtherSteptypeinfo(cursnapitem.codeexplain.get(insindex),curinnerindex);
                                                                String []reitems=otherstepinfo.split("\\[#\\]");
                                                                int fromstepindex=-1;
                                                                int frominnerindex=-1;
                                                                if(reitems.length==3){
                                                                    fromstepindex=Integer.parseInt(reitems[1]);
                                                                    frominnerindex=Integer.parseInt(reitems[2]);
                                                                }
                                                                // foundindex ends at the matching refer, or at the
                                                                // list size when no refer targets this input.
                                                                boolean found=false;
                                                                int foundindex=0;
                                                                for(SnapItem.Refer refer:cursnapitem.refers){
                                                                    if(refer.tostepindex==curinsstepindex && refer.toinnerindex==curinnerindex){
                                                                        found=true;
                                                                        break;
                                                                    }
                                                                    foundindex++;
                                                                }
                                                                if(!found){
                                                                    if(fromstepindex>=0&&frominnerindex>=0){
                                                                        SnapItem.Refer newrefer=new SnapItem.Refer();
                                                                        newrefer.fromstepindex=fromstepindex;
                                                                        newrefer.frominnerindex=frominnerindex;
                                                                        newrefer.tostepindex=curinsstepindex;
                                                                        newrefer.toinnerindex=curinnerindex;
                                                                        cursnapitem.refers.add(newrefer);
                                                                    }
                                                                }
                                                                else{
                                                                    if(fromstepindex>=0&&frominnerindex>=0){
                                                                        if((cursnapitem.refers.get(foundindex).fromstepindex!=fromstepindex) || cursnapitem.refers.get(foundindex).frominnerindex!=frominnerindex){
                                                                            SnapItem.Refer newrefer=new SnapItem.Refer();
                                                                            newrefer.fromstepindex=fromstepindex;
                                                                            newrefer.frominnerindex=frominnerindex;
                                                                            newrefer.tostepindex=curinsstepindex;
                                                                            newrefer.toinnerindex=curinnerindex;
                                                                            cursnapitem.refers.set(foundindex,newrefer);
                                                                        }
                                                                    }
                                                                }

                                                            }
                                                            else{
                                                                Iterator<SnapItem.Refer> iterator=cursnapitem.refers.iterator();
                                                                while (iterator.hasNext()){
                                                                    SnapItem.Refer item=iterator.next();
                                                                    if(item.tostepindex==curinsstepindex && item.toinnerindex==curinnerindex){
                                                                        iterator.remove();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }

                                                }

                                                // The failure tip closes itself after two seconds if
                                                // it is still showing.
                                                if(curnotfinished==1){
                                                    failaddDialog.show();
                                                    opercontainer.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(failaddDialog.isShowing()){
                                                                failaddDialog.dismiss();
                                                            }
                                                        }
                                                    },2000);
                                                }

                                            }
                                        });

                                        editInsInputPop.show();
                                    }
                                    break;
                                }
                                else{
                                    cindex=cindex+1;
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
