package com.evmeno.assist.ui.works;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evmeno.assist.App;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.main.MainFragmentRunTest;
import com.evmeno.assist.module.main.MainFragmentTest;
import com.evmeno.assist.net.ApiService;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.LocalPlanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UploadBroadcastTest {

    @Test
    public void broadcastUploadsFinishedWorksOfThePlans() throws Exception {
        MainFragmentRunTest.freshApp();
        TestServer.start();
        TestServer.login("13955500006");
        ApiService api = RetrofitClient.getInstance().api();
        String token = App.getApp().getXCsrfToken();
        api.uploadrepeatworks(token, 1, 1, "计划", "", "微信", "社交", 1, 0, 0, 0, 0, 60, 1, 0, "").blockingFirst();
        int planid = api.grablocalplans(token, 0, -1, 0, 10).blockingFirst().getData().get(0).getId();
        MainFragmentTest.start();
        int now = (int) (System.currentTimeMillis() / 1000);
        App.getApp().getmUserPref().edit().putInt("workstarttime", now).putInt("workduration", 600).commit();
        FileOutputStream out = new FileOutputStream(new File(App.getApp().getFilesDir(), "finishedworks.txt"));
        out.write(("{data:[{planid:" + planid + ",execresult:1,appid:1},{planid:" + planid + ",execresult:0,appid:1}]}").getBytes());
        out.close();

        App.getApp().sendBroadcast(new Intent("upload.works.intentservice"));
        File state = new File(App.getApp().getFilesDir(), "uploadstate.txt");
        MainFragmentTest.await(() -> MainFragmentRunTest.read(state).equals("2,1"));
        assertEquals("2,1", MainFragmentRunTest.read(state));
        LocalPlanData.DataBean plan = api.grablocalplans(token, 0, -1, 0, 10).blockingFirst().getData().get(0);
        assertEquals(2, plan.getExectimes());
    }
}
