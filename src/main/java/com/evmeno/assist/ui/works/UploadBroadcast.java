/*
 * Handles the upload alarm broadcast. While the current work period has not ended, it re-arms the
 * same alarm for the next round and sends finished work results to the server. Pending results
 * come from LocalStorageOpers and are joined into comma-separated parallel lists. Those lists are
 * signed with an MD5 token and handed to UploadPresenter. The receiver also acts as the
 * presenter's view, so success ends up here and calls writeFinishToFile.
 */
package com.evmeno.assist.ui.works;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evmeno.assist.App;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.ui.works.entity.FinishedWork;

import java.text.SimpleDateFormat;
import java.util.List;

public class UploadBroadcast extends BroadcastReceiver implements UploadContract.IFetchView{

    private UploadPresenter uploadPresenter;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is handled. It must match the action used to build the PendingIntent
        // below, or re-armed alarms would not come back here.
        if(intent.getAction().equals("upload.works.intentservice")) {
            long syscurrent = System.currentTimeMillis();
            // Cut to whole seconds before comparing with start time plus duration, e.g.
            // 1700000123456 ms becomes 1700000123.
            int currentexectime= (int) (syscurrent /1000);
            int endtime=WorkOperations.getInstance(context).getStarttime()+ WorkOperations.getInstance(context).getDuration();
            // Once the end time has passed, nothing is done and no new alarm is set, so the upload
            // chain stops.
            if(currentexectime<=endtime) {
                // UPLOAD_DELAY is multiplied by 1000 to get milliseconds, added to the current
                // time to give the next trigger.
                long TIME_INTERVAL = WorkOperations.UPLOAD_DELAY * 1000;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

                // schedule the next upload while the work period is still running
                AlarmManager alarmManager = (AlarmManager) App.getApp().getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent=new Intent("upload.works.intentservice");
                // The same request code 2 and the same action give an equal PendingIntent each
                // round. Each new alarm therefore replaces the previous one instead of stacking.
                PendingIntent pi=PendingIntent.getBroadcast(context,2,alarmIntent,0);
                // API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire in Doze. API
                // 19 to 22 uses setExact. Below 19 nothing is re-armed, so the chain ends after
                // this run.
                if(Build.VERSION.SDK_INT>=23) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,syscurrent+TIME_INTERVAL,pi);
                }else if(Build.VERSION.SDK_INT>=19){
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP,syscurrent+TIME_INTERVAL,pi);
                }

                // Created lazily once per receiver instance, bound to MainActivity's current
                // instance and to this receiver as its view.
                if(uploadPresenter==null) {
                    uploadPresenter = new UploadPresenter(MainActivity.getInstance(), this);
                }
                List<FinishedWork.DataBean> execs= LocalStorageOpers.getInstance().handleUploadResultsAndDeleteFileItems();
                // A null or empty list ends this round. The next alarm has already been set above.
                if(execs==null|| execs.size()==0) return;
                String planids="",planresults="",appids="";
                // Builds three parallel comma-separated strings in list order, e.g. items with
                // planids 5 and 7 give "5,7". A comma is added only once a string is non-empty.
                for(FinishedWork.DataBean execplan:execs) {
                    if(!planids.equals(""))planids+=",";
                    if(!planresults.equals(""))planresults+=",";
                    if(!appids.equals(""))appids+=",";
                    planids+=execplan.getPlanid();
                    planresults+=execplan.getExecresult();
                    appids+=execplan.getAppid();
                }
                if(planids.equals("") || planresults.equals("") || appids.equals("")) return;
                // The user check must come before the token because the token needs the user's id.
                if(App.getApp().getCurrentuser()==null)return;
                // Token is the MD5 of planids, the literal "401", planresults and the current user
                // id, concatenated in that order.
                String requesttoken= CryptMD5.encryption(planids+"401"+planresults+App.getApp().getCurrentuser().getData().getUserinfo().getId());
                uploadPresenter.uploadexecsofplan(planids,planresults,requesttoken,appids);
            }
        }
    }

    @Override
    public void successuploadexecs() {
        // Called by the presenter once the upload request succeeds.
        LocalStorageOpers.getInstance().writeFinishToFile();
    }

    @Override
    public void showerror(String errorMsg) {

    }
}
