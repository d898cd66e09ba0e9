/*
 * Lets the user pick one output of an earlier step. setData asks the hosting EditInsActivity for
 * the current steps, the index of the step being edited and the current snapshot, then lists every
 * output of steps that come before it and whose inner index is in the snapshot's insinnerindex. A
 * choice is stored as "value[#]stepindex[#]innerindex", or "%null%" for none; setData marks the
 * matching row and getStr writes the selected row back in that form. Clicking a row makes it the
 * only one selected.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeno.assist.R;
import com.evmeno.assist.ui.works.StepElement;

import java.util.ArrayList;
import java.util.List;

public class OtherstepFragment extends Fragment {
    private RecyclerView otherstep;
    private EditInputStepAdapter editInputStepAdapter;
    private List<String> titlelist=new ArrayList<>();
    private List<String> valuelist=new ArrayList<>();
    /**
     * stepindex holds the inner index of the step that produced a row; innerindex holds the
     * output's position in that step's output list.
     */
    private List<Integer> stepindex=new ArrayList<>(),innerindex=new ArrayList<>();
    private List<Integer> selstate=new ArrayList<>();
    private String datastr;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDatastr(String datastr) {
        this.datastr = datastr;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            setData();
        }
    }

    /**
     * Does nothing until setContext has been called. The context must be an EditInsActivity, and
     * onCreateView must already have created the adapter and the list.
     */
    public void setData(){
        if(context!=null) {
            titlelist.clear();
            selstate.clear();
            valuelist.clear();
            stepindex.clear();
            innerindex.clear();

            List<StepElement> cursteps = ((EditInsActivity) context).getCursteps();
            int cureditstepindex = ((EditInsActivity) context).getCureditstepindex();
            SnapItem cursnap= ((EditInsActivity) context).getCursnapitem();

            for (StepElement step : cursteps) {
                String codeexplain = step.getCodeexplain();
                if (codeexplain != null) {
                    if (step.getInnerindex() < cureditstepindex) {
                        int isinside = 0;
                        for(int k:cursnap.insinnerindex){
                            if(k==step.getInnerindex()){
                                isinside = 1;
                                break;
                            }
                        }
                        if(isinside==1) {
                            // Outputs follow a "[#####]" separator and are split by "[####]"; each
                            // output is "name[###]value", and its row is titled
                            // "innerindex-steptitle-name".
                            String[] p1 = codeexplain.split("\\[#####\\]");
                            if (p1.length > 1) {
                                String[] outputs = p1[1].split("\\[####\\]");
                                if (outputs.length > 0) {
                                    // startindex also advances past malformed outputs, so it stays
                                    // equal to the output's position. Example:
                                    // "x[###]1[####]bad[####]y[###]2" gives x at 0 and y at 2.
                                    int startindex = 0;
                                    for (String output : outputs) {
                                        String[] items = output.split("\\[###\\]");
                                        if (items.length == 2) {
                                            titlelist.add(step.getInnerindex() + "-" + step.getTitle() + "-" + items[0]);
                                            selstate.add(0);
                                            valuelist.add(items[1]);
                                            stepindex.add(step.getInnerindex());
                                            innerindex.add(startindex);
                                        }
                                        startindex++;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A stored choice needs exactly three parts. The first row whose value, step index and
            // output index all match is selected, and when none match no row is.
            if (!datastr.equals("%null%")) {
                String[] sets = datastr.split("\\[#\\]");
                if(sets.length==3) {
                    for (int i = 0; i < titlelist.size(); i++) {
                        String stepindexstr="" + String.valueOf(stepindex.get(i));
                        String innerindexstr="" + String.valueOf(innerindex.get(i));

                        if (valuelist.get(i).equals(sets[0])
                                && stepindexstr.equals(sets[1]) && innerindexstr.equals(sets[2])) {
                            selstate.set(i, 1);
                            break;
                        }
                    }
                }
            }

            editInputStepAdapter.setData(titlelist, selstate);
            otherstep.setAdapter(editInputStepAdapter);
        }
    }

    /**
     * Returns the first selected row in the form setData parses, or "" when no row is selected.
     */
    public String getStr(){
        String result="";
        for(int i=0;i<selstate.size();i++){
            if(selstate.get(i)==1){
                result+=valuelist.get(i)+"[#]"+String.valueOf(stepindex.get(i))+"[#]"+String.valueOf(innerindex.get(i));
                break;
            }
        }

        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editinput_otherstep,container,false);
        otherstep=(RecyclerView)view.findViewById(R.id.otherstep);
        editInputStepAdapter =new EditInputStepAdapter(otherstep);
        editInputStepAdapter.setData(titlelist,selstate);
        editInputStepAdapter.setOnSelectClickLisener(new EditInputStepAdapter.OnSelectClickLisener() {
            @Override
            public void onClick(int pos) {
                // Changes the adapter's state list in place so that only pos holds 1, then
                // rebinds.
                List<String> titles= editInputStepAdapter.getTitlelist();
                List<Integer> selstate= editInputStepAdapter.getSelstate();
                for (int i=0;i<selstate.size();i++){
                    if(i==pos){
                        selstate.set(i,1);
                    }else{
                        selstate.set(i,0);
                    }
                }
                editInputStepAdapter.setData(titles,selstate);
                otherstep.setAdapter(editInputStepAdapter);
            }
        });
        otherstep.setLayoutManager(new LinearLayoutManager(getContext()));
        otherstep.setHasFixedSize(true);
        otherstep.setAdapter(editInputStepAdapter);
        setData();

        return view;
    }
}
