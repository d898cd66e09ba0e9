package com.evmeno.assist.ui.floating;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeno.app.GlobalAppContext;
import com.evmeno.assist.R;
import com.evmeno.assist.autorun.AutoRun;
import com.evmeno.assist.module.main.editins.FloatyInteractionWindowManager;
import com.evmeno.assist.module.main.speech.SpeechHelper;
import com.evmeno.assist.module.main.voicerecog.VoicerecogHelper;
import com.evmeno.assist.seqtasks.TinySyncExecutor;
import com.stardust.enhancedfloaty.FloatyService;
import com.stardust.enhancedfloaty.FloatyWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu a running instruction shows for a menu step: the tip is spoken, then the user taps an
 * entry or says one. The value of the chosen entry goes to the listener; a spoken answer that names
 * no entry goes as it was said. It shares the input window's layout.
 */
public class MenuSelWindow implements FloatyWindow {
    private View mView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Context mContext;

    private TextView tiptxt;
    private RecyclerView recyclerView;
    private AppCompatImageView quitwindow;
    private VoiceView waveView;
    private SelItemAdapter selItemAdapter;

    private String tip = "";
    private final List<String> menuitemsnames = new ArrayList<>();
    private final List<String> menuitemsvalues = new ArrayList<>();

    private OnSelParaLisener onSelParaLisener;

    public interface OnSelParaLisener {
        void OnSelPara(String value);
    }

    /**
     * Call before the window is created; the lists are copied.
     */
    public void setMenuitems(List<String> menuitemsnames, List<String> menuitemsvalues, String tip) {
        this.menuitemsnames.clear();
        this.menuitemsvalues.clear();
        this.menuitemsnames.addAll(menuitemsnames);
        this.menuitemsvalues.addAll(menuitemsvalues);
        this.tip = tip;
    }

    public void setOnSelParaLisener(OnSelParaLisener onSelParaLisener) {
        this.onSelParaLisener = onSelParaLisener;
    }

    @Override
    public void onCreate(FloatyService floatyService, WindowManager windowManager) {
        mWindowManager = windowManager;
        inflateView(floatyService);
        mLayoutParams = new WindowManager.LayoutParams(-1, -1, 2038, 512, -3);
        mWindowManager.addView(mView, mLayoutParams);
        SpeechHelper.getInstance().setAfterSpeechWork(new SpeechHelper.AfterSpeechWork() {
            @Override
            public void afterWork() {
                VoicerecogHelper.getInstance(GlobalAppContext.get()).setOperAfterReg(new VoicerecogHelper.OperAfterReg() {
                    @Override
                    public void doOper(String regstr) {
                        if (onSelParaLisener != null && !regstr.equals("")) {
                            onSelParaLisener.OnSelPara(valueOfSpoken(regstr));
                        }
                    }
                });
                VoicerecogHelper.getInstance(GlobalAppContext.get()).setOperAfterError(null);
                VoicerecogHelper.getInstance(GlobalAppContext.get()).setCurView(tiptxt);
                VoicerecogHelper.getInstance(GlobalAppContext.get()).start();
            }
        }, 1);
        SpeechHelper.getInstance().speakword(tip);
    }

    /**
     * The value of the first entry whose title was said (or whose value was), else the words.
     */
    private String valueOfSpoken(String spoken) {
        for (int i = 0; i < menuitemsnames.size() && i < menuitemsvalues.size(); i++) {
            if (spoken.contains(menuitemsnames.get(i)) || spoken.equals(menuitemsvalues.get(i))) {
                return menuitemsvalues.get(i);
            }
        }
        return spoken;
    }

    private View inflateView(FloatyService service) {
        mContext = new ContextThemeWrapper(service, R.style.AppTheme);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_interaction_input, null);
        tiptxt = mView.findViewById(R.id.tiptxt);
        recyclerView = mView.findViewById(R.id.chooselist);
        waveView = mView.findViewById(R.id.waveview);
        quitwindow = mView.findViewById(R.id.quitwindow);
        // Quitting the menu also stops the instruction that asked for it.
        quitwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatyInteractionWindowManager.hideInteractionMenu();
                AutoRun.getInstance().getScriptEngineService().stopAll();
                TinySyncExecutor.getInstance().stopwork();
            }
        });
        selItemAdapter = new SelItemAdapter(recyclerView);
        selItemAdapter.setMdatas(menuitemsvalues, menuitemsnames);
        selItemAdapter.setOnSelItemlickLisener(new SelItemAdapter.OnSelItemlickLisener() {
            @Override
            public void onSelitemClick(String selvalue) {
                if (onSelParaLisener != null)
                    onSelParaLisener.OnSelPara(selvalue);
                VoicerecogHelper.getInstance(GlobalAppContext.get()).stop();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(selItemAdapter);
        waveView.transLateState();
        tiptxt.setText(tip);
        return mView;
    }

    @Override
    public void onServiceDestroy(FloatyService floatyService) {
        close();
    }

    @Override
    public void close() {
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
        FloatyService.removeWindow(this);
        SpeechHelper.getInstance().stop();
    }
}
