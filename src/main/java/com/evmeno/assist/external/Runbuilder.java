/*
 * Turns an instruction's stored steps into a chain of JavaScript parts and runs them in order,
 * pausing between parts to get a value from the user, a menu or the system. handleOneStep appends
 * script to buildstr and cuts it with CODE_SPLIT wherever a value must come from outside the
 * script. Just before each such cut, the generated script writes a request into action.txt.
 * runBuildCode queues one task per part. Each task's runTask reads the pending request, stores the
 * answer in actioninput.txt, and then runs its part, which reads that answer back in place of a
 * placeholder. Parameter history, run records and run-log groups are kept in Realm through
 * App.realminstance.
 */
package com.evmeno.assist.external;

import android.content.Context;
import android.util.Log;

import com.evmeno.assist.App;
import com.evmeno.assist.autorun.AutoRun;
import com.evmeno.assist.module.main.editins.FloatyInteractionWindowManager;
import com.evmeno.assist.module.main.editins.FloatyUserInputWindowManager;
import com.evmeno.assist.module.main.editins.StepData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.seqtasks.BaseSyncTask;
import com.evmeno.assist.seqtasks.TinySyncExecutor;
import com.evmeno.assist.seqtasks.TinyTaskExecutor;
import com.evmeno.assist.ui.floating.InteractionWindow;
import com.evmeno.assist.ui.floating.MenuSelWindow;
import com.evmeno.assist.ui.floating.PanelWindow;
import com.evmeno.assist.ui.works.CodeOperations;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InsExecRecord;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.LogElement;
import com.evmeno.assist.ui.works.ParamElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.StepElement;
import com.evmeno.autorun.engine.JavaScriptEngine;
import com.evmeno.autorun.execution.ScriptExecution;
import com.evmeno.autorun.execution.ScriptExecutionListener;
import com.evmeno.autorun.script.ScriptSource;
import com.evmeno.autorun.script.StringScriptSource;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Runbuilder {
    /**
     * Created by the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static Runbuilder sInstance = null;



    /**
     * Marks where one runnable part ends and the next begins. The builder splits only on the
     * bracketed middle, so each part keeps the surrounding newlines, and a build that ends with a
     * marker leaves a final part holding just a newline.
     */
    final  String CODE_SPLIT = "\n[%%%%%]\n";
    /**
     * Separates precode and parameter-code segments inside a step's code; getmyCodeFromIndex
     * splits on the regex-escaped literal of this same marker.
     */
    final  String PARA_SPLIT = "/*para*/";

    /**
     * A segment that declares a variable with this prefix gets a files.write of that variable
     * appended by addOutputWritetofileOfPartcode.
     */
    final  String OUTPUT_PREFIX = "var output_";
    /**
     * Divides a step's code into segments, so each output declaration can be followed by its own
     * write.
     */
    final  String OUTPUT_SPLIT = "/*output*/";


    /**
     * Ends with a slash so file names can be appended. The same path is written into the generated
     * scripts, so Java and script code exchange action.txt, actioninput.txt and the output files
     * here.
     */
    final String SAVE_PATH = App.getApp().getFilesDir().getPath()+"/";

    /**
     * Collects the generated script for the whole build; it is reset at the start of each build
     * that has steps and then split into partcodes.
     */
    String buildstr = "";
    private Context mContext;

    /**
     * Network id of the instruction being built; it is reported to OnMissIns and stored on new
     * ParamElements, and it is zero for builds from a step list.
     */
    private int curnetinsid = 0;

    /**
     * Local id of the instruction being built; null for step-list builds, which turns off the
     * parameter-history lookups in runTask.
     */
    private String curinsid;
    // The run-log group of the current build; null when it has none.
    private String curlogid;
    /**
     * Runnable script parts in run order, filled from buildstr; runCode and getMaxCodeIndex index
     * into it.
     */
    List<String> partcodes = new ArrayList<>();

    /**
     * One entry per CODE_SPLIT written: the input index that caused the cut, or -1 for a cut that
     * ends a step. Entry k describes the request read before part k+1 starts.
     */
    List<Integer> partinnerindex = new ArrayList<>();
    /**
     * Step id of each cut, aligned with partinnerindex; empty strings for step-list builds.
     */
    List<String> partstepids = new ArrayList<>();

    private OnMissIns onMissIns;
    private PanelWindow panelWindow;

    public void setOnMissIns(OnMissIns onMissIns) {
        this.onMissIns = onMissIns;
    }

    /**
     * Called when any of an instruction's step ids is not found locally; no parts are built in
     * that case.
     */
    public interface OnMissIns{
        void missIns(int netInsId, String insId);
    }

    public void setPanelWindow(PanelWindow panelWindow) {
        this.panelWindow = panelWindow;
    }

    /**
     * Steps loaded for the current instruction, in stepids order; only the id-based build fills
     * it.
     */
    List<StepElement> steps = new ArrayList<>();

    public static Runbuilder getInstance(Context mContext) {
        if(sInstance == null){
            sInstance = new Runbuilder(mContext);
        }
        return sInstance;
    }

    public Runbuilder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Set to 1 while a user-input prompt is pending and back to 0 when a part's script ends.
     */
    private int isexcuting = 0;

    /**
     * External text (handleOneStep logs it as voice) that can fill one input of a build in place
     * of that input's configured source.
     */
    private String params = "";
    /**
     * Becomes 1 once params has filled an input, so at most one input uses it until setParams is
     * called again; builds themselves do not reset it.
     */
    private int parareplaced = 0;

    public void setParams(String params) {
        this.params = params;
        parareplaced = 0;
    }

    //转义后可安全放入单引号字符串
    private static String escapeJsString(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, a'b becomes a\'b, and a real newline becomes the two
        // characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Overwrites actioninput.txt with the answer; the next part's script reads it with files.read.
     * An IOException is printed and the call returns without rethrowing.
     */
    private void writeContentToFile(String content) {
        File writefile = new File(SAVE_PATH+"actioninput.txt");
        try {
            if(!writefile.exists())
                writefile.createNewFile();
            FileOutputStream writeFileName = new FileOutputStream(writefile,false);
            try {
                writeFileName.write(content.getBytes());
                writeFileName.flush();
            } finally {
                writeFileName.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites action.txt, the request slot that the generated scripts also write.
     */
    private void writeContentToActionFile(String content) {
        File writefile = new File(SAVE_PATH+"action.txt");
        try {
            if(!writefile.exists())
                writefile.createNewFile();
            FileOutputStream writeFileName = new FileOutputStream(writefile,false);
            try {
                writeFileName.write(content.getBytes());
                writeFileName.flush();
            } finally {
                writeFileName.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //获取流程数据,生成代码
    public void setDataAndBuildCode(String curid){

        // Clearing first makes the first queued part run directly, instead of acting on a request
        // left over from an earlier run.
        writeContentToActionFile("");

        curinsid = curid;

        // An unknown id returns before anything is cleared, so the previous build's parts stay in
        // place and no run record is written.
        final InsElement insElement = App.realminstance.where(InsElement.class).equalTo("id",curid).findFirst();

        if(insElement == null)
            return;

        curnetinsid = insElement.getInsid();

        String stepids = insElement.getStepids();
        // stepids is a comma-separated list in run order; for example "s1,s2" loads two steps.
        String[] stepidsarr = stepids.split(",");

        if(stepidsarr.length > 0){

            steps.clear();
            partcodes.clear();
            partinnerindex.clear();
            partstepids.clear();

            // A single missing step stops the whole build, though the steps that were found are
            // still kept in steps.
            boolean ismissing = false;
            for (String stepid : stepidsarr) {
                StepElement stepElement = App.realminstance.where(StepElement.class).equalTo("id",stepid).findFirst();
                if(stepElement != null)
                    steps.add(stepElement);
                else
                    ismissing = true;
            }

            //构建代码
            buildstr = "";
            // With a missing step, buildstr stays empty and partcodes stays cleared, so the run
            // record below is still written but no log group is created.
            if(ismissing){
                if(onMissIns != null)
                    onMissIns.missIns(curnetinsid,curinsid);
            }
            else {
                // Each call appends to buildstr and to the cut lists in step order, which keeps
                // partinnerindex aligned with the parts split below.
                for (StepElement element : steps) {
                    handleOneStep(element.getAppid(), element.getInterfaceid(), element.getCode(), element.getCodeexplain(), element.getInnerindex(), element.getId());
                }

                // Example: "a()\n[%%%%%]\nb()\n[%%%%%]\n" splits into "a()\n", "\nb()\n" and "\n";
                // the last, whitespace-only part runs but is not logged.
                String[] codes = buildstr.split("\\[%%%%%\\]");
                if (codes.length > 0) {
                    for (String c : codes) {
                        partcodes.add(c);
                    }
                }
            }

        }

        // Seconds since the epoch, shared by the run record and the log group.
        final int curtime = (int) (System.currentTimeMillis() / 1000L);
        // executeTransaction runs synchronously on App.realminstance, so curlogid is set before
        // this method returns and before runBuildCode queues any parts.
        App.realminstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                InsExecRecord insExecRecord = new InsExecRecord();
                insExecRecord.setExectime(curtime);
                insExecRecord.setInsid(insElement.getInsid());
                insExecRecord.setInsname(insElement.getTitle());
                insExecRecord.setStepids(insElement.getStepids());
                insExecRecord.setAppname(getappnamefromappid(insElement.getAppid()));
                realm.copyToRealmOrUpdate(insExecRecord);
                // One run-log group per run that has parts; runCode adds one child per part.
                curlogid = null;
                if(partcodes.size() > 0){
                    LogElement group = new LogElement();
                    group.setType(0);
                    group.setTitle(insElement.getTitle());
                    group.setAppname(getappnamefromappid(insElement.getAppid()));
                    group.setStarttime(curtime);
                    group.setState(1);
                    // The stored group's id is kept so that writeLogPart can attach one child per
                    // part.
                    curlogid = realm.copyToRealmOrUpdate(group).getId();
                }
            }
        });


    }

    /**
     * Looks the app id up in the cached base info; returns an empty string when the info or its
     * app list is absent or no entry matches.
     */
    private String getappnamefromappid(int appid) {
        String result = "";

        if(App.getApp().getCurbaseinfo() != null && App.getApp().getCurbaseinfo().getData().getAppdata() != null){
            for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                if(appid == bean.getId()){
                    result = bean.getName();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Index of the last part, or -1 when nothing was built.
     */
    public int getMaxCodeIndex(){
        return partcodes.size() - 1;
    }

    //获取步骤,生成代码
    public void setDataAndBuildCode(List<StepData> list){

        writeContentToActionFile("");

        // With no instruction ids and no curlogid, runTask skips parameter history and
        // writeLogPart writes nothing for this build.
        curinsid = null;
        curlogid = null;
        curnetinsid = 0;
        // A null or empty list leaves the previous parts in place.
        if(list != null && list.size() > 0) {
            partcodes.clear();
            partinnerindex.clear();
            partstepids.clear();
            buildstr = "";
            for (StepData element: list) {
                // An empty step id goes into partstepids for each cut this step makes.
                handleOneStep(element.getAppid(),element.getInterfaceid(),element.getCode(),element.getCodeexplain(),element.getInnerindex(),"");
            }
            String[] codes = buildstr.split("\\[%%%%%\\]");
            for (String c : codes) {
                partcodes.add(c);
            }
        }

    }

    /**
     * Returns the list field itself, so a later build changes what the caller holds.
     */
    public  List<String> getPartCodes(){
        return partcodes;
    }

    /**
     * Result of findOutputIndex: the output's position in the step's output list and its variable
     * name, or -1 and an empty name when no declaration matched.
     */
    static class OutInfo{
        int index;
        String varname;
    }

    /**
     * Returns the file's text, or an empty string when the file is missing or a read fails. The
     * buffer is sized by available() and decoded with the platform charset.
     */
    public String readFromFile(String filepath){
        String s = "";
        File fileinstance = new File(filepath);
        try {
            if(!fileinstance.exists()){   //判断文件是否存在
                return s;
            }
            //将数据读入到内存中
            FileInputStream fis = new FileInputStream(fileinstance);
            try {
                int len = fis.available();  //获取大致长度
                byte[] buf = new byte[len];//创建容器
                fis.read(buf);    //将文件数据读取到容器中
                s = new String(buf);//转换成String类型
            } finally {
                fis.close();  //关闭资源
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    //执行代码
    public  void runCode(int index){
        //如果代码为空,直接下一个
        String code = partcodes.get(index);

        // An empty part, as when a build produced no script, advances CodeOperations' current
        // index and clears its executing flag without running anything.
        if(code.equals("")){
            int newindex = CodeOperations.getInstance(mContext).getCurcodeindex()+1;
            CodeOperations.getInstance(mContext).setCurcodeindex(newindex);
            CodeOperations.getInstance(mContext).setIsexcuting(0);
        }
        else {
            ScriptSource source = new StringScriptSource(code);
            // The whitespace tail after the last split is not logged as a part.
            final String logid = code.trim().equals("") ? null : curlogid;
            // Success and exception both go through onFinish, so the same cleanup and finish()
            // call happen whether the script completes or throws.
            AutoRun.getInstance().getScriptEngineService().execute(source, new ScriptExecutionListener() {

                @Override
                public void onStart(ScriptExecution execution) {
                }

                @Override
                public void onSuccess(ScriptExecution execution, Object result) {
                    onFinish(execution, true);
                }

                @Override
                public void onException(ScriptExecution execution, Exception e) {
                    onFinish(execution, false);
                }

                private void onFinish(ScriptExecution execution, boolean success) {
                    if (execution.getEngine() instanceof JavaScriptEngine) {
                        JavaScriptEngine engine = execution.getEngine();
                        // Exits this execution's JavaScript runtime before the part is reported as
                        // ended.
                        engine.getRuntime().onExit();
                    }

                    isexcuting = 0;
                    writeLogPart(logid, index, success);
                    // Called last, after isexcuting is cleared and the log write is posted.
                    TinySyncExecutor.getInstance().finish();

                }
            });

        }
    }


    /**
     * Adds a finished part to its run-log group; a failed part marks the group failed. The write
     * is posted to the main thread, where App.realminstance lives, before the next part is.
     */
    private void writeLogPart(final String logid, final int index, final boolean success) {
        // Parts built without a group, and the trailing whitespace-only part, are not logged.
        if(logid == null)
            return;
        // The part's end time, taken when the part ends rather than when the posted write runs.
        final int curtime = (int) (System.currentTimeMillis() / 1000L);
        TinyTaskExecutor.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The group is found again by id inside this transaction on the main
                        // thread's Realm.
                        LogElement group = realm.where(LogElement.class).equalTo("id", logid).findFirst();
                        // The logs may have been cleared meanwhile.
                        if(group == null)
                            return;
                        LogElement part = new LogElement();
                        part.setType(1);
                        part.setParentid(logid);
                        // Parts are numbered from 1, so index 0 gets the title "<group title> 1".
                        part.setTitle(group.getTitle() + " " + (index + 1));
                        part.setAppname(group.getAppname());
                        part.setStarttime(curtime);
                        // 1 means success and 0 failure, matching the group's states. The group
                        // starts at 1 and is only ever changed to 0, here.
                        part.setState(success ? 1 : 0);
                        realm.copyToRealmOrUpdate(part);
                        if(!success)
                            group.setState(0);
                    }
                });
            }
        });
    }

    /**
     * Decides how part codeindex starts: it reads the request that the previous part's script left
     * in action.txt, and either runs the part at once or first obtains a value for it.
     */
    private void runTask(int codeindex) {
        //读取action

        String action = readFromFile(SAVE_PATH+"action.txt");

        // An empty file (first part, or after a clear) or "0" (a step ended normally) means no
        // input is needed.
        if(action.equals("") || action.equals("0")) {
            //没事可做,直接执行
            runCode(codeindex);
        }
        else{
            int parainnerindex = -1;
            String partstepid = "";
            // The request was written by the cut that ended the previous part, whose entry sits at
            // codeindex - 1. For part 0 this gives -1, so no history applies.
            int realpartindex = codeindex - 1;
            if(realpartindex < partinnerindex.size() && realpartindex >= 0) {
                parainnerindex = partinnerindex.get(realpartindex);
                partstepid = partstepids.get(realpartindex);
            }
            // Requests take the form type[##]tip[##]extra; for example
            // "2[##]Pick[##]A[%]a[#]B[%]b" is a menu.
            String[] parts = action.split("\\[##\\]");
            if(parts.length > 0){
                //填写
                if(parts[0].equals("1")){
                    String tip = parts[1];
                    List<String> datas = new ArrayList<>();
                    List<String> datanamess = new ArrayList<>();

                    // History exists only for instruction-based builds and cuts that belong to an
                    // input.
                    if(parainnerindex >= 0 && curinsid != null){
                        // Fetches up to six earlier values for this instruction, step and input,
                        // most recently used first; setParaElement updates exectimes.
                        RealmResults<ParamElement> allparams = App.realminstance.where(ParamElement.class).equalTo("insid",curinsid).equalTo("stepid",partstepid)
                                .equalTo("innerindex",parainnerindex)
                                .sort("exectimes", Sort.DESCENDING).limit(6).findAll();
                        if (allparams != null && allparams.size() > 0) {
                            for (ParamElement datum : allparams) {
                                datas.add(datum.getContent());
                                datanamess.add(datum.getName());
                            }
                        }
                    }

                    isexcuting = 1;

                    final String finalpartstepid = partstepid;
                    final int finalparainnerindex = parainnerindex;
                    // runCode is deferred to the callback, so this part's script, and with it the
                    // finish() call in runCode's listener, waits until the user answers.
                    FloatyUserInputWindowManager.showInteractionUserinputIfNeeded(datanamess,datas,tip, new InteractionWindow.OnSelParaLisener() {
                        @Override
                        public void OnSelPara(String para) {
                            Log.e("d","userinput para "+para);
                            // The answer is recorded, or its counter is bumped and its time
                            // refreshed, so it heads the history next time.
                            setParaElement(para,curinsid,finalpartstepid,finalparainnerindex,curnetinsid);
                            //保存此动作信息到文件
                            writeContentToFile(para);
                            // Runs only after the answer file is written, because the part begins
                            // by reading it.
                            runCode(codeindex);
                        }
                    });
                }
                //菜单
                else if(parts[0].equals("2")){
                    String tip = parts[1];
                    List<String> menutitles = new ArrayList<>();
                    List<String> menuvalues = new ArrayList<>();
                    // Fixed menu entries are title[%]value pairs joined by [#]. For example,
                    // "Red[%]r[#]Blue[%]b" gives titles Red and Blue and values r and b; pairs
                    // without exactly two fields are dropped.
                    String[] paras = parts[2].split("\\[#\\]");
                    for (String para : paras) {
                        String[] items = para.split("\\[%\\]");
                        if(items.length == 2){
                            menutitles.add(items[0]);
                            menuvalues.add(items[1]);
                        }
                    }

                    if(parainnerindex >= 0 && curinsid != null){
                        RealmResults<ParamElement> allparams = App.realminstance.where(ParamElement.class).equalTo("insid",curinsid).equalTo("stepid",partstepid)
                                .equalTo("innerindex",parainnerindex)
                                .sort("exectimes", Sort.DESCENDING).limit(6).findAll();
                        if (allparams != null && allparams.size() > 0) {
                            for (ParamElement datum : allparams) {
                                // History values are added after the fixed entries, with their
                                // stored names as titles.
                                menuvalues.add(datum.getContent());
                                menutitles.add(datum.getName());
                            }
                        }
                    }

                    FloatyInteractionWindowManager.showInteractionMenuIfNeeded(menutitles, menuvalues, tip, new MenuSelWindow.OnSelParaLisener() {
                        @Override
                        public void OnSelPara(String para) {
                            //保存此动作信息到文件
                            writeContentToFile(para);
                            runCode(codeindex);
                        }
                    });


                }
                //日期,地址
                else if(parts[0].equals("3")){
                   String s = parts[1];// tip
                   String systype = parts[2];//0:日期,1:地址
                   // parts[2] comes from the step's fourth content field. "0" writes the current
                   // time in epoch seconds as the answer, and "1" writes an empty string.
                   if(systype.equals("0")){
                       long curtime = System.currentTimeMillis() / 1000;
                       writeContentToFile(curtime+"");
                       runCode(codeindex);
                   }
                   else if(systype.equals("1")){
                       String curloc = "";
                       writeContentToFile(curloc);
                       runCode(codeindex);
                   }
                }
                //文本
                else if(parts[0].equals("4")){
                   String s = parts[1];//tip
                    // Types 4 to 6 pass control to the panel's inspectLayout with modes 1 to 3,
                    // and do not call runCode here.
                    if(panelWindow != null)
                     panelWindow.inspectLayout(1);
                }
                //翻译
                else if(parts[0].equals("5")){
                    String s = parts[1];//tip
                    if(panelWindow != null)
                        panelWindow.inspectLayout(2);
                }
                //处理
                else if(parts[0].equals("6")){
                    String s = parts[1];//tip
                    if(panelWindow != null)
                        panelWindow.inspectLayout(3);
                }

            }

        }
    }


    /**
     * Stops running scripts and drops the parts still queued from an earlier run, then enqueues one
     * task per part in order. The listener in runCode calls finish() when a part ends.
     */
    public  void runBuildCode(){

        AutoRun.getInstance().getScriptEngineService().stopAll();

        TinySyncExecutor.getInstance().stopwork();

        for (int codeindex = 0; codeindex < partcodes.size(); codeindex++) {
            // Copied into a final local so each queued task runs its own part index.
            final int fcodeindex = codeindex;
            BaseSyncTask task = new BaseSyncTask(){
                @Override
                public void doTask() {
                    runTask(fcodeindex);
                }
            };
            TinySyncExecutor.getInstance().enqueue(task);
        }

    }


    public String getmyCodeFromIndex(int index,String code){
        String[] tmparr = code.split("/\\*para\\*/");
        if(tmparr.length == 0 || tmparr.length <= index)
            return "";
        else
            return tmparr[index];
    }

    /**
     * Scans the output list, whose entries are joined by [####] and each written as
     * label[###]variable, for the first variable the code declares as "var name =". For example,
     * with "A[###]output_a[####]B[###]output_b" and the code "var output_b = 3;", it returns index
     * 1 and output_b.
     */
    public OutInfo findOutputIndex(String code,String codeexplain){
        String[] outputs = codeexplain.split("\\[####\\]");
        OutInfo outInfo = new OutInfo();
        int resultindex = -1;
        String varname = "";
        if(outputs.length > 0){
            int startindex = 0;
            for (String s : outputs) {
                String[] items = s.split("\\[###\\]");
                if(items.length == 2 && code.contains("var "+items[1]+" =")) {
                    resultindex = startindex;
                    varname = items[1];
                    break;
                }
                startindex++;
            }
        }

        outInfo.index = resultindex;
        outInfo.varname = varname;

        return outInfo;
    }

    public String addOutputWritetofileOfPartcode(String partcode,String outputcodeexplain,int stepindex){
        String buildpartcode = "";
        if(!outputcodeexplain.equals("")){
            String[] splitp = partcode.split("/\\*output\\*/");
            for (String p : splitp) {
                if(p.contains(OUTPUT_PREFIX)){
                    OutInfo outInfo = findOutputIndex(p,outputcodeexplain);
                    // For example, stepindex 2 and position 1 write to output_2_1.txt.
                    buildpartcode += p+"files.write('"+SAVE_PATH+"output_"+stepindex+"_"+outInfo.index+".txt',"+outInfo.varname+");\n";
                }
                else
                    buildpartcode += p;
            }
            partcode = buildpartcode;
        }
        return partcode;
    }


    /**
     * Appends one step to buildstr. The step code has each [%%] placeholder filled in, and a cut
     * is made wherever a value must come from outside the script; every cut adds exactly one entry
     * to partinnerindex and partstepids.
     */
    public void handleOneStep(int appid, int interfaceid, String code, String codeexplain, int stepindex,String stepid){

        // The app's public code and the interface's code are prepended for every step, not once
        // per build.
        PubliccodeElement publiccodeElement = App.realminstance.where(PubliccodeElement.class).equalTo("appid", appid).findFirst();
        if(publiccodeElement != null)
            buildstr += publiccodeElement.getCode()+"\n";

        int stepinterfaceid = interfaceid;
        InterfaceElement interfaceElement = App.realminstance.where(InterfaceElement.class).equalTo("id", stepinterfaceid).findFirst();
        if(interfaceElement != null)
            buildstr += interfaceElement.getRecode()+"\n";

        // Position of the current input within this step, also used as the key for parameter
        // history.
        int innerindex = 0;


        if(code.contains("[%%]")){//内部可执行语句

            if(codeexplain != null && !codeexplain.equals("")){
                // [#####] separates the input list from the output list; inputs are joined by
                // [####].
                String[] p1 = codeexplain.split("\\[#####\\]");
                int length = p1.length;
                if(p1.length > 0) {
                    String[] inputs = p1[0].split("\\[####\\]");
                    if(inputs.length > 0){
                        for (String input : inputs) {
                            boolean islast = false;
                            // The step's tail and its final cut are added after the last input,
                            // whether or not that input was well formed.
                            if(innerindex == inputs.length-1){
                                islast = true;
                            }
                            // Each input has seven [###] fields. parts[3] holds five method flags,
                            // parts[4] five tips and parts[5] five content entries, each indexed
                            // by source type minus one, and parts[6] holds the chosen type.
                            String[] parts = input.split("\\[###\\]");
                            if(parts.length == 7){
                                int seltype = 0;
                                // Type "0" takes the type from the flags, checking user input
                                // first; for example, flags 1[##]1[##]0[##]0[##]0 give type 2, not
                                // 1.
                                if(parts[6].equals("0")){
                                    //使用方法选择
                                    String[] pm = parts[3].split("\\[##\\]");
                                    if(pm.length == 5){
                                        if(pm[1].equals("1"))
                                            seltype = 2;
                                        else if(pm[0].equals("1"))
                                            seltype = 1;
                                        else if(pm[2].equals("1"))
                                            seltype = 3;
                                        else if(pm[3].equals("1"))
                                            seltype = 4;
                                        else if(pm[4].equals("1"))
                                            seltype = 5;
                                    }
                                }else if(parts[6].equals("1")){
                                    seltype = 1;
                                }
                                else if(parts[6].equals("2")){
                                    seltype = 2;
                                }
                                else if(parts[6].equals("3")){
                                    seltype = 3;
                                }
                                else if(parts[6].equals("4")){
                                    seltype = 4;
                                }
                                else if(parts[6].equals("5")){
                                    seltype = 5;
                                }

                                Log.e("d","seltype "+seltype);
                                String[] part5contents = parts[5].split("\\[##\\]");
                                String[] tips = parts[4].split("\\[##\\]");
                                // Inputs whose tips or contents do not have five entries add no
                                // code of their own.
                                if(part5contents.length == 5 && tips.length == 5){
                                    // The precode for input i is segment 2i; its output
                                    // declarations get their file writes next.
                                    String precode = getmyCodeFromIndex(innerindex*2,code);
                                    String p1str = "";
                                    if(p1.length > 1){
                                        p1str = p1[1];
                                    }

                                    precode = addOutputWritetofileOfPartcode(precode,p1str,stepindex);

                                    String paracode = getmyCodeFromIndex(innerindex*2+1,code);

                                    //文本
                                    if(seltype == 1){

                                        // params fills the first eligible input of the build,
                                        // either a step's only input or the second of two, and is
                                        // recorded like a typed answer.
                                        if(!params.equals("") && (parareplaced == 0) && ((inputs.length == 1) || (inputs.length == 2 && (innerindex > 0)))){
                                            Log.e("d","use voice");
                                            parareplaced = 1;
                                            buildstr += precode+ paracode.replace("[%%]","'"+escapeJsString(params)+"'");
                                            setParaElement(params,curinsid,stepid,innerindex,curnetinsid);
                                        }
                                        else {
                                            Log.e("d","use text");
                                            // Content "0[#]hello" inserts the quoted literal
                                            // 'hello', while "1[#]x+1" inserts x+1 as a script
                                            // expression.
                                            String[] items = part5contents[0].split("\\[#\\]");
                                            if(items.length == 2){
                                                if(items[0].equals("0")){
                                                    buildstr += precode+ paracode.replace("[%%]","'"+escapeJsString(items[1])+"'");
                                                }else if(items[0].equals("1")){
                                                    buildstr += precode+ paracode.replace("[%%]",items[1]);
                                                }
                                            }
                                        }
                                    }

                                    //用户输入
                                    else if(seltype == 2){
                                        if(!params.equals("") && (parareplaced == 0) && ((inputs.length == 1) || (inputs.length == 2 && (innerindex > 0)))){
                                            Log.e("d","use voice");
                                            parareplaced = 1;
                                            buildstr += precode+ paracode.replace("[%%]","'"+escapeJsString(params)+"'");
                                            setParaElement(params,curinsid,stepid,innerindex,curnetinsid);
                                        }
                                        else {
                                            Log.e("d", "use interaction");
                                            String tip = tips[1];
                                            // The part ends by writing request 1 with the tip and
                                            // then cutting; the next part opens by reading the
                                            // answer file in place of [%%].
                                            buildstr += precode
                                                    + "\nfiles.write('" + SAVE_PATH + "action.txt','1[##]" + tip + "');" + CODE_SPLIT
                                                    + paracode.replace("[%%]", "files.read('" + SAVE_PATH + "actioninput.txt')");
                                            // Recorded so runTask can find this input's history
                                            // when it handles this cut.
                                            partinnerindex.add(innerindex);
                                            partstepids.add(stepid);
                                        }
                                    }

                                    //交互菜单
                                    else if(seltype == 3){
                                        if(!params.equals("") && (parareplaced == 0) && ((inputs.length == 1) || (inputs.length == 2 && (innerindex > 0)))){
                                            Log.e("d","use voice");
                                            parareplaced = 1;
                                            buildstr += precode+ paracode.replace("[%%]","'"+escapeJsString(params)+"'");
                                            setParaElement(params,curinsid,stepid,innerindex,curnetinsid);
                                        }
                                        else {
                                            Log.e("d", "use menu");
                                            String tip = tips[2];
                                            // Request 2 carries the menu entries from the third
                                            // content field for runTask to parse.
                                            buildstr += precode
                                                    + "\nfiles.write('" + SAVE_PATH + "action.txt','2[##]" + tip + "[##]" + part5contents[2] + "');" + CODE_SPLIT
                                                    + paracode.replace("[%%]", "files.read('" + SAVE_PATH + "actioninput.txt')");
                                            partinnerindex.add(innerindex);
                                            partstepids.add(stepid);
                                        }
                                    }

                                    //日期,地址
                                    else if(seltype == 4){
                                        String tip = tips[3];
                                        // Request 3 carries the fourth content field, which
                                        // runTask reads as "0" for time or "1" for location.
                                        buildstr += precode
                                                + "\nfiles.write('"+SAVE_PATH+"action.txt','3[##]" + tip + "[##]"+part5contents[3]+"');" + CODE_SPLIT
                                                + paracode.replace("[%%]", "files.read('" + SAVE_PATH + "actioninput.txt')");

                                        partinnerindex.add(innerindex);
                                        partstepids.add(stepid);
                                    }

                                    //程序输出
                                    else if(seltype == 5){
                                        // Content such as "x[#]2[#]0" reads output_2_0.txt,
                                        // written for output 0 of a step whose stepindex is 2;
                                        // fewer than three fields adds nothing.
                                        String[] items = part5contents[4].split("\\[#\\]");
                                        if(items.length > 2) {
                                            buildstr += precode + paracode.replace("[%%]", "files.read('" + SAVE_PATH + "output_"+items[1]+"_"+items[2]+".txt')");
                                        }
                                    }

                                }
                            }

                            if(islast){
                                // The tail after the last placeholder is segment 2n; it ends with
                                // request "0", so the next part runs without prompting.
                                String partcode = getmyCodeFromIndex(inputs.length*2,code);
                                String p1str = "";
                                if(p1.length > 1){
                                    p1str = p1[1];
                                }
                                String buildpartcode = addOutputWritetofileOfPartcode(partcode,p1str,stepindex);
                                buildstr += buildpartcode
                                        + "\nfiles.write('"+SAVE_PATH+"action.txt','0');" + CODE_SPLIT;
                                // -1 marks a cut with no input, so runTask looks up no history for
                                // it.
                                partinnerindex.add(-1);
                                partstepids.add(stepid);
                            }

                            innerindex++;
                        }

                    }
                }
            }

        } else if(code.equals("##read##")){
            // Request 4, like requests 5 and 6 below, makes runTask open the panel window with a
            // fixed prompt instead of running code.
            buildstr += "\nfiles.write('"+SAVE_PATH+"action.txt','4[##]请选择当前界面想要朗读的文本');" + CODE_SPLIT;
            partinnerindex.add(-1);
            partstepids.add(stepid);
        } else if(code.equals("##translate##")){
            buildstr += "\nfiles.write('"+SAVE_PATH+"action.txt','5[##]请选择当前界面想要翻译的文本');" + CODE_SPLIT;
            partinnerindex.add(-1);
            partstepids.add(stepid);
        } else if(code.equals("##process##")){
            buildstr += "\nfiles.write('"+SAVE_PATH+"action.txt','6[##]请选择当前界面想要处理的文本');" + CODE_SPLIT;
            partinnerindex.add(-1);
            partstepids.add(stepid);
        } else {
            // Plain code becomes a single part ending in request "0".
            buildstr += code+"\nfiles.write('"+SAVE_PATH+"action.txt','0');" + CODE_SPLIT;
            partinnerindex.add(-1);
            partstepids.add(stepid);
        }
    }

    /**
     * Records a value used for one input. An existing row with the same instruction, step, input
     * index and content gets its counter raised and exectimes set to now; otherwise a new row
     * starts at counter 1, with both name and content set to the value.
     */
    public void setParaElement(final String para, final String curid, final String stepid, final int innerindex, final int netinsid){
        final int curtime = (int) (System.currentTimeMillis() / 1000L);

        // Content is part of the match, so each distinct value has its own history row.
        final ParamElement find = App.realminstance.where(ParamElement.class).equalTo("insid",curid)
                .equalTo("stepid",stepid).equalTo("innerindex",innerindex).equalTo("content",para).findFirst();

        App.realminstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ParamElement paramElement;
                if(find != null){
                    int times = find.getExeccounter() + 1;
                    find.setExectimes(curtime);
                    find.setExeccounter(times);
                    paramElement = find;

                } else {
                    paramElement = new ParamElement();
                    paramElement.setName(para);
                    paramElement.setContent(para);
                    paramElement.setStepid(stepid);
                    paramElement.setExectimes(curtime);
                    paramElement.setInnerindex(innerindex);
                    paramElement.setInsid(curid);
                    paramElement.setNetinsid(netinsid);
                    paramElement.setExeccounter(1);
                }

                realm.copyToRealmOrUpdate(paramElement);

            }
        });
    }

}
