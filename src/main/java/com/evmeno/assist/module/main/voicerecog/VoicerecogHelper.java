/*
 * Wraps a speech recognizer behind one shared instance that turns recognizer messages into text
 * for a bound TextView and three optional callbacks. init must run first, because it creates the
 * Handler and the recognizer. The listener sends recognizer events to the Handler, which passes
 * them to handleMsg. handleMsg updates status and the partial and final text, then notifies the
 * view and callbacks. start, stop and cancel drive the recognizer, and checkPermission requests
 * any missing audio, network and storage permissions.
 */
package com.evmeno.assist.module.main.voicerecog;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.asrwakeup3.core.recog.IStatus;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.module.main.voicerecog.params.CommonRecogParams;
import com.evmeno.assist.module.main.voicerecog.params.OnlineRecogParams;
import com.evmeno.assist.module.main.voicerecog.setting.OnlineSetting;

import java.util.ArrayList;
import java.util.Map;

/**
 * 语音识别
 */
public class VoicerecogHelper implements IStatus {

    /**
     * Holds the application context kept by getInstance. It is used for preferences, toasts and
     * the recognizer.
     */
    private Context context;
    private Class settingActivityClass;
    private CommonRecogParams apiParams;
    protected Handler handler;
    private MyRecognizer myRecognizer;
    /**
     * Set directly by start, stop and cancel, and otherwise copied from msg.what in handleMsg.
     */
    private int status;
    private boolean enableOffline;
    /**
     * curtxt holds partial text and resulttxt holds the trimmed final result. start resets both to
     * empty strings.
     */
    private String curtxt;
    private String resulttxt;
    /**
     * Optional and checked for null before each write, like the three callbacks. A later setter
     * call replaces the earlier one.
     */
    private TextView curview;
    private OperAfterReg operAfterReg;
    private OperDuringReg operDuringReg;
    private OperAfterError operAfterError;
    public void setOperAfterError(OperAfterError operAfterError) {
        this.operAfterError = operAfterError;
    }
    public void setOperDuringReg(OperDuringReg operDuringReg) {
        this.operDuringReg = operDuringReg;
    }
    public void setOperAfterReg(OperAfterReg op){
        this.operAfterReg=op;
    }
    public void setCurView(TextView view){
        this.curview=view;
    }
    private static VoicerecogHelper voicerecogHelperinstance;
    /**
     * Created lazily once. The application context of the first call's context is kept, and
     * contexts passed later are ignored.
     */
    public static VoicerecogHelper getInstance(Context context){
        if(voicerecogHelperinstance==null){
            voicerecogHelperinstance=new VoicerecogHelper(context.getApplicationContext());
        }
        return voicerecogHelperinstance;
    }
    /**
     * The constructor is public, so instances can also be made beside the shared one.
     */
    public VoicerecogHelper(Context context){
        this.context=context;
        settingActivityClass=OnlineSetting.class;
        apiParams=new OnlineRecogParams();
    }
    public interface OperAfterReg{
        void doOper(String msg);

    }
    public interface OperDuringReg{
        void doDuringReg(String msg);
    }
    public interface OperAfterError{
        void doAfterError();
    }

    /**
     * Must run before start, stop, cancel or destroy, which use myRecognizer. The Handler is built
     * without a Looper, so it binds to the calling thread's Looper, and init needs a thread that
     * has one.
     */
    public void init() {
        apiParams.initSamplePath(context);
        status = 2;
        enableOffline = false;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        // The same handler goes to the logger and to the listener.
        MyLogger.setHandler(handler);
        IRecogListener listener = new MessageStatusRecogListener(handler);
        myRecognizer = new MyRecognizer(context, listener);
    }

    public void start(){
        status = 8001;
        curtxt="";
        resulttxt="";
        // Parameters are read from default SharedPreferences at each start, so changed settings
        // take effect at the next start.
        Map<String, Object> params = fetchParams();
        myRecognizer.start(params);
    }
    public void stop(){
        myRecognizer.stop();
        status = 10;
    }

    public void cancel(){
        myRecognizer.cancel();
        status = 2;
    }

    public void destroy(){
        myRecognizer.release();
    }

    protected Map<String, Object> fetchParams() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, Object> params = apiParams.fetch(sp);
        return params;
    }

    /**
     * 识别回调消息处理,handler以回调形式返回的识别结果数据
     */
    public void  handleMsg(Message msg) {
        // A message takes the failure path when what is 6 with arg1 0 and arg2 1, or when arg2 is
        // 3 for any what. For example, what 6, arg1 1 and arg2 2 goes to the result case instead.
        // The error callback runs before the toast is shown.
        if((msg.arg1==0 && msg.arg2==1&&msg.what==6)||msg.arg2==3){
            if(operAfterError!=null){
                operAfterError.doAfterError();
            }
            Toast t=Toast.makeText(context,"识别失败，请检查语音环境、网络再重试",Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }else{
            switch (msg.what) {
                case 2:
                case 3:
                case 4:
                case 5:
                    // These cases store msg.what as status and keep the partial text. The view is
                    // updated only when arg1 is 1.
                    status = msg.what;
                    if(msg.obj!=null){
                        curtxt=msg.obj.toString();
                        if(msg.arg1==1&&curview!=null) {
                            curview.setText(curtxt);
                        }
                    }
                    break;
                case 6:
                    // Only arg2 2 carries a final result, and this branch expects msg.obj to be
                    // non-null.
                    if(msg.arg2==2){
                        resulttxt=msg.obj.toString();
                        // At most one trailing newline is trimmed, then one full-width comma, then
                        // one ASCII comma, in that order. For example, "open,\n" becomes "open,",
                        // the full-width check does not match, and the result is "open". "a,,\n"
                        // ends as "a,".
                        if(resulttxt.endsWith("\n")){
                            resulttxt= resulttxt.substring(0,resulttxt.lastIndexOf("\n"));
                        }
                        if(resulttxt.endsWith("，")){
                            resulttxt= resulttxt.substring(0,resulttxt.lastIndexOf("，"));
                        }
                        if(resulttxt.endsWith(",")){
                            resulttxt= resulttxt.substring(0,resulttxt.lastIndexOf(","));
                        }
                        // The view and the callback are updated only when arg1 is 1, while status
                        // becomes 6 for every case-6 message that reaches this point.
                        if(msg.arg1==1) {
                            if(curview!=null){
                                curview.setText(resulttxt);
                            }
                            if(operAfterReg!=null){
                                operAfterReg.doOper(resulttxt);
                            }
                        }
                    }
                    status = msg.what;
                    break;
                default:
                    break;
            }
        }


    }



    /**
     * Any missing permissions are requested together on MainActivity.getInstance() with request
     * code 123. The return value reflects the state before the asynchronous request: false if any
     * permission was missing.
     */
    public boolean checkPermission(Context context){

        boolean haspermission=true;
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, perm)) {
                toApplyList.add(perm);
                haspermission=false;
                // 进入到这里代表没有权限.

            }
        }
        // Sized to the number of missing permissions, so toArray fills this array rather than
        // allocating a new one.
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(MainActivity.getInstance(), toApplyList.toArray(tmpList), 123);
        }
        return haspermission;
    }
}
