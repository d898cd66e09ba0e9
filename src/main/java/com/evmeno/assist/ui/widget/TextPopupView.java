package com.evmeno.assist.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;
import cn.iwgang.simplifyspan.other.OnClickableSpanListener;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.evmeno.assist.R;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.module.main.nlp.NlpContract;
import com.evmeno.assist.module.main.nlp.NlpPresenter;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.view.accessibility.NodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Popup for a piece of text, with two selection modes. In textmode 0 each character is a tappable
 * cell. In textmode 1 the text is split into words by the NLP presenter. Copy and search act on
 * the selection.
 */
public class TextPopupView extends PopupWindow implements OnClickableSpanListener, NlpContract.INlpView {
    private NlpPresenter nlpPresenter;
    private NodeInfo selnode;
    private Context mContext;
    private QMUISpanTouchFixTextView content;
    private TextView copy;
    private TextView search;
    private TextView openurl;
    private TextView switchmode;

    public TextPopupView(Context context){
        super(context);
        mContext = context;
        View v = View.inflate(context, R.layout.popup_textdispose,null);
        copy = v.findViewById(R.id.copy);
        search = v.findViewById(R.id.search);
        openurl = v.findViewById(R.id.openurl);
        switchmode = v.findViewById(R.id.switchmode);
        content = v.findViewById(R.id.content);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the current selection rather than the whole text, then dismisses and
                // notifies the procedure listener.
                String str = getTextStr();
                ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("copy", str);
                cm.setPrimaryClip(mClipData);
                Toast t = Toast.makeText(mContext,"已复制",Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER,0,0);
                t.show();
                doAfterOper();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = getTextStr();
                // The popup is dismissed before the listener receives the selected text.
                dismiss();
                if(onselectSearchengine != null){
                    onselectSearchengine.selectSearchengine(str);
                }
            }
        });
        openurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches the whole text, not the selection. Only the first match is used.
                String regex = "https?://(?:[-\\w.]|(?:%[\\da-fA-F]{2}))+[^\\u4e00-\\u9fa5\\s]+[\\w-_/?&=#%:]{0}";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(curtxt);
                String url = "";
                if (matcher.find()) {
                    if(matcher.group().startsWith("http")){
                        url = matcher.group();
                    }else{
                        url = "http://"+matcher.group();
                    }
                }
                // With no match a toast is shown and the popup stays open.
                if(!url.equals("")){
                    doAfterOper();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Prefers one specific browser activity. If it is absent, any activity
                        // that handles the link is used instead.
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
                            intent.setComponent(null);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast t = Toast.makeText(mContext,"没有获取到网址",Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }
            }
        });
        switchmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(textmode == 0){
                    chooseword();
                }else{
                    choosefreeselect();
                }
            }
        });
        this.setContentView(v);
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private onSelectSearchEngine onselectSearchengine;

    public interface onSelectSearchEngine{
        void selectSearchengine(String str);
    }

    public void setOnselectSearchengine(onSelectSearchEngine onselectSearchengine) {
        this.onselectSearchengine = onselectSearchengine;
    }

    private onProcedureListener procedurelistener;

    public void setProcedurelistener(onProcedureListener procedurelistener) {
        this.procedurelistener = procedurelistener;
    }

    public interface onProcedureListener{
        void onPopclose();
    }
    /**
     * Dismisses first, then tells the listener that the popup has closed.
     */
    private void doAfterOper(){
        dismiss();
        if(procedurelistener != null){
            procedurelistener.onPopclose();
        }
    }

    public void preMeasure() {
        getContentView().measure(this.getWidth(), this.getHeight());
    }

    private View parentview;
    private int showx;
    private int showy;
    private int showminy;
    /**
     * Shows the popup at x,y. If it would run past the bottom of the screen, it moves above minY
     * with a 50px gap, or to minY when there is no room above. For example, screen 1920, popup
     * 400, y 1700 and minY 800 give y = 800 - 400 - 50 = 350. Call preMeasure first.
     */
    public void showAsDropDownAtLocation(View parent,int popupHeight,
                                         int x,int y,int minY) {
        int width = getContentView().getResources().getDisplayMetrics().widthPixels;
        int height = getContentView().getResources().getDisplayMetrics().heightPixels;
        int tWidth = getContentView().getMeasuredWidth();
        int tHeight = getContentView().getMeasuredHeight();
        if(y+tHeight > height){
            if(minY-tHeight > 0){
                y = minY-tHeight - 50;
            }else{
                y = minY;
            }
        }
        parentview = parent;
        showx = x;
        showy = y;
        showminy = minY;
        super.showAtLocation(parent,Gravity.NO_GRAVITY,x,y);
    }

    /**
     * In character mode, selected cells are joined after stripping the two pad spaces on each
     * side, so "  a  " becomes "a". In word mode, selected words are joined with single spaces.
     * Returns "" when nothing is selected.
     */
    public String getTextStr(){
        String str = "";
        if (textmode == 0) {
            for (Cell cell : cells) {
                if (cell.isselected == 1) {
                        str += cell.txt.substring(2, cell.txt.length() - 2);
                }
            }
        } else if (textmode == 1) {
            for (Word word : words) {
                if (word.isselected == 1) {
                    if (!str.equals("")) {
                        str += " ";
                    }
                    str += word.txt;
                }
            }
        }
        return str;
    }

    private int textmode = 0;
    private int lasteditindex = 0;
    /**
     * Each UTF-16 char becomes one cell, padded with two spaces on each side that getTextStr
     * strips again. A character outside the BMP therefore spans two cells. Every cell starts
     * selected and range selection restarts.
     */
    public void getCells(String txt) {
        cells.clear();
        for (int k = 0; k < txt.length(); k++) {
            String item = "  "+txt.substring(k, k + 1)+"  ";
            cells.add(new Cell(item, 1, k));
        }
        lasteditindex = 0;
        issinglemode = 0;
    }

    /**
     * Asynchronous. The result arrives in successsplitword. The presenter is created on the first
     * call and reused after that.
     */
    public void getWords(String txt) {
        if(nlpPresenter == null){
            nlpPresenter = new NlpPresenter(MainActivity.getInstance(),this);
        }
        nlpPresenter.grabsplitresult(txt);
    }

    /**
     * Renders the cells in character mode, highlighting selected ones. Each span's tag is the cell
     * index, which onClick parses back.
     */
    public void choosefreeselect() {
        textmode = 0;
        if (cells.size() > 0) {
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
            for (Cell cell : cells) {
                if (cell.isselected == 1) {
                        simplifySpanBuild.append(new SpecialTextUnit(cell.txt).setClickableUnit(
                                new SpecialClickableUnit(content,this).setTag(cell.cellindex+"")
                                    .setNormalBgColor(0x443381e3)
                                    .setNormalTextColor(0xff008eff)
                        ));
                }else{
                    simplifySpanBuild.append(new SpecialTextUnit(cell.txt).setClickableUnit(
                            new SpecialClickableUnit(content,this).setTag(cell.cellindex+"")
                                    .setNormalBgColor(0xffffffff)
                                    .setNormalTextColor(0xff008eff)
                    ));
                }
            }
            content.setText(simplifySpanBuild.build());
        }
    }

    /**
     * Renders the words. Words with canbeselected 0 are plain text without a tag, so tapping them
     * does nothing.
     */
    public void chooseword(){
        textmode = 1;
        if (words.size() > 0) {
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
            int senindex = 0;
            for (Word word : words) {
                if(word.canbeselected == 0){
                    simplifySpanBuild.append(word.txt);
                }else{
                    if(word.isselected == 1){
                        simplifySpanBuild.appendMultiClickable(
                                new SpecialClickableUnit(content,this).setTag(word.wordindex+""),
                                new SpecialLabelUnit(word.txt,0xff008eff,sp2px(18), 0x443381e3)
                                        .setLabelBgRadius(15)
                                        .setPadding(15)
                                        .setPaddingLeft(10)
                                        .setPaddingRight(10)
                                        .setGravity(2)
                        );
                    }else{
                        simplifySpanBuild.appendMultiClickable(
                                new SpecialClickableUnit(content,this).setTag(word.wordindex+""),
                                new SpecialLabelUnit(word.txt,0xff008eff,sp2px(18), 0xffffffff)
                                        .setLabelBgRadius(15)
                                        .setPadding(15)
                                        .setPaddingLeft(10)
                                        .setPaddingRight(10)
                                        .setGravity(2)
                        );
                    }
                }
                senindex++;
            }
            content.setText(simplifySpanBuild.build());

        }
    }

    private List<Word> words = new ArrayList<>();
    private List<Cell> cells = new ArrayList<>();
    class Word {
        String txt;
        int isselected;
        int canbeselected;
        int wordindex;

        public Word(String txt, int isselected, int canbeselected, int wordindex) {
            this.txt = txt;
            this.isselected = isselected;
            this.canbeselected = canbeselected;
            this.wordindex = wordindex;
        }
    }
    class Cell {
        String txt;
        int isselected;
        int cellindex;

        public Cell(String txt, int isselected, int cellindex) {
            this.txt = txt;
            this.isselected = isselected;
            this.cellindex = cellindex;
        }
    }


    /**
     * 0 means the next tap starts a new selection. 1 means the next tap ends a range.
     */
    private int issinglemode = 0;
    /**
     * Always switches to character mode. Cells are shown at once, while words arrive later. Empty
     * text only clears the view, so cells and words keep their old contents.
     */
    public void updatePopup(String str){
        textmode = 0;
        curtxt = str;
        if(!curtxt.equals("")){
            getCells(curtxt);
            words.clear();
            getWords(curtxt);
            choosefreeselect();
        }else{
            content.setText("");
        }
    }

    private String curtxt = "";
    /**
     * For example, 18sp at a scaledDensity of 3 gives 54px.
     */
    private float sp2px(float spValue) {
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale;
    }

    @Override
    public void onClick(TextView tv, CustomClickableSpan clickableSpan) {
        // Only spans built in choosefreeselect and chooseword carry numeric tags. Any non-numeric
        // tag would make parseInt throw.
        String tag = (String)clickableSpan.getTag();
        if(tag != null){
            int selindex = Integer.parseInt(tag);
            if(textmode == 0){
                // The first tap selects only the tapped cell and records it as the anchor.
                if(issinglemode == 0){
                    for(int i=0;i<cells.size();i++){
                        Cell c = cells.get(i);
                        if(i == selindex){
                            c.isselected = 1;
                        }else{
                            c.isselected = 0;
                        }
                    }
                    issinglemode = 1;
                    lasteditindex = selindex;
                }else if(issinglemode == 1){
                    int startindex = 0;
                    int endindex = 0;
                    if(selindex > lasteditindex){
                        startindex = lasteditindex;
                        endindex = selindex;
                    }else{
                        startindex = selindex;
                        endindex = lasteditindex;
                    }
                    for(int i=0;i<cells.size();i++){
                        Cell c = cells.get(i);
                        if(i<startindex){
                            c.isselected = 0;
                        }else if(i>endindex){
                            c.isselected = 0;
                        }else{
                            c.isselected = 1;
                        }
                    }
                    issinglemode = 0;
                }
                choosefreeselect();
            }else if(textmode == 1) {
                // In word mode a tap toggles just that word.
                for (Word word : words) {
                    if(word.wordindex == selindex){
                         if (word.isselected == 1) {
                           word.isselected = 0;
                         }else{
                             word.isselected = 1;
                         }
                    }
                }
                chooseword();
            }
        }
    }

    @Override
    public void successsplitword(SplitWordData data) {
        // An empty or incomplete result is ignored, keeping the previous words.
        if(data == null || data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() <= 0 ){
            return;
        }
        words.clear();
        List<String> allwords = new ArrayList<>();
        for(SplitWordData.DataBean.ItemsBean bean : data.getData().getItems()){
            allwords.add(bean.getItem());
        }
        int index = 0;
        for(String word : allwords){
            // The first word starts selected and the rest do not. Nothing is redrawn here;
            // chooseword must be called to show the words.
            if(index == 0){
                words.add(new Word(word,1,1,index));
            }else{
                words.add(new Word(word,0,1,index));
            }
            index++;
        }
    }

    @Override
    public void showerror(String error) {

    }


}
