/*
 * Shows a floating window that speaks a prompt, lists choices, and reports the user's pick either
 * by touch or by voice. Callers set the choices and prompt with setMenuitems and register a
 * listener before onCreate runs; onCreate inflates the view, adds it to the window manager and
 * speaks the prompt, and once speech finishes, recognition starts and its result goes to the same
 * listener. close removes the view, unregisters the window and stops both speech and recognition.
 */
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

import com.stardust.enhancedfloaty.FloatyService;
import com.stardust.enhancedfloaty.FloatyWindow;
import com.evmeno.app.GlobalAppContext;
import com.evmeno.assist.R;
import com.evmeno.assist.autorun.AutoRun;
import com.evmeno.assist.module.main.editins.FloatyUserInputWindowManager;
import com.evmeno.assist.module.main.speech.SpeechHelper;
import com.evmeno.assist.module.main.voicerecog.VoicerecogHelper;
import com.evmeno.assist.seqtasks.TinySyncExecutor;

import java.util.ArrayList;
import java.util.List;

public class InteractionWindow implements FloatyWindow {
    private View mView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Opacity applied by setAlpha; 1 would be fully opaque.
     */
    private float mActiveAlpha = 0.9f;
    private Context mContext;

    private TextView tiptxt;
    private RecyclerView recyclerView;
    private AppCompatImageView quitwindow;
    private String tip = "";
    /**
     * Protected so subclasses can read the choice names and values, for example when mapping a
     * spoken phrase in valueOfSpoken.
     */
    protected List<String> menuitemsnames = new ArrayList<>();
    protected List<String> menuitemsvalues = new ArrayList<>();

    private SelItemAdapter selItemAdapter;
    private VoiceView waveView;

    /**
     * Copies into the existing lists rather than replacing them, because the adapter is handed
     * these same list objects. Call it before onCreate, since the prompt text is read there and
     * while the view is inflated.
     */
    public void setMenuitems(List<String> menuitemsnames, List<String> menuitemsvalues, String tip) {
        this.menuitemsnames.clear();
        this.menuitemsvalues.clear();
        this.menuitemsnames.addAll(menuitemsnames);
        this.menuitemsvalues.addAll(menuitemsvalues);
        this.tip = tip;
    }


    private OnSelParaLisener onSelParaLisener;

    public void setOnSelParaLisener(OnSelParaLisener onSelParaLisener) {
        this.onSelParaLisener = onSelParaLisener;
    }

    @Override
    public void onCreate(FloatyService floatyService, WindowManager windowManager) {
        mWindowManager = windowManager;
        inflateView(floatyService);
        // The view must already be inflated here, since addView attaches mView with these params.
        mLayoutParams = new WindowManager.LayoutParams(-1, -1, 2038, 512, -3);
        mWindowManager.addView(mView, mLayoutParams);
        // once the tip has been spoken, start listening for a spoken choice
        SpeechHelper.getInstance().setAfterSpeechWork(new SpeechHelper.AfterSpeechWork() {
            @Override
            public void afterWork() {
                // Recognition is set up only after the prompt has been spoken; the callback is
                // registered before speakword so it is ready when speech ends.
                VoicerecogHelper.getInstance(GlobalAppContext.get()).setOperAfterReg(new VoicerecogHelper.OperAfterReg() {
                    @Override
                    public void doOper(String regstr) {
                        // An empty recognition result is ignored and the listener is not called.
                        if (onSelParaLisener != null && !regstr.equals("")) {
                            onSelParaLisener.OnSelPara(valueOfSpoken(regstr));
                        }
                    }
                });
                // No error handler is kept for this session.
                VoicerecogHelper.getInstance(GlobalAppContext.get()).setOperAfterError(null);
                // The tip text view is passed as the recognizer's current view.
                VoicerecogHelper.getInstance(GlobalAppContext.get()).setCurView(tiptxt);
                VoicerecogHelper.getInstance(GlobalAppContext.get()).start();
            }
        }, 1);
        SpeechHelper.getInstance().speakword(tip);
    }


    /**
     * Returns the spoken text unchanged; subclasses can override it to turn a phrase into one of
     * the menu values before it reaches the listener.
     */
    protected String valueOfSpoken(String spoken) {
        return spoken;
    }

    protected void hide() {
        // Closing goes through the manager so that it can drop its own reference to the window.
        FloatyUserInputWindowManager.hideInteractionUserinput();
    }

    /**
     * Only valid after onCreate has inflated mView; before that mView is null.
     */
    public void setAlpha() {
        mView.setAlpha(mActiveAlpha);
    }


    protected View inflateView(FloatyService service) {
        // Wrapping the service context in the app theme lets themed attributes in the layout
        // resolve.
        mContext = new ContextThemeWrapper(service, R.style.AppTheme);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_interaction_input, null);
        tiptxt = mView.findViewById(R.id.tiptxt);
        recyclerView = mView.findViewById(R.id.chooselist);
        waveView = mView.findViewById(R.id.waveview);
        selItemAdapter = new SelItemAdapter(recyclerView);
        quitwindow = mView.findViewById(R.id.quitwindow);
        quitwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quit closes the window and also stops every running script and the sequential
                // task executor, not just this prompt.
                hide();
                AutoRun.getInstance().getScriptEngineService().stopAll();
                TinySyncExecutor.getInstance().stopwork();
            }
        });
        // Values are passed first and names second, and the adapter keeps the window's own lists.
        selItemAdapter.setMdatas(menuitemsvalues, menuitemsnames);
        selItemAdapter.setOnSelItemlickLisener(new SelItemAdapter.OnSelItemlickLisener() {
            @Override
            public void onSelitemClick(String selname) {
                if (onSelParaLisener != null)
                    onSelParaLisener.OnSelPara(selname);
                // Recognition is stopped once a choice has been made by touch.
                VoicerecogHelper.getInstance(GlobalAppContext.get()).stop();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(selItemAdapter);

        waveView.transLateState();

        // Shows the same prompt that onCreate then speaks aloud.
        tiptxt.setText(tip);

        return mView;
    }


    @Override
    public void onServiceDestroy(FloatyService floatyService) {
        // Service shutdown reuses close, so the same teardown order applies.
        close();
    }

    @Override
    public void close() {
        // Also used on service shutdown; speech and recognition are stopped after the view is removed.
        mWindowManager.removeView(mView);
        // Unregisters the window from the service after the view is removed.
        FloatyService.removeWindow(this);
        SpeechHelper.getInstance().stop();
        VoicerecogHelper.getInstance(GlobalAppContext.get()).stop();
    }


    /**
     * Called with the chosen value, whether it came from a tap on the list or from recognized
     * speech.
     */
    public interface OnSelParaLisener {
        void OnSelPara(String value);
    }

}
