/*
 * Edits a list of title/value pairs stored as one string: entries are joined by "[#]", each is
 * "title[%]value", and "%null%" means no entries. setData parses the string into three parallel
 * lists and hands them to EditInputMenuAdapter. Row clicks add or remove entries through the
 * adapter, and getStr writes the rows back in the same format. Whenever the page becomes visible,
 * the string from setDatastr is parsed again and replaces the adapter's rows.
 */
package com.evmeno.assist.module.main.editins;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeno.assist.R;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {
    private RecyclerView menu;
    private EditInputMenuAdapter editInputMenuAdapter;
    /**
     * Parallel lists where index i of each describes one row; before the view exists, getStr reads
     * these.
     */
    private List<String> titlelist=new ArrayList<>();
    private List<String> valuelist=new ArrayList<>();
    private List<Integer> selstate=new ArrayList<>();
    private String datastr;

    public void setDatastr(String datastr){
        this.datastr= datastr;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            setData();
        }
    }

    /**
     * Rebuilds the rows from datastr and drops any entry that doesn't split into exactly two
     * parts. String.split discards trailing empty strings, so "a[%]" yields one part and is
     * skipped. Example: "a[%]1[#]b[%]2" gives titles [a, b, ""], values [1, 2, ""] and states [0,
     * 0, 1].
     */
    public void setData(){
        List<String> titlelist=new ArrayList<>();
        List<String> valuelist=new ArrayList<>();
        List<Integer> selstate=new ArrayList<>();

        if(!datastr.equals("%null%")){
            String [] options =datastr.split("\\[#\\]");
            if(options.length>0){
                for (String str:options){
                    String [] p=str.split("\\[%\\]");
                    if(p.length==2){
                        titlelist.add(p[0]);
                        valuelist.add(p[1]);
                        selstate.add(0);
                    }
                }
            }
        }

        // setData ends the rows with a blank one in state 1; clicking the last row adds a row, and
        // getStr leaves the last row out.
        titlelist.add("");
        valuelist.add("");
        selstate.add(1);

        // Clearing and refilling keeps the same list objects that onCreateView passed to the
        // adapter.
        this.titlelist.clear();
        this.selstate.clear();
        this.valuelist.clear();

        this.titlelist.addAll(titlelist);
        this.valuelist.addAll(valuelist);
        this.selstate.addAll(selstate);

        // Before onCreateView there is no adapter yet; it then takes the lists filled here.
        if (editInputMenuAdapter != null) {
            editInputMenuAdapter.setData(titlelist,valuelist,selstate);
            menu.setAdapter(editInputMenuAdapter);
        }
    }

    /**
     * Writes every row but the last as title[%]value, joined by [#], and returns "" if any of
     * those rows has an empty title or value, or if only one row exists. Example: rows (a,1),
     * (b,2), blank give "a[%]1[#]b[%]2".
     */
    public String getStr(){
        String result="";
        List<String> titlelist=editInputMenuAdapter!=null?getTitlelist():this.titlelist;
        List<String> valuelist=editInputMenuAdapter!=null?getValuelist():this.valuelist;
        List<Integer> selstate=editInputMenuAdapter!=null?getSelstate():this.selstate;
        if(selstate.size()>1){
            for (int i=0;i<selstate.size()-1;i++){
                if(!result.equals("")){
                    result+="[#]";
                }
                if(titlelist.get(i).equals("")||valuelist.get(i).equals("")){
                    return "";
                }
                result+=titlelist.get(i)+"[%]"+valuelist.get(i);
            }
        }
        return result;
    }

    /**
     * These three read from the adapter, so they need onCreateView to have run.
     */
    public List<String> getTitlelist() {
        return editInputMenuAdapter.getTitlelist();
    }

    public List<Integer> getSelstate() {
        return editInputMenuAdapter.getSelstate();
    }

    public List<String> getValuelist() {
        return editInputMenuAdapter.getValuelist();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editinput_menu,container,false);
        menu=(RecyclerView)view.findViewById(R.id.menulist);
        editInputMenuAdapter =new EditInputMenuAdapter(menu);
        editInputMenuAdapter.setData(titlelist,valuelist,selstate);
        editInputMenuAdapter.setOnOperItemClickLisener(new EditInputMenuAdapter.OnOperItemClickLisener() {
            @Override
            public void operClick(int position) {
                int selplusindex = editInputMenuAdapter.getItemCount()-1;
                if(position==selplusindex){
                    // Adding: append another blank row and move state 1 onto it, so the previous
                    // last row becomes an ordinary state-0 entry; states [0,1] become [0,0,1].
                    List<Integer> tmpstate=new ArrayList<>(editInputMenuAdapter.getSelstate());
                    List<String> tmpvalue=new ArrayList<>(editInputMenuAdapter.getValuelist());
                    List<String> tmptitle=new ArrayList<>(editInputMenuAdapter.getTitlelist());

                    tmptitle.add("");
                    tmpvalue.add("");

                    tmpstate.set(tmpstate.size()-1,0);
                    tmpstate.add(1);

                    editInputMenuAdapter.setData(tmptitle,tmpvalue,tmpstate);
                    menu.setAdapter(editInputMenuAdapter);
                    menu.scrollToPosition(tmpstate.size()-1);
                }else{
                    // Removing: rebuild without the clicked row, reset all states to 0 and give
                    // the new last row state 1; the last row is kept, so the list is not empty.
                    // The view scrolls to the row above, clamped at 0: rows [a, b, blank] with 1
                    // clicked give [a, blank] and scroll to 0.
                    int oldposition=position-1;
                    if(oldposition<0){
                        oldposition=0;
                    }

                    List<String> tmptitle=new ArrayList<>();
                    List<String> tmpvalue=new ArrayList<>();
                    List<Integer> tmpstate=new ArrayList<>();
                    for (int i=0;i<=selplusindex;i++){
                        if(i!=position){
                            tmptitle.add(editInputMenuAdapter.getTitlelist().get(i));
                            tmpvalue.add(editInputMenuAdapter.getValuelist().get(i));
                            tmpstate.add(0);
                        }
                    }

                    tmpstate.set(tmpstate.size()-1,1);
                    editInputMenuAdapter.setData(tmptitle,tmpvalue,tmpstate);
                    menu.setAdapter(editInputMenuAdapter);
                    menu.scrollToPosition(oldposition);
                }
            }
        });
        menu.setLayoutManager(new LinearLayoutManager(getContext()));
        menu.setHasFixedSize(true);
        menu.setAdapter(editInputMenuAdapter);
        // Parses datastr again and pushes the rows into the adapter that now exists.
        setData();

        return view;
    }
}
