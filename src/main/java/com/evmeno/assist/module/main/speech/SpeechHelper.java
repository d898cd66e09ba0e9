/*
 * Wraps a Baidu TTS synthesizer in a lazily created singleton. getInstance captures an application
 * context and the credentials. init builds the handler, the listener, the InitConfig and a
 * NonBlockSyntherizer once. speakword sends text to that synthesizer, splitting long text into
 * sentences. init must run before speakword, pause, resume, stop or release, because each of them
 * uses the synthesizer field directly. A registered AfterSpeechWork runs when the listener calls
 * back, but only while its flag equals 1.
 */
package com.evmeno.assist.module.main.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.evmeno.assist.base.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechHelper {
    private static SpeechHelper speechHelperinstance;

    /**
     * Created on the first call, taking the application context of MainActivity.getInstance() at
     * that moment.
     */
    public static SpeechHelper getInstance() {
        if (null == speechHelperinstance) {
            speechHelperinstance = new SpeechHelper();

            Context activity = MainActivity.getInstance();
            // Taking the application context means the singleton does not hold the activity. If no
            // MainActivity exists yet, the context stays null for the singleton's whole life,
            // because this block runs only once.
            speechHelperinstance.context = activity == null ? null : activity.getApplicationContext();

            speechHelperinstance.appId = "YOUR_APP_ID";
            speechHelperinstance.appKey = "YOUR_APP_KEY";
            speechHelperinstance.secretKey = "YOUR_SECRET_KEY";
        }
        return speechHelperinstance;
    }

    private MySyntherizer synthesizer;
    private Context context;
    private boolean isOnlineSDK = true;

    private TtsMode ttsMode = IOfflineResourceConst.DEFAULT_SDK_TTS_MODE;

    private Handler mainHandler;

    private String appId;

    private String appKey;
    private String secretKey;

    private void initialEnv() {
        // The no-argument Handler binds to the Looper of the calling thread, so init has to run on
        // a thread that has one, such as the main thread.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handle(msg);
            }

        };
    }

    protected void handle(Message msg) {
        int what = msg.what;
    }

    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // 设置在线发声音人
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        params.put(SpeechSynthesizer.PARAM_VOLUME, "15");
        // 设置合成的语速
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置合成的语调
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        return params;
    }


    protected InitConfig getInitConfig(SpeechSynthesizerListener listener) {
        Map<String, String> params = getParams();
        InitConfig initConfig;
        // When sn is null the config is built without a serial number; otherwise the overload that
        // takes sn is used.
        if (sn == null) {
            initConfig = new InitConfig(appId, appKey, secretKey, ttsMode, params, listener);
        } else {
            initConfig = new InitConfig(appId, appKey, secretKey, sn, ttsMode, params, listener);
        }
        return initConfig;
    }

    public void init() {
        // The null check makes repeated init calls keep the first synthesizer, handler and
        // listener.
        if (null == synthesizer) {
            initialEnv();
            SpeechSynthesizerListener listener = new UiMessageListener(mainHandler,
                    new AfterSpeechWork() {
                        @Override
                        public void afterWork() {
                            // The callback runs only when the flag is exactly 1 and a work object
                            // is set; any other flag value silently skips it.
                            if (shoudafterwork == 1 && afterSpeechWork != null) {
                                afterSpeechWork.afterWork();
                                Log.e("d", "do after work ");

                            }
                        }
                    });
            InitConfig initConfig = getInitConfig(listener);
            synthesizer = new NonBlockSyntherizer(context, initConfig, mainHandler);
        }
    }

    private String sn;


    /**
     * Text of up to 59 characters goes out in a single speak call. A null argument throws here.
     */
    public void speakword(String str) {
        if (str.length() <= 59) {
            synthesizer.speak(str);
        } else {
            // 长文本按句末标点拆分后逐句合成
            List<String> tmplist = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            for (char c : str.toCharArray()) {
                // Splits after each ASCII or full-width "!", "." or "?", keeping the mark with its
                // sentence, so "Hi. Ok?rest" becomes "Hi.", " Ok?" and "rest". A decimal point
                // such as "1.5" also splits, and long text with no marks stays one chunk.
                if (c == '!' || c == '.' || c == '?' || c == '！' || c == '。' || c == '？') {
                    builder.append(c);
                    tmplist.add(builder.toString());
                    builder = new StringBuilder();
                } else {
                    builder.append(c);
                }
            }
            // Keeps trailing text that has no closing mark, so no characters are dropped.
            if (builder.length() > 0) {
                tmplist.add(builder.toString());
            }
            // Chunks are passed to speak one after another, in their original order.
            for (String s : tmplist) {
                synthesizer.speak(s);
            }
        }
    }

    private int shoudafterwork = 0;

    /**
     * Replaces any earlier callback; only a shouldresume value of 1 lets it run.
     */
    public void setAfterSpeechWork(AfterSpeechWork afterSpeechWork, int shouldresume) {
        this.afterSpeechWork = afterSpeechWork;
        this.shoudafterwork = shouldresume;
    }

    private AfterSpeechWork afterSpeechWork;

    public interface AfterSpeechWork {
        void afterWork();
    }

    /**
     * Before init the synthesizer is still null, so this method and the three after it throw
     * NullPointerException.
     */
    public void pause() {
        synthesizer.pause();
    }

    public void resume() {
        synthesizer.resume();
    }

    public void stop() {
        synthesizer.stop();
    }

    public void release() {
        synthesizer.release();
    }
}
