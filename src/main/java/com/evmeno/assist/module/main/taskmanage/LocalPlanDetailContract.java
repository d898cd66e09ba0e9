/*
 * Pairs the presenter calls that the screen makes (change a plan's state by id and operation code,
 * delete by id) with the view callbacks the presenter answers with.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.evmeno.assist.network.entity.NormalData;

public class LocalPlanDetailContract {
    public interface ILocalPlanDetailPresenter {
        void changelocalplanstate(int id, int oper);

        void dellocalplan(int id);
    }

    public interface ILocalPlanDetailView {
        void successChangelocalplanstate(NormalData data);

        void successDellocalplan();

        void showerrormsg(String msg);
    }
}
