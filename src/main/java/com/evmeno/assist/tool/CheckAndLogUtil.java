/*
 * Rewrites generated automation script text in two passes. buildcheck splits on LOG_START markers
 * and puts a bounded retry loop ahead of each marked lookup statement. buildlog then strips block
 * comments and inserts a timestamp-logging statement for each LOG_MSG marker pair. buildstr must
 * run buildcheck first, because buildlog's comment split would erase the LOG_START markers.
 */
package com.evmeno.assist.tool;

import com.evmeno.assist.App;

public class CheckAndLogUtil {
    public static String buildstr(String clipstr){
        String tmpresult = buildcheck(clipstr);
        return buildlog(tmpresult);
    }
    public static String buildlog(String clipstr) {
        String result ="";
        // The non-greedy match removes every block comment, the markers included. Input made only
        // of comments yields an empty array and is returned unchanged.
        String[] allcodes = clipstr.split("\\/\\*(\\s|.)*?\\*\\/");
        if (allcodes!=null&&allcodes.length!=0) {
            //检查每个代码片段
            String logstr,timecode,logcode,clipstr2 = clipstr;
            // The log file sits in the app's internal files directory from getFilesDir.
            String path = App.getApp().getFilesDir().getPath()+"/msglog.txt";
            for (String curcode : allcodes) {
                result +=curcode;
                if(!clipstr2.contains("/*LOG_MSG_S/")||!clipstr2.contains("/LOG_MSG_E*/")){
                    continue;
                }
                logstr  = clipstr2.substring(clipstr2.indexOf("/*LOG_MSG_S/")+"/*LOG_MSG_S/".length(),clipstr2.indexOf("/LOG_MSG_E*/"));
                clipstr2 = clipstr2.substring(clipstr2.indexOf("/LOG_MSG_E*/")+"/LOG_MSG_E*/".length());
                if(logstr==null||logstr.equals("")){
                    continue;
                }
                logstr = logstr + "/";
                timecode="var curtime = time();\n";
                logcode= timecode+"files.append('"+path+"','"+logstr+"'+curtime+'\r\n');\n";
                result +=logcode;
            }
            clipstr = result;
        }
        return clipstr;
    }
    public static String buildcheck(String clipstr) {
        String result ="";
        String[] allcodes = clipstr.split("/\\*LOG_START\\*/");
        if (allcodes!=null&&allcodes.length!=0) {
            //检查每个代码片段
            result += allcodes[0];
            int i = 0;
            if(allcodes.length>1)
            for(String curcode : allcodes){
                // The first piece was already appended above, so only pieces that followed a
                // marker are rewritten.
                if(i<=0){
                    i++;
                    continue;
                }
                String curret="";
                String refreshstr="";
                if(curcode.startsWith("var operreturn = ")){
                    // Keeps only the dot-separated segments of the first statement that start with
                    // the declaration, findOne or child. So "var operreturn =
                    // id('x').findOne().child(0).click();" becomes "var operreturn =
                    // id('x').findOne().child(0);", and the retried lookup omits the trailing
                    // action.
                    String[] codes = curcode.split(";")[0].split("\\.");
                    for(String c :codes){
                        if(c.startsWith("var operreturn = ")||c.startsWith("findOne")||c.startsWith("child")){
                            if(!curret.equals("")){
                                curret+=".";
                                refreshstr+=".";
                            }
                            curret+=c;
                            refreshstr+=c;
                        }
                    }
                    curret+=";\n";
                    refreshstr+=";\n";
                    curret+="var loopcounter = 0;\n";
                    // Allows up to three tries. Each pass clicks the first of four fixed button
                    // texts found on screen, waits 1000 ms, then re-runs the lookup without its
                    // var keyword.
                    curret+="while(operreturn == null && loopcounter < 3){\n";
                    curret+="if(text('以后再说').exists()){\n";
                    curret+="text('以后再说').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('我知道了').exists()){\n";
                    curret+="text('我知道了').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('稍后').exists()){\n";
                    curret+="text('稍后').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('取消').exists()){\n";
                    curret+="text('取消').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}\n";
                    curret+=refreshstr.replace("var operreturn = ","operreturn = ");
                    curret+="loopcounter++;\n";
                    curret+="}\n";
                }else if(curcode.startsWith("var result = ")){
                    // Uses the whole first statement, up to the first semicolon, both as the
                    // initial lookup and as the refresh; the loop retries while the result is
                    // empty.
                    String ref = curcode.split(";")[0];
                    curret = ref+";\n";
                    curret+="var loopcounter = 0;\n";
                    curret+="while(result.empty() && loopcounter < 3){\n";
                    curret+="if(text('以后再说').exists()){\n";
                    curret+="text('以后再说').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('我知道了').exists()){\n";
                    curret+="text('我知道了').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('稍后').exists()){\n";
                    curret+="text('稍后').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('取消').exists()){\n";
                    curret+="text('取消').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}\n";
                    curret+=ref.replace("var result = ","result = ")+";\n";
                    curret+="loopcounter++;\n";
                    curret+="}\n";
                }else if(curcode.startsWith("var listnode = ")){
                    String ref = curcode.split(";")[0];
                    // Here only the refresh line uses the statement. No declaration is emitted
                    // ahead of the loop, so the original statement in curcode comes after it.
                    refreshstr = ref+";\n";
                    curret+="var loopcounter = 0;\n";
                    curret+="while(listnode == null && loopcounter < 3){\n";
                    curret+="if(text('以后再说').exists()){\n";
                    curret+="text('以后再说').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('我知道了').exists()){\n";
                    curret+="text('我知道了').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('稍后').exists()){\n";
                    curret+="text('稍后').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}else if(text('取消').exists()){\n";
                    curret+="text('取消').findOne().click();\n";
                    curret+="sleep(1000);\n";
                    curret+="}\n";
                    curret+=refreshstr.replace("var listnode = ","listnode = ");
                    curret+="loopcounter++;\n";
                    curret+="}\n";
                }
                // The generated block goes before the untouched piece. Pieces matching none of the
                // three prefixes pass through unchanged because curret stays empty.
                result += curret+curcode;
                i++;
            }
            clipstr = result;
        }
        return clipstr;
    }
}
