/*
 * Bottom popup that edits how one instruction input gets its value, with one ViewPager tab per
 * entry in the type list: 1 a fixed text or number, 2 manual entry, 3 a menu of title/value
 * options, 4 current time or location, 5 an output of an earlier step. The caller sets titles,
 * stored strings and the type list before showing. onCreate and onShow build the tabs, each page
 * is filled from its stored string when built or selected, and the user edits it. On dismiss every
 * page is read back into the five-segment part5 string and sent to the listener with the selected
 * tab's type as part6.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.ui.works.StepElement;
import com.evmeno.assist.ui.xpop.BottomPopupView;
import com.evmeno.assist.ui.xpop.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class EditInsInputPop extends BottomPopupView {
    /**
     * Receives the rebuilt part5/part6 on dismiss; when null, the edits are dropped.
     */
    private onSetNewEditInfoLisener onSetNewEditInfoLisener;

    public void setOnSetNewEditInfoLisener(EditInsInputPop.onSetNewEditInfoLisener onSetNewEditInfoLisener) {
        this.onSetNewEditInfoLisener = onSetNewEditInfoLisener;
    }

    public EditInsInputPop(@NonNull Context context) {
        super(context);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.editinputlayout;
    }

    /**
     * Tab titles indexed by type code minus one, so entry 0 is the title for type "1"; it must
     * hold at least as many entries as the largest code in the type list.
     */
    private List<String> mtitles=new ArrayList<>();
    /**
     * Type code of each tab in tab order; each entry must parse as an integer because onShow,
     * onCreate and the page listener call parseInt on it.
     */
    private List<String> inputtypes=new ArrayList<>();
    private List<String> inputstrs=new ArrayList<>();
    /**
     * Copies the titles, so later changes to the caller's list do not reach the popup.
     */
    public void setBaseData(List<String> titles)
    {
        mtitles.clear();
        mtitles.addAll(titles);
    }

    /**
     * Each stored string is "%null%" when no value exists; they must be non-null before their page
     * is filled, since equals is called on them.
     */
    private String sysdatastr;
    private String assigndatastr;
    private String menudatastr;
    private String otherdatastr;
    public void setSysdatastr(String sysdatastr)
    {
        this.sysdatastr=sysdatastr;
    }
    public void setAssigndatastr(String assigndatastr)
    {
        this.assigndatastr=assigndatastr;
    }
    public void setMenudatastr(String menudatastr)
    {
        this.menudatastr=menudatastr;
    }
    public void setOtherdatastr(String otherdatastr)
    {
        this.otherdatastr=otherdatastr;
    }

    /**
     * selinputindex is the tab to open on show; it is overwritten with the live tab index on
     * dismiss.
     */
    private String selinputtype="0";
    private int selinputindex=-1;
    /**
     * Both step indexes are not read here, only passed back unchanged through the callback so the
     * caller can locate the edited instruction.
     */
    private int curinsstepindex=-1;
    private int curinnerindex=-1;
    /**
     * Original values, returned with the new ones; part5 holds five segments joined by "[##]", one
     * per input source.
     */
    private String originpart5="";
    private String originpart6="";
    private int lastpos=0;
    public void setData(String selinputtype, int selinputindex, List<String> inputtypes, List<String> inputstrs,String originpart5,String originpart6,int curinsstepindex,int curinnerindex)
    {
        this.inputtypes.clear();
        this.inputstrs.clear();
        this.selinputtype=selinputtype;
        this.selinputindex=selinputindex;
        this.inputtypes.addAll(inputtypes);
        this.inputstrs.addAll(inputstrs);
        this.originpart5=originpart5;
        this.originpart6=originpart6;
        this.curinnerindex=curinnerindex;
        this.curinsstepindex=curinsstepindex;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("d","edit pop dismiss");
        // The tab showing at close becomes the selected input, and its type becomes the new part6.
        selinputindex=navbar.getTabIndex();
        //保存旧值

        if(selinputindex>=0)
        {
            // An empty part5 skips the rebuild and the callback entirely.
            if(!originpart5.equals(""))
            {
                String curseltype=inputtypes.get(selinputindex);
                int curnotfinished=0;
                // Slots 0, 2, 3 and 4 hold the type 1, 3, 4 and 5 values; slot 1 is never
                // rewritten. String.split drops trailing empty segments, so part5 needs five
                // segments with a non-empty last one for parts[4] to be readable.
                String[] parts=originpart5.split("\\[##\\]");
                //1、先配置
                for(int k=0;k<inputtypes.size();k++)
                {
                    if(inputtypes.get(k).equals("1"))
                    {
                        // Every tab of a known type is read back, not only the selected one; a
                        // page that was never built has a null view or adapter and yields "",
                        // which keeps the old slot.
                        String editstr=getAssignStr();//eg,0[#]fwefew,fwefwe
                        // An empty editor result never clears a slot; only a non-empty, different
                        // value replaces it.
                        if(!editstr.equals("")&&
                                !editstr.equals(parts[0])) {
                            parts[0]=editstr;
                        }
                        // curnotfinished goes to 1 only when the tab the user closed on has
                        // produced nothing usable.
                        if(k==selinputindex&&editstr.equals(""))
                        {
                            curnotfinished=1;
                        }
                   } else if(inputtypes.get(k).equals("2"))
                    {
                        //手动输入，忽略，
                    }else if(inputtypes.get(k).equals("3"))
                    {
                        // getMenuStr returns "" when any row is missing a title or value, so a
                        // half-filled menu both keeps the old slot 2 and, if selected, marks the
                        // input unfinished.
                        String editstr=getMenuStr();//eg about page[%]wx1234567[#]about page[%]wx1234567
                        if(!editstr.equals("")&&
                                !editstr.equals(parts[2])) {
                            parts[2]=editstr;
                        }
                        if(k==selinputindex&&editstr.equals(""))
                        {
                            curnotfinished=1;
                        }
                    }else if(inputtypes.get(k).equals("4"))
                    {
                        // getSysStr never returns "" because sysseltype is only ever 0 or 1, so
                        // slot 3 is always overwritten with the current choice (default 0, current
                        // time) even if that page was never opened.
                        String editstr=getSysStr();//
                        if(!editstr.equals("")&&
                                !editstr.equals(parts[3])) {
                            parts[3]=editstr;
                        }
                        if(k==selinputindex&&editstr.equals(""))
                        {
                            curnotfinished=1;
                        }
                    }else if(inputtypes.get(k).equals("5"))
                    {
                        // Result has the form value[#]step innerindex[#]output position, as built
                        // in getOtherStr.
                        String editstr=getOtherStr();//wx1234567[#]1[#]0
                        if(!editstr.equals("")&&
                                !editstr.equals(parts[4])) {
                            parts[4]=editstr;
                        }
                        if(k==selinputindex&&editstr.equals(""))
                        {
                            curnotfinished=1;
                        }
                        //其他指令输出内容
                    }
                }
                //重新合并为一个字符串
                String newpart5=parts[0]+"[##]"+parts[1]+"[##]"+parts[2]+"[##]"+parts[3]+"[##]"+parts[4];
                // The type code of the selected tab, e.g. "3" when the menu tab was showing.
                String newpart6=curseltype;
                if(onSetNewEditInfoLisener!=null)
                {
                    // Both the original and the rebuilt strings are passed so the listener can
                    // compare them or restore them.
                    onSetNewEditInfoLisener.onSetNewInfo(newpart5,newpart6,curinsstepindex,curinnerindex,originpart5,originpart6,curnotfinished);
                }
            }
        }
        //把值回调给父界面，父界面刷新回显
    }

    /**
     * Set only to 0 or 1; the default 0 is what getSysStr reports if the system page never loads a
     * stored value.
     */
    private int sysseltype=0;

    private EditText assigneditinput;
    private TextView assigninputtxt;
    private TextView assigninputnumber;

    private TextView syscurtime;
    private TextView syscurloc;

    /**
     * drawableon marks the chosen option and drawableoff the other one in each two-way choice.
     */
    private Drawable drawableon;
    private Drawable drawableoff;

    /**
     * Loads each drawable once on first use; it is called before every icon swap because the click
     * handlers and setters may run in any order.
     */
    private void initDraws()
    {
        if(drawableon==null)
        {
            drawableon = getContext().getResources().getDrawable(R.drawable.hm, getContext().getTheme());
        }
        if(drawableoff==null)
        {
            drawableoff=getContext().getResources().getDrawable(R.drawable.hn, getContext().getTheme());
        }
    }

    private int edittype=0;

    //0为输入文本，1为输入数字
    public void setAssignData()
    {
        // Needs the assign page views built by instantiateItem, since the icon and text calls are
        // made on them.
        initDraws();
        Log.e("d","setassigndata "+assigndatastr);
        // No stored value resets to text mode with an empty field.
        if(assigndatastr.equals("%null%")) {

            edittype=0;
            assigninputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
            assigninputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
            assigneditinput.setText("");
        }
        else
        {
            // Example: "1[#]42" gives parts ["1","42"], so number mode is selected and "42" is
            // shown.
            String[] parts=assigndatastr.split("\\[#\\]");//eg,0[#]fefwfew
            // Any other shape, including "0[#]" whose empty tail split drops, leaves the mode and
            // text as they were.
            if(parts.length==2)
            {
                if(parts[0].equals("0"))
                {
                    edittype=0;
                    assigninputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                    assigninputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                } else if(parts[0].equals("1"))
                {
                    edittype=1;
                    assigninputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                    assigninputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                }
                Log.e("d","set part2 "+parts[1]);
                assigneditinput.setText(parts[1]);
            }
        }
    }

    /**
     * Builds "mode[#]text", e.g. "0[#]hello"; empty text or an unbuilt page gives "", which
     * onDismiss reads as nothing entered.
     */
    public String getAssignStr()
    {
        String result="";
        if(assigneditinput!=null) {
            if(!assigneditinput.getText().toString().equals(""))
            {
                if(edittype==0)
                {
                    result="0[#]"+assigneditinput.getText().toString();
                }
                else if(edittype==1)
                {
                    result="1[#]"+assigneditinput.getText().toString();
                }
            }

        }
        return result;
    }

    private RecyclerView menu;
    private EditInputMenuAdapter editInputMenuAdapter;

    //处理选择菜单功能，最后一项为添加按钮 eg. aboutpage[%]ws1234[#]aboutpage[%]ws1234
    public void setMenuData()
    {
        // Three parallel lists feed the adapter; row k is titlelist[k], valuelist[k], selstate[k].
        // Example: "about[%]wx1[#]home[%]wx2" gives titles [about, home, ""] and states [0, 0, 1],
        // the last row being the add button.
        List<String> titlelist=new ArrayList<>();
        List<String> valuelist=new ArrayList<>();
        List<Integer> selstate=new ArrayList<>();
        Log.e("d","menudatastr "+menudatastr);
        if(!menudatastr.equals("%null%"))
        {
            // Options without exactly one "[%]" split into two parts are skipped rather than shown
            // half-filled.
            String[] options=menudatastr.split("\\[#\\]");
            if(options.length>0)
            {
                for(String option:options) {
                    String[] kv=option.split("\\[%\\]");//eg1 aboutpage[%]wx1234
                    if(kv.length==2)
                    {
                        titlelist.add(kv[0]);
                        valuelist.add(kv[1]);
                        selstate.add(0);
                    }
                }
            }
        }
        //添加按钮不能被选择
        titlelist.add("");
        valuelist.add("");
        selstate.add(1);

        Log.e("d","set menu list size "+titlelist.size());

        editInputMenuAdapter.setData(titlelist,valuelist,selstate);
        editInputMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Joins every row except the trailing add button back into title[%]value pairs separated by
     * "[#]", the same format setMenuData reads.
     */
    public String getMenuStr()
    {
        String result="";
        if(editInputMenuAdapter!=null)
        {
            // A list holding only the add button yields "".
            if(editInputMenuAdapter.getSelstate().size()>1) {
                for (int k = 0; k < (editInputMenuAdapter.getSelstate().size() - 1); k++) {
                    if (!result.equals("")) {
                        result = result + "[#]";
                    }
                    // One row with an empty title or value discards the whole result, so an
                    // incomplete menu is never saved.
                    if (!editInputMenuAdapter.getTitlelist().get(k).equals("") &&
                            !editInputMenuAdapter.getValuelist().get(k).equals("")) {

                        result = result + editInputMenuAdapter.getTitlelist().get(k) + "[%]" + editInputMenuAdapter.getValuelist().get(k);
                    }
                    else
                    {
                        return "";
                    }
                }

            }
        }
        return result;
    }

    //处理系统选择功能，0为当前时间，1为当前位置
    public void setSysData()
    {
        // Needs the system page views already built by instantiateItem.
        initDraws();
        Log.e("d","sysdatastr "+sysdatastr);
        if(sysdatastr.equals("%null%"))
        {
            sysseltype=0;
            syscurtime.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
            syscurloc.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
        }
        else
        {
            // Values other than "0" and "1" leave the current choice and icons untouched.
            if(sysdatastr.equals("0"))
            {
                sysseltype=0;
                syscurtime.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                syscurloc.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
            } else if(sysdatastr.equals("1"))
            {
                sysseltype=1;
                syscurtime.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                syscurloc.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
            }
        }
    }

    /**
     * Maps the current choice straight to "0" or "1".
     */
    public String getSysStr()
    {
        String result="";
        if(sysseltype==0)
        {
            result="0";
        }else if(sysseltype==1)
        {
            result="1";
        }
        return result;
    }

    private RecyclerView otherstep;
    private EditInputStepAdapter editInputStepAdapter;

    /**
     * Parallel lists, one row per selectable output: label, output value, step innerindex and
     * output position within that step.
     */
    private List<String> othertitlelist=new ArrayList<>();
    private List<String> othervaluelist=new ArrayList<>();
    private List<Integer> otherstepindex=new ArrayList<>();
    private List<Integer> otherinnerindex=new ArrayList<>();
    private List<Integer> otherselstate=new ArrayList<>();
    //处理指令功能，需要遍历显示，自动检测可用的指令；
    public void setOtherData()
    {
        Log.e("d","otherdatastr "+otherdatastr);

        // Cleared first so that reloading the page never duplicates rows.
        othertitlelist.clear();
        otherselstate.clear();
        othervaluelist.clear();
        otherstepindex.clear();
        otherinnerindex.clear();

        // The popup's context must be an EditInsActivity; it supplies the steps, the index of the
        // step being edited and the snapshot of steps in use.
        List<StepElement> cursteps=((EditInsActivity)getContext()).getCursteps();
        int cureditstepindex=((EditInsActivity)getContext()).getCureditstepindex();
        SnapItem cursnap=((EditInsActivity)getContext()).getCursnapitem();
        // A step contributes rows only if it has a codeexplain, comes before the edited step by
        // innerindex, and is listed in the snapshot's insinnerindex.
        for(StepElement s:cursteps)
        {
            String codeexplain=s.getCodeexplain();
            if(codeexplain!=null)
            {
                //排除自己，检测用了没有
                if(s.getInnerindex()<cureditstepindex)
                {
                    boolean isinside=false;
                    // Comparing the Integer with the int unboxes it, so this is a value
                    // comparison.
                    for(Integer k:cursnap.insinnerindex)
                    {
                        if(k==s.getInnerindex())
                        {
                            isinside=true;
                            break;
                        }
                    }
                    if(isinside)
                    {
                        //codeexplain eg., titles[#####]innerindex||output[###]outstr...outstr
                        String[] p1=codeexplain.split("\\[#####\\]");
                        // The part after "[#####]" lists the outputs, separated by "[####]"; a
                        // codeexplain without it adds nothing.
                        if(p1.length>1)
                        {
                            String[] outputs=p1[1].split("\\[####\\]");
                            if(outputs.length>0)
                            {
                                // Position counter over all outputs of the step, so a stored
                                // output index stays matched to its place in codeexplain.
                                int startindex=0;
                                for(String output:outputs)
                                {
                                    String[] items=output.split("\\[###\\]");
                                    // Each output must be label[###]value; other shapes are
                                    // skipped but still use up a position.
                                    if(items.length==2)
                                    {
                                        // Example: step innerindex 2 titled Scan with outputs
                                        // "name[###]v1[####]bad[####]code[###]v3" adds
                                        // "2-Scan-name" at position 0 and "2-Scan-code" at
                                        // position 2.
                                        othertitlelist.add(s.getInnerindex()+"-"+s.getTitle()+"-"+items[0]);
                                        otherselstate.add(0);
                                        othervaluelist.add(items[1]);
                                        otherstepindex.add(s.getInnerindex());
                                        otherinnerindex.add(startindex);
                                    }
                                    startindex++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // A stored selection value[#]stepindex[#]position selects the first row matching all three
        // fields; if no row matches, nothing is selected.
        if(!otherdatastr.equals("%null%"))
        {
            String[] sets=otherdatastr.split("\\[#\\]");//0指令,1innerindex,2 outputindex
            if(sets.length==3)
            {
                for(int k=0;k<othertitlelist.size();k++)
                {
                    String stepindexstr=""+String.valueOf(otherstepindex.get(k));
                    String innerindexstr=""+String.valueOf(otherinnerindex.get(k));
                    if(othervaluelist.get(k).equals(sets[0])&&stepindexstr.equals(sets[1])&&innerindexstr.equals(sets[2]))
                    {
                        otherselstate.set(k,1);
                        break;
                    }
                }
            }
            editInputStepAdapter.setData(othertitlelist,otherselstate);
            editInputStepAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds value[#]stepindex[#]position from the first selected row, e.g. "v3[#]2[#]2"; the
     * adapter's selection index is used on this popup's own lists, so both must keep the same row
     * order.
     */
    public String getOtherStr()
    {
        String result="";
        if(editInputStepAdapter!=null)
        {
            // No selected row, or an unbuilt page, gives "".
            for(int k=0;k<editInputStepAdapter.getSelstate().size();k++)
            {
                if(editInputStepAdapter.getSelstate().get(k)==1)
                {
                    result=othervaluelist.get(k)+"[#]"+String.valueOf(otherstepindex.get(k))+"[#]"+String.valueOf(otherinnerindex.get(k));
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("d","on show edit pop");
        // Titles are rebuilt because setData may have changed the type list since onCreate.
        String[] tmptitles=new String[inputtypes.size()];
        for(int k=0;k<inputtypes.size();k++)
        {
            tmptitles[k]=mtitles.get(Integer.parseInt(inputtypes.get(k))-1);
        }
        navbar.setTitles(tmptitles);
        // With getItemPosition returning POSITION_NONE, this notify rebuilds every page, so each
        // page reloads its stored data.
        tabAdapter.notifyDataSetChanged();

        // A valid selected index opens that tab and refreshes its page; type 2 has nothing to
        // load.
        if(selinputindex>=0)
        {
            Log.e("d","show page "+selinputindex);
            navbar.setTabIndex(selinputindex);
            //处理触发一次
            lastpos=selinputindex;
            int type=Integer.parseInt(inputtypes.get(selinputindex));
            if(type==1)
            {
                Log.e("d","show page type 1");
                setAssignData();
            } else if(type==2)
            {
                Log.e("d","show page type 2");
            }else if(type==3)
            {
                Log.e("d","show page type 3");
                setMenuData();
            }else if(type==4)
            {
                Log.e("d","show page type 4");
                setSysData();
            }else if(type==5)
            {
                Log.e("d","show page type 5");
                setOtherData();
            }
        }
        else
        {
            Log.e("d","sel page none "+selinputindex);
            //默认展示第一个
            navbar.setTabIndex(0);
            // With no index given, the first tab is shown and its page is refreshed.
            if(inputtypes.size()>0)
            {
                // An empty type list skips the page refresh here.
                int type=Integer.parseInt(inputtypes.get(0));
                if(type==1)
                {
                    setAssignData();
                }else if(type==3)
                {
                    setMenuData();
                }else if(type==4)
                {
                    setSysData();
                }else if(type==5)
                {
                    setOtherData();
                }
            }
        }
    }

    /**
     * The tab strip drives the pager; its tab index is read on dismiss as the chosen input.
     */
    private NavigationTabStrip navbar;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;

    @Override
    protected void onCreate() {
        super.onCreate();
        Log.e("d","on create");

        viewPager=findViewById(R.id.viewpager);
        navbar=findViewById(R.id.navbar);

        // Same title mapping as in onShow, e.g. types ["3","1"] give [mtitles[2], mtitles[0]];
        // mtitles must be set before this runs.
        String[] tmptitles=new String[inputtypes.size()];
        for(int k=0;k<inputtypes.size();k++)
        {
            tmptitles[k]=mtitles.get(Integer.parseInt(inputtypes.get(k))-1);
        }
        navbar.setTitles(tmptitles);

        tabAdapter=new TabAdapter();
        viewPager.setAdapter(tabAdapter);
        // Links the strip to the pager so tapping a tab and swiping both change the page.
        navbar.setViewPager(viewPager);

        // Each time a page is selected its view is reloaded from the stored string, so edits not
        // yet read back by onDismiss are replaced.
        navbar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("d","seled page "+position);
                int type=Integer.parseInt(inputtypes.get(position));
                if(type==1)
                {
                    Log.e("d","type 1");
                    setAssignData();
                } else if(type==2)
                {
                    Log.e("d","type 2");
                }else if(type==3)
                {
                    Log.e("d","type 3");
                    setMenuData();
                }else if(type==4)
                {
                    Log.e("d","type 4");
                    setSysData();
                }else if(type==5)
                {
                    Log.e("d","type 5");
                    setOtherData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height, e.g. 1700 px in a 2000 px window.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    /**
     * Builds one page per type code; each built page writes its views and adapter into the popup's
     * fields, so the getters read the last page built for each type.
     */
    private class TabAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return inputtypes.size();
        }


        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, as instantiateItem returns the inflated view.
            return view.equals(object);
        }

        // 初始化item布局
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view=null;
            String type=inputtypes.get(position);
            if(type.equals("1"))
            {
                //动态赋值
                Log.e("d","instantiate 1 "+position);
                // Inflating through the activity's inflater also requires the context to be an
                // EditInsActivity.
                view=((EditInsActivity)getContext()).getLayoutInflater().inflate(R.layout.fragment_editinput_assign, container,false);
                assigninputtxt=view.findViewById(R.id.inputtxt);
                assigninputnumber=view.findViewById(R.id.inputnumber);
                assigneditinput=view.findViewById(R.id.editinput);

                // The two labels act as a radio pair: clicking one sets edittype and swaps the
                // icons.
                assigninputtxt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittype=0;
                        initDraws();
                        assigninputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                        assigninputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                    }
                });

                assigninputnumber.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittype=1;
                        initDraws();
                        assigninputtxt.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                        assigninputnumber.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                    }
                });
                // Filled right after the views exist so a rebuilt page shows the stored value.
                setAssignData();

                container.addView(view);
            } else if(type.equals("2"))
            {
                Log.e("d","instantiate 2 "+position);
                view=((EditInsActivity)getContext()).getLayoutInflater().inflate(R.layout.fragment_editinput_userinput, container,false);
                container.addView(view);
            } else if(type.equals("3"))
            {
                Log.e("d","instantiate 3 "+position);
                view=((EditInsActivity)getContext()).getLayoutInflater().inflate(R.layout.fragment_editinput_menu, container,false);
                menu=view.findViewById(R.id.menulist);
                // A new menu adapter per build; the previous one is no longer referenced by
                // getMenuStr.
                editInputMenuAdapter=new EditInputMenuAdapter(menu);
                editInputMenuAdapter.setOnOperItemClickLisener((pos) -> {
                    // Index of the last row, which is always the add button.
                    int realtitlecount=editInputMenuAdapter.getItemCount()-1;
                    // Tapping the add button turns it into an empty editable row and appends a new
                    // add button, e.g. states [0, 1] become [0, 0, 1].
                    if(pos==realtitlecount)
                    {
                        //add,copy,add,set last select
                        List<Integer> tmpstate=new ArrayList<>(editInputMenuAdapter.getSelstate());
                        // Copies are passed so setData gets lists distinct from the ones it
                        // currently holds.
                        List<String> tmpvalue=new ArrayList<>(editInputMenuAdapter.getValuelist());
                        List<String> tmptitle=new ArrayList<>(editInputMenuAdapter.getTitlelist());
                        tmptitle.add("");
                        tmpvalue.add("");
                        tmpstate.set(tmpstate.size()-1,0);
                        tmpstate.add(1);
                        editInputMenuAdapter.setData(tmptitle,tmpvalue,tmpstate);
                        // Setting the adapter again rebinds every row with the new lists.
                        menu.setAdapter(editInputMenuAdapter);
                        menu.scrollToPosition(tmpstate.size()-1);
                    }
                    else
                    {
                        //delete,copy
                        int oldposition=pos-1;
                        // Tapping any other row deletes it and scrolls to the row before it,
                        // clamped to 0.
                        if(oldposition<0)
                        {
                            oldposition=0;
                        }

                        List<String> tmptitle=new ArrayList<>();

                        List<String> tmpvalue=new ArrayList<>();

                        List<Integer> tmpstate=new ArrayList<>();
                        // Every row except the tapped one is kept; since the tapped row is never
                        // the last, the add button remains last and gets state 1 below. Example:
                        // [a, b, add] with pos 1 becomes [a, add] with states [0, 1].
                        for(int k=0;k<=realtitlecount;k++)
                        {
                            if(k!=pos)
                            {
                                tmptitle.add(editInputMenuAdapter.getTitlelist().get(k));
                                tmpvalue.add(editInputMenuAdapter.getValuelist().get(k));
                                tmpstate.add(0);
                            }
                        }
                        tmpstate.set(tmpstate.size()-1,1);
                        editInputMenuAdapter.setData(tmptitle,tmpvalue,tmpstate);

                        menu.setAdapter(editInputMenuAdapter);
                        menu.scrollToPosition(oldposition);
                    }
                });

                menu.setLayoutManager(new LinearLayoutManager(getContext()));
                menu.setHasFixedSize(true);
                menu.setAdapter(editInputMenuAdapter);
                setMenuData();

                container.addView(view);
            } else if(type.equals("4"))
            {
                Log.e("d","instantiate 4 "+position);
                view=((EditInsActivity)getContext()).getLayoutInflater().inflate(R.layout.fragment_editinput_sys, container,false);

                //选择当前时间，或者当前位置
                syscurtime=view.findViewById(R.id.curtime);
                syscurloc=view.findViewById(R.id.curloc);
                syscurtime.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sysseltype=0;
                        initDraws();
                        syscurtime.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                        syscurloc.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                    }
                });
                syscurloc.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sysseltype=1;
                        initDraws();
                        syscurtime.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                        syscurloc.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                    }
                });
                setSysData();


                container.addView(view);
            } else if(type.equals("5"))
            {
                Log.e("d","instantiate 5 "+position+"othertitlelist size "+othertitlelist.size());
                view=((EditInsActivity)getContext()).getLayoutInflater().inflate(R.layout.fragment_editinput_otherstep, container,false);

                //展示指令的名称
                otherstep=view.findViewById(R.id.otherstep);
                // The step adapter starts from the popup's row lists, which setOtherData then
                // refills.
                editInputStepAdapter=new EditInputStepAdapter(otherstep);
                editInputStepAdapter.setData(othertitlelist,otherselstate);
                // Single choice: the tapped row gets state 1 and all others 0, then copies are
                // handed to the adapter and it is reattached to redraw.
                editInputStepAdapter.setOnSelectClickLisener(new EditInputStepAdapter.OnSelectClickLisener() {
                    @Override
                    public void onClick(int pos) {
                        List<String> titles = editInputStepAdapter.getTitlelist();
                        List<Integer> selstate = editInputStepAdapter.getSelstate();
                        for (int k = 0; k < selstate.size(); k++) {
                            if (k == pos) {
                                selstate.set(k, 1);
                            } else {
                                selstate.set(k, 0);
                            }
                        }
                        editInputStepAdapter.setData(new ArrayList<>(titles), new ArrayList<>(selstate));
                        otherstep.setAdapter(editInputStepAdapter);
                    }
                });

                otherstep.setLayoutManager(new LinearLayoutManager(getContext()));
                otherstep.setHasFixedSize(true);
                otherstep.setAdapter(editInputStepAdapter);

                setOtherData();

                container.addView(view);

            }
            else
            {
                // Type codes outside 1 to 5 fall back to the base PagerAdapter implementation.
                return super.instantiateItem(container, position);
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are plain views added to the container, so destroying one just removes it.
            container.removeView((View) object);
        }
    }
    /**
     * Callback for the caller: newpart5 and newpart6 are the rebuilt values, the originals are
     * passed back with them, and curnotfinished is 1 when the selected tab produced nothing.
     */
    interface onSetNewEditInfoLisener
    {
        void onSetNewInfo(String newpart5,String newpart6,int curinsstepindex,int curinnerindex,String originpart5,String originpart6,int curnotfinished);
    }
}
