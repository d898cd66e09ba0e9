package com.evmeno.assist.module.main.mutitask;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.GroupData;
import com.evmeno.assist.network.entity.InviteinfoData;
import com.evmeno.assist.network.entity.MutiTaskData;

/**
 * MVP contract for the multi-task screen: the task list with its pages, the base info it is
 * joined with, going online for a task's apps in a range of hours, joining a group and fetching
 * the invite codes of the apps.
 */
public class MutiTaskContract {

    public interface IMutiTaskView extends ICoreLoadingView {
        void setBaseinfo(BaseInfoData data);

        void afterBaseinfo();

        void addMutiTask(MutiTaskData data);

        void addMoreMutiTask(MutiTaskData data);

        void addMoreMutiTaskFail(String errMsg);

        void successRegister();

        void failRegister();

        void successfetch(GroupData data);

        void failfetch();

        void successfetchinvitecodes(InviteinfoData data);

        void showerrormsg(String msg);
    }

    public interface IMarketPresenter {
        void getMutiTask();

        /**
         * offset is where the page starts; getMutiTask always loads offset 0, 10 tasks.
         */
        void getMoreMutiTask(int offset, int limit);

        void getBaseInfo();

        /**
         * appids is a comma-separated list of app ids; runtime and endtime are the hours of the
         * day, 0 to 24, between which the user is online for them.
         */
        void registonline(String appids, int runtime, int endtime);

        void fetchandregistingroup();

        void fetchinvitecodes(String appids);
    }
}
