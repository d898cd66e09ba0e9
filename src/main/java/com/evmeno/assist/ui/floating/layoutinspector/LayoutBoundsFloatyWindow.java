/*
 * Full-screen floating window that draws the bounds of an accessibility node tree and reacts when
 * the user taps a node. What a tap does depends on the mode given at construction: 1 shows a
 * reading popup, 2 a translation popup and 3 a text-operation popup, each placed relative to the
 * tapped node. Each popup is created on first use and then reused. Callbacks from these popups
 * open further popups: a list being read, a language chooser or a search engine chooser. The back
 * key closes the window, and choosing a search engine opens a search URL in a browser.
 */
package com.evmeno.assist.ui.floating.layoutinspector;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stardust.enhancedfloaty.FloatyService;
import com.evmeno.assist.R;
import com.evmeno.assist.ui.floating.FullScreenFloatyWindow;
import com.evmeno.assist.ui.widget.LanguageChoosePopupView;
import com.evmeno.assist.ui.widget.ReadPopupView;
import com.evmeno.assist.ui.widget.ReadingPopupView;
import com.evmeno.assist.ui.widget.SearchenginePopupView;
import com.evmeno.assist.ui.widget.TextPopupView;
import com.evmeno.assist.ui.widget.TranslatePopupView;
import com.evmeno.view.accessibility.NodeInfo;

import java.util.ArrayList;
import java.util.List;

public class LayoutBoundsFloatyWindow extends FullScreenFloatyWindow {

    private NodeInfo mRootNode;
    /**
     * The node most recently tapped; popups read their text from it.
     */
    private NodeInfo mSelectedNode;
    private LayoutBoundsView mLayoutBoundsView;
    private MaterialDialog mNodeInfoDialog;
    private Context mContext;
    /**
     * Any value other than 1, 2 or 3 draws bounds but shows no popup on selection.
     */
    private int opertype;//1:阅读，2：翻译，3：文本操作

    private ReadingPopupView readingPopupView;
    private ReadPopupView readPopupView;
    private SearchenginePopupView searchenginePopupView;
    private LanguageChoosePopupView languageChoosePopupView;
    private TranslatePopupView translatePopupView;
    private TextPopupView textPopupView;

    /**
     * Only stores its arguments; views and popups are built later, once the service inflates the
     * window.
     */
    public LayoutBoundsFloatyWindow(NodeInfo rootNode, int opertype) {
        mRootNode = rootNode;
        this.opertype = opertype;
    }

    @Override
    protected View inflateView(FloatyService service) {
        // Every popup takes this themed context, so no popup can be built before inflateView runs.
        mContext = new ContextThemeWrapper(service, R.style.AppTheme);
        // Only the reading mode draws with mode 1; the other modes use 0.
        int drawmode = 0;
        if (opertype == 1) {
            drawmode = 1;
        }
        mLayoutBoundsView = new LayoutBoundsView(mContext, drawmode) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                boolean b = true;
                // A back key release closes the window and consumes the event. Other keys, and the
                // back key press itself, go to the normal dispatch.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    close();
                } else {
                    b = super.dispatchKeyEvent(event);
                }
                return b;
            }
        };
        setupView();
        return mLayoutBoundsView;
    }

    private void setupView() {
        // Stores the tapped node and makes sure the popup for this mode exists and points at it
        // before the popup is measured and positioned.
        mLayoutBoundsView.setOnNodeInfoSelectListener(info -> {
            mSelectedNode = info;
            ensureOperationPopMenu();
            if (opertype == 1) {
                // Measuring first makes the measured width below valid.
                readPopupView.preMeasure();
                // Centres the popup on the node: with centerX 540 and popup width 300, cux is 390.
                // Both y values subtract the status bar height; with top 400, bottom 460 and a
                // status bar of 60, cuy is 400 and cuminy is 340.
                int cux = info.getBoundsInScreen().centerX() - readPopupView.getContentView().getMeasuredWidth() / 2;
                int cuy = info.getBoundsInScreen().bottom - mLayoutBoundsView.getStatusBarHeight();
                int cuminy = info.getBoundsInScreen().top - mLayoutBoundsView.getStatusBarHeight();
                readPopupView.showAsDropDownAtLocation(mLayoutBoundsView, cux, cuy, cuminy);
            } else if (opertype == 2) {
                translatePopupView.preMeasure();
                int cux = info.getBoundsInScreen().centerX() - translatePopupView.getContentView().getMeasuredWidth() / 2;
                int cuy = info.getBoundsInScreen().bottom - mLayoutBoundsView.getStatusBarHeight();
                int cuminy = info.getBoundsInScreen().top - mLayoutBoundsView.getStatusBarHeight();
                translatePopupView.showAsDropDownAtLocation(mLayoutBoundsView, cux, cuy, cuminy);
            } else if (opertype == 3) {
                textPopupView.preMeasure();
                int cux = info.getBoundsInScreen().centerX() - textPopupView.getContentView().getMeasuredWidth() / 2;
                int cuy = info.getBoundsInScreen().bottom - mLayoutBoundsView.getStatusBarHeight();
                int cuminy = info.getBoundsInScreen().top - mLayoutBoundsView.getStatusBarHeight();
                // The text popup is also given the node's height.
                textPopupView.showAsDropDownAtLocation(mLayoutBoundsView, info.getBoundsInScreen().height(), cux, cuy, cuminy);
            }
        });
        mLayoutBoundsView.getBoundsPaint().setStrokeWidth(2);
        mLayoutBoundsView.setRootNode(mRootNode);
        // Restores an earlier selection if there is one; on the first inflation it is null.
        if (mSelectedNode != null)
            mLayoutBoundsView.setSelectedNode(mSelectedNode);
    }


    /**
     * Created once with wrap-content size, then given new data on each call.
     */
    private void showReadingpop(List<String> data) {
        if (readingPopupView == null) {
            readingPopupView = new ReadingPopupView(mContext);
            readingPopupView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            readingPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        readingPopupView.preMeasure();
        readingPopupView.setCurData(data);
        readingPopupView.showAsDropDownAtLocation(mLayoutBoundsView);

    }

    /**
     * The type given here comes back in the selection callback and is passed on to the translation
     * popup. The listener is set again on every call.
     */
    private void showLanguageChoosePop(int type) {
        if (languageChoosePopupView == null) {
            languageChoosePopupView = new LanguageChoosePopupView(mContext);
            languageChoosePopupView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            languageChoosePopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        languageChoosePopupView.preMeasure();
        languageChoosePopupView.setLantype(type);
        languageChoosePopupView.setOnSelLanItem(new LanguageChoosePopupView.OnSelLanItem() {
            @Override
            public void onSelItem(String lan, String lanshort, int type) {
                if (translatePopupView!=null){
                    translatePopupView.selectLan(lan,lanshort,type);
                }
            }
        });
        languageChoosePopupView.showAsDropDownAtLocation(mLayoutBoundsView);

    }

    private void showSearchEnginePop(String curtxt) {
        if (searchenginePopupView == null) {
            searchenginePopupView = new SearchenginePopupView(mContext);
            searchenginePopupView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            searchenginePopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        searchenginePopupView.setCurtxt(curtxt);
        searchenginePopupView.preMeasure();
        searchenginePopupView.setOnSelLanItem(new SearchenginePopupView.OnSelLanItem() {
            @Override
            public void onSelItem(String searchengine, String keyword) {
                // Dismisses the chooser and closes the whole window before the browser is
                // launched.
                searchenginePopupView.dismiss();
                close();
                // Only the two engine labels checked below give a URL, and the keyword is
                // URI-encoded, so a b becomes a%20b. For any other label the URL stays empty and
                // nothing is launched.
                String url = "";
                if (searchengine.equals("百度")) {
                    url = "https://m.baidu.com/s?word=" + Uri.encode(keyword);
                } else if (searchengine.equals("360")) {
                    url = "https://m.so.com/s?q=" + Uri.encode(keyword);
                }

                if (!url.equals("")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Targets one specific browser activity. If that activity is missing,
                        // the system picks a handler for the URL instead.
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
                            intent.setComponent(null);
                        }
                        // Required because startActivity is called from a context that is not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        // Any failure to start the browser is printed and swallowed.
                        e.printStackTrace();
                    }
                }
            }
        });
        searchenginePopupView.showAsDropDownAtLocation(mLayoutBoundsView);

    }

    /**
     * Called on each selection: creates the popup for the current mode if needed, then updates it
     * with the selected node or its text.
     */
    private void ensureOperationPopMenu() {
        if (opertype == 1) {
            if (readPopupView == null) {
                readPopupView = new ReadPopupView(mContext);
                readPopupView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                readPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                readPopupView.setOnSelectOper(new ReadPopupView.OnSelectOper() {
                    @Override
                    public void read(NodeInfo node) {
                        // Reads only the selected node's text, as a one-item list.
                        String readtxt = node.text;
                        readPopupView.dismiss();
                        List<String> readlist = new ArrayList<>();
                        readlist.add(readtxt);
                        showReadingpop(readlist);
                    }

                    @Override
                    public void readall(NodeInfo node) {
                        // Starts with the selected node's own text, then adds the non-empty text
                        // of each sibling with a higher indexInParent, in the order getChildren
                        // returns them. For example, selecting index 2 among siblings 0 to 4
                        // queues 2, 3 and 4. The node must have a parent.
                        String starttxt = node.text;
                        int startindex = node.indexInParent;
                        List<String> readlist = new ArrayList<>();
                        readlist.add(starttxt);
                        for (NodeInfo ch : node.parent.getChildren()) {
                            if (ch.indexInParent > startindex) {
                                if (ch.text != null && !ch.text.equals("")) {
                                    readlist.add(ch.text);
                                }
                            }
                        }
                        readPopupView.dismiss();
                        showReadingpop(readlist);
                    }
                });
            }
            // Updated on every selection, whether or not the popup was just created.
            readPopupView.setCurselnode(mSelectedNode);
        } else if (opertype == 2) {
            if (translatePopupView == null) {
                translatePopupView = new TranslatePopupView(mContext);
                translatePopupView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                translatePopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (mSelectedNode != null) {
                // The text and the language-list listener are set again on each selection.
                translatePopupView.setCurText(mSelectedNode.text);
                translatePopupView.setOnShowLanList(new TranslatePopupView.OnShowLanList() {
                    @Override
                    public void onShowLanList(int listtype) {
                        showLanguageChoosePop(listtype);
                    }
                });
            }
        } else if (opertype == 3) {
            if (textPopupView == null) {
                textPopupView = new TextPopupView(mContext);
                textPopupView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                textPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // When the text popup closes, the whole window closes with it.
                textPopupView.setProcedurelistener(new TextPopupView.onProcedureListener() {
                    @Override
                    public void onPopclose() {
                        close();
                    }
                });
                // Asking for a search opens the search engine chooser with the chosen text.
                textPopupView.setOnselectSearchengine(new TextPopupView.onSelectSearchEngine() {
                    @Override
                    public void selectSearchengine(String curtxt) {
                        showSearchEnginePop(curtxt);
                    }
                });
            }
            if (mSelectedNode != null) {
                // Refreshes the text popup with the newly selected node's text.
                textPopupView.updatePopup(mSelectedNode.text);
            }
        }

    }
}
