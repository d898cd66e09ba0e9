/*
 * Defines the contract between presenter and view for uploading a repeat task: the presenter takes
 * fifteen task settings, and the view receives either a success call or an error message.
 */
package com.evmeno.assist.module.main.detailtask;

public class RepeatTaskContract {
    public interface IRepeatTaskPresenter {

        void uploadrepeatworks(int AppId, int MType,String KeyWords,String AppUrl,String AppName,String CateName, int CateId, int ExcutTimes, int ExcutInterval, int ExcutDeviation, int DeviceMode, int DateMode, int WorkAmount, int Desc,String ProcessNames);
    }

    public interface IRepeatTaskView{

        void uploadsuccess();

        void showerror(String msg);
    }
}
