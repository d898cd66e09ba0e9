package com.evmeno.assist.ui.works;

import com.evmeno.assist.App;
import com.evmeno.assist.module.main.customlize.CustomlizeItem;
import com.evmeno.assist.module.main.customlize.SpanItem;
import com.evmeno.assist.network.entity.TaskOnlyCodeDetailData;
import com.evmeno.assist.tool.CheckAndLogUtil;
import com.evmeno.assist.ui.works.entity.FinishedWork;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files of this device's works. finishedworks.txt holds the finished works that wait for
 * upload (a FinishedWork as json); uploadstate.txt holds "count,finished": how many of them the
 * last upload took, and 1 once the server has taken them.
 */
public class LocalStorageOpers {
    private static LocalStorageOpers sInstance = null;

    final String FINISH_FILE = "finishedworks.txt";
    final String UPLOAD_STATE_FILE = "uploadstate.txt";

    private Gson gson = new Gson();

    public static LocalStorageOpers getInstance() {
        if(sInstance == null){
            sInstance = new LocalStorageOpers();
        }
        return sInstance;
    }

    private LocalStorageOpers() {
    }

    /**
     * Deletes from the file the works that the last upload took, when it finished, and returns
     * the works left, which the next upload takes. New works are appended at the end of the file,
     * so the works taken are always its first ones.
     */
    public List<FinishedWork.DataBean> handleUploadResultsAndDeleteFileItems() {
        List<FinishedWork.DataBean> works = readFinishedWorks();
        String[] state = readFromFile(UPLOAD_STATE_FILE).split(",");
        if(state.length == 2 && state[1].equals("1")){
            int uploaded = Math.min(parseInt(state[0]), works.size());
            if(uploaded > 0){
                works = new ArrayList<>(works.subList(uploaded, works.size()));
                FinishedWork left = new FinishedWork();
                left.setData(works);
                writeToFile(FINISH_FILE, gson.toJson(left));
            }
        }
        writeToFile(UPLOAD_STATE_FILE, works.size() + ",0");
        return works;
    }

    /**
     * Marks the works of the last upload as taken by the server.
     */
    public void writeFinishToFile() {
        String[] state = readFromFile(UPLOAD_STATE_FILE).split(",");
        writeToFile(UPLOAD_STATE_FILE, parseInt(state[0]) + ",1");
    }

    /**
     * Builds the script of a market task made of code only, with the values chosen for its
     * parameters. The code is laid out as Runbuilder's steps are: split at the para marker,
     * segment 2k+1 holds the [%%] of parameter k. The editable span whose paraindex is k gives
     * the value, in quotes when isstr is 1. The app's public code, when stored, comes first.
     * With ischeck 1 the script also gets CheckAndLogUtil's retries around popups and its
     * message log.
     */
    public String generateMarketOnlyCodeTaskScript(TaskOnlyCodeDetailData taskdata, List<CustomlizeItem> items, int appid, int ischeck) {
        if(taskdata == null || taskdata.getData() == null || taskdata.getData().size() == 0)
            return "";
        // Only the first row's code is decoded by DetailTaskActivity.
        String code = taskdata.getData().get(0).getCode();
        if(code == null)
            return "";

        Map<Integer, SpanItem> values = new HashMap<>();
        if(items != null){
            for (CustomlizeItem item : items) {
                if(item.getContents() == null)
                    continue;
                for (SpanItem sp : item.getContents()) {
                    if(sp.getIseditable() == 1){
                        values.put(sp.getParaindex(), sp);
                    }
                }
            }
        }

        StringBuilder script = new StringBuilder();
        PubliccodeElement publiccodeElement = App.realminstance.where(PubliccodeElement.class).equalTo("appid", appid).findFirst();
        if(publiccodeElement != null)
            script.append(publiccodeElement.getCode()).append("\n");

        String[] segments = code.split("/\\*para\\*/");
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            SpanItem sp = values.get(i / 2);
            if(i % 2 == 1 && sp != null && sp.getContentvalue() != null){
                String value = sp.getContentvalue();
                if(sp.getIsstr() == 1){
                    value = "'" + value.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r") + "'";
                }
                segment = segment.replace("[%%]", value);
            }
            script.append(segment);
        }

        String result = script.toString();
        if(ischeck == 1)
            result = CheckAndLogUtil.buildstr(result);
        return result;
    }

    private List<FinishedWork.DataBean> readFinishedWorks() {
        List<FinishedWork.DataBean> works = new ArrayList<>();
        String content = readFromFile(FINISH_FILE);
        if(content.equals(""))
            return works;
        try {
            FinishedWork finishedWork = gson.fromJson(content, FinishedWork.class);
            if(finishedWork != null && finishedWork.getData() != null)
                works.addAll(finishedWork.getData());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return works;
    }

    private int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String readFromFile(String name) {
        File file = new File(App.getApp().getFilesDir(), name);
        if(!file.exists())
            return "";
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                byte[] buf = new byte[(int) file.length()];
                int read = 0;
                while (read < buf.length) {
                    int n = fis.read(buf, read, buf.length - read);
                    if(n < 0)
                        break;
                    read += n;
                }
                return new String(buf, 0, read, "UTF-8");
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void writeToFile(String name, String content) {
        File file = new File(App.getApp().getFilesDir(), name);
        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            try {
                fos.write(content.getBytes("UTF-8"));
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
