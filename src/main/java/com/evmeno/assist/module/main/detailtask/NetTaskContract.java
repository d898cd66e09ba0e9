package com.evmeno.assist.module.main.detailtask;

import com.evmeno.assist.network.entity.AvaDeviceData;

/**
 * Contract for the batch network task tab. The presenter uploads one batch task and asks how many
 * devices can run it; the view hears success, the device counts, or an error message.
 */
public class NetTaskContract {

    public interface INetTaskView {

        void uploadsuccess();

        void showerror(String msg);

        void successgetavadevices(AvaDeviceData data);
    }

    public interface INetTaskPresenter {

        void uploadnetworks(int UserID, String KeyWords, String AppUrl, String AppName, int AppId, String CateName, int CateId, int ExcutTimes, int ExcutInterval, int ExcutDeviation, int DeviceMode, int DateMode, int WorkAmount, String Rwcount, int RwMode, int RwFlag);

        void getavailabledevices(int UserID);
    }
}
