/*
 * Shows a floating assistant made of two overlay windows: a small draggable action view and a
 * full-screen panel, both added to the WindowManager in onCreate. Tapping the action view toggles
 * between them. Expanding loads the stored instructions from Realm into a pager, and the voice
 * button can start speech recognition. Running an instruction, by tap or by matching speech,
 * collapses the panel and hands the instruction id to the Runbuilder singleton. It then asks
 * MainPresenter which steps, interfaces and public codes are out of date, and the presenter's
 * success callbacks write fresh records back into Realm. The panel also holds a banner ad
 * container and a layout-capture flow that waits on a deferred until the layout inspector reports
 * a capture.
 */
package com.evmeno.assist.ui.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.stardust.enhancedfloaty.FloatyService;
import com.stardust.enhancedfloaty.FloatyWindow;
import com.stardust.floatingcircularactionmenu.gesture.BounceDragGesture;
import com.evmeno.app.DialogUtils;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.accessibility.AccessibilityService;
import com.evmeno.assist.autorun.AutoRun;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.external.Runbuilder;
import com.evmeno.assist.module.main.InsGridData;
import com.evmeno.assist.module.main.MainContract;
import com.evmeno.assist.module.main.MainPresenter;
import com.evmeno.assist.module.main.voicerecog.VoicerecogHelper;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.ExpireInterfaceData;
import com.evmeno.assist.network.entity.ExpirepubliccodeData;
import com.evmeno.assist.network.entity.ExpirestepData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.ShareInsData;
import com.evmeno.assist.network.entity.SingleWorkData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.tool.AccessibilityServiceTool;
import com.evmeno.assist.tool.ScreenUtil;
import com.evmeno.assist.tool.XYAnima;
import com.evmeno.assist.ui.TTAdManagerHolder;
import com.evmeno.assist.ui.TToast;
import com.evmeno.assist.ui.floating.layoutinspector.LayoutBoundsFloatyWindow;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.SplitwordElement;
import com.evmeno.assist.ui.works.StepElement;
import com.evmeno.view.accessibility.LayoutInspector;
import com.evmeno.view.accessibility.NodeInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdeferred.Deferred;
import org.jdeferred.impl.DeferredObject;

/**
 * Acts as a FloatyWindow so FloatyService drives its lifecycle through onCreate and close, as the
 * presenter's view so MainPresenter results come back here, and as a capture listener for
 * inspectLayout. No view exists until onCreate, so expand, collapse and isExpanded must not be
 * called before it.
 */
public class PanelWindow implements FloatyWindow, MainContract.IMainView, LayoutInspector.CaptureAvailableListener{

    private WindowManager mWindowManager;
    /**
     * Small draggable view shown while collapsed; it is moved only through mDragGesture and
     * mActionViewWindowBridge.
     */
    private View actionview;
    /**
     * Full-screen panel; its tag ("expand" or "collapse") is the only record of the expanded state
     * that isExpanded reads.
     */
    private View panelviews;
    private Context mContext;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Wraps the action view's layout params and the WindowManager so the drag gesture can move the
     * view and detect rotation.
     */
    private OrientationAwareWindowBridge mActionViewWindowBridge;
    private WindowManager.LayoutParams mActionViewWindowLayoutParams;
    private WindowManager.LayoutParams mPanelWindowLayoutParams;
    private BounceDragGesture mDragGesture;

    /**
     * Stays 0 until setKeepToSideHiddenWidthRadio is called; initGestures copies whatever value is
     * held at that moment.
     */
    private float mKeepToSideHiddenWidthRadio;
    private float mActiveAlpha = 1.0f;
    private View.OnClickListener mActionViewOnClickListener;
    private ViewPager quicklist;
    private ImageView gotovoice;
    private ImageView shutdownvoice;
    private VoiceView waveview;
    private FrameLayout bgframe;
    private LinearLayout servicelayout;
    private TextView voicetext;
    /**
     * 0 means idle and 1 means listening; only dovoiceclickoper sets 1, while expand and
     * quitVoiceReg set it back to 0.
     */
    private int voicestate = 0;
    private PanelInsAdapter quickListAdapter;
    /**
     * Created lazily at several points with the same null guard, so whichever path runs first
     * builds it; its results arrive in the success callbacks below.
     */
    private MainPresenter mainPresenter;
    private XYAnima xyAnima;
    private PanelFloaty panelFloaty;
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;
    /**
     * Last ad returned by the SDK; close destroys it.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Only stores the context and the floaty that inflates the views; all window setup waits for
     * onCreate.
     */
    public PanelWindow(Context context, PanelFloaty floaty){
        mContext = context;
        panelFloaty = floaty;
    }

    /**
     * Clears the container, then asks the ad SDK for exactly one banner of the given accepted
     * size. The load callback keeps the first ad, binds listeners and calls render(). The rendered
     * view only reaches the container later, in onRenderSuccess.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        mExpressContainer.removeAllViews();
        //创建Banner广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        //请求广告，调用Banner广告异步请求接口，加载到广告后，会回调广告加载接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the container is simply left empty; the panel still works
                // without an ad.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
              Log.e("d","onNativeExpressAdLoad");
                // A null or empty list returns early, so mTTAd keeps whatever ad it held before.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // 30 * 1000 milliseconds gives 30 seconds between banner slides.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render();
                // Reference time for the elapsed milliseconds that the render callbacks log.
                startTime = System.currentTimeMillis();
            }
        });

    }

    /**
     * Attaches the interaction listener that moves the rendered view into the container. A
     * download listener that reports progress through toasts is added only for the interaction
     * type checked below.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp，将view添加到容器中
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is only ever set to true in this class, so the "downloading" toast
                // appears once per PanelWindow, while the pause, fail, install and finish toasts
                // repeat on every event.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(mContext, "下载中，点击暂停", 1);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(mContext, "下载暂停，点击继续", 1);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(mContext, "下载失败，点击重新下载", 1);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(mContext, "安装完成，点击图片打开", 1);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(mContext, "点击安装", 1);
            }
        });
    }



    /**
     * The order matters. Layout params must exist before inflateWindowViews adds the views with
     * them. The bridge needs the action view and its params, the drag gesture needs the bridge,
     * setListeners and setInitialState need the gesture, and the orientation listener uses the
     * bridge.
     */
    @Override
    public void onCreate(FloatyService service, WindowManager manager) {
        mWindowManager = manager;
        mActionViewWindowLayoutParams = createWindowLayoutParams();
        mPanelWindowLayoutParams = createPanelWindowLayoutParams();
        xyAnima = new XYAnima(mContext);
        inflateWindowViews(service);
        initWindowBridge();
        initGestures();
        setListeners();
        setInitialState();
        mOrientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // OrientationEventListener fires on every small sensor angle change, so the bridge
                // compares the configuration orientation with the one it holds and the view is
                // snapped back to an edge only when that really changed.
                if (mActionViewWindowBridge.isOrientationChanged(mContext.getResources().getConfiguration
                        ().orientation)) {
                    keepToSide();
                }
            }
        };
        // On devices that cannot detect orientation the listener stays disabled, and the view is
        // not re-snapped on rotation.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        // Registration is what lets onCaptureAvailable receive the captures that inspectLayout
        // requests.
        AutoRun.getInstance().getLayoutInspector().addCaptureAvailableListener(this);
    }

    private void keepToSide() {
        mDragGesture.keepToEdge();
    }

    private void setInitialState() {
        keepToSide();
    }

    private void initGestures() {
        // Values set through the public setters before onCreate are applied to the gesture here;
        // after this point the setters push changes straight to the gesture.
        mDragGesture = new BounceDragGesture(mActionViewWindowBridge, actionview);
        mDragGesture.setKeepToSideHiddenWidthRadio(mKeepToSideHiddenWidthRadio);
        mDragGesture.setPressedAlpha(mActiveAlpha);
        // mInactiveAlpha is declared further down, but field initializers run at construction, so
        // it is 0.4 here unless setInactiveAlpha was called.
        mDragGesture.setUnpressedAlpha(mInactiveAlpha);
    }

    private void initWindowBridge() {
        mActionViewWindowBridge = new OrientationAwareWindowBridge(mActionViewWindowLayoutParams, mWindowManager,
                actionview, mContext);
    }

    /**
     * Before onCreate the value is only stored and initGestures picks it up; afterwards it is also
     * applied to the live gesture.
     */
    public void setKeepToSideHiddenWidthRadio(float keepToSideHiddenWidthRadio) {
        mKeepToSideHiddenWidthRadio = keepToSideHiddenWidthRadio;
        if (mDragGesture != null) {
            mDragGesture.setKeepToSideHiddenWidthRadio(mKeepToSideHiddenWidthRadio);
        }
    }

    /**
     * The action window wraps its content and uses TYPE_APPLICATION_OVERLAY from Android O on,
     * since TYPE_PHONE cannot be used for overlays there. FLAG_NOT_FOCUSABLE leaves key input to
     * the app underneath, and the top-left gravity makes x and y offsets from the screen's
     * top-left corner.
     */
    private WindowManager.LayoutParams createWindowLayoutParams() {
        WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /**
     * Same window flags as the action view, but sized to the full screen width and height measured
     * when the params are built.
     */
    private WindowManager.LayoutParams createPanelWindowLayoutParams() {
        WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext),WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }else {
            params = new WindowManager.LayoutParams(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext), WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /**
     * setListeners runs after initGestures, so the toggle goes straight onto the gesture. If a
     * listener was stored through setOnActionViewClickListener before onCreate, the branch below
     * then replaces the toggle with that stored listener.
     */
    private void setListeners() {
        setOnActionViewClickListener(v->{
            if (isExpanded()) {
                collapse();
            } else {
                expand();
            }
        });

        if (mActionViewOnClickListener != null) {
            mDragGesture.setOnDraggedViewClickListener(mActionViewOnClickListener);
        }
    }

    /**
     * Before the gesture exists the listener is only remembered for setListeners; afterwards it
     * replaces the gesture's click listener at once.
     */
    public void setOnActionViewClickListener(View.OnClickListener listener) {
        if (mDragGesture == null) {
            mActionViewOnClickListener = listener;
        } else {
            mDragGesture.setOnDraggedViewClickListener(listener);
        }
    }

    /**
     * Disables dragging and swaps the action view for the panel, resetting the voice widgets to
     * their idle layout. It then rebuilds the pager from every InsElement sorted by "pos" and
     * installs the run handler. Last, it shows either the voice button and ad or the accessibility
     * prompt, depending on whether the service is enabled.
     */
    public void expand() {
        mDragGesture.setEnabled(false);
        actionview.setVisibility(View.GONE);
        panelviews.setVisibility(View.VISIBLE);
        panelviews.setTag("expand");

        voicestate = 0;
        waveview.setVisibility(View.GONE);
        quicklist.setVisibility(View.VISIBLE);
        gotovoice.setVisibility(View.VISIBLE);
        shutdownvoice.setVisibility(View.GONE);
        voicetext.setVisibility(View.GONE);
        mExpressContainer.setVisibility(View.VISIBLE);

        if (mainPresenter == null){
            mainPresenter = new MainPresenter(MainActivity.getInstance(),this);
        }


        // The recognizer writes its live text into voicetext, so it is rebound and cleared on
        // every expand.
        VoicerecogHelper.getInstance(mContext).setCurView(voicetext);
        voicetext.setText("");

        List<InsGridData> newlist = new ArrayList<>();
        RealmResults<InsElement> allins = App.realminstance.where(InsElement.class)
                .sort("pos").findAll();
        // With no stored instructions the list stays empty and the pager shows no pages.
        if (allins.size()>0){
            for (InsElement ins:allins){
                newlist.add(new InsGridData(ins.getId(),ins.getInsid(),ins.getTitle(),ins.getAppurl(),
                        ins.getPos(),0,0,0,ins.getInpannel(),ins.getDescription()));
            }
        }
        quickListAdapter.setData(newlist);
        quickListAdapter.setOnRunInsClickLisener(new PanelInsAdapter.OnRunInsClickLisener() {
            @Override
            public void runIns(int pos) {
                //运行指令
                boolean enable = AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
                // The accessibility check runs at tap time, so enabling the service after
                // expanding is enough for a tap to run.
                if (enable){
                    // Collapsing first hides the panel and stops voice recognition before the
                    // instruction starts.
                    collapse();
                    Runbuilder.getInstance(mContext).setOnMissIns(new Runbuilder.OnMissIns() {
                        @Override
                        public void missIns(int insid, String localinsid) {
                            //后端去重新获取这条指令
                            if (insid > 0){
                                // Only positive server ids are fetched again; the reply is handled
                                // in successgrabmissins with the local id.
                                mainPresenter.grabmissins(insid, localinsid);
                            }
                        }
                    });
                    // A tap passes no extra parameters; the voice path passes the text that
                    // followed the matched words.
                    Runbuilder.getInstance(mContext).setParams("");
                    Runbuilder.getInstance(mContext).setPanelWindow(PanelWindow.this);
                    // pos indexes the adapter's data list, which is the list set just above; id is
                    // the local InsElement id, which is also what the expiry checks look up.
                    Runbuilder.getInstance(mContext).setDataAndBuildCode(quickListAdapter.getDatalist().get(pos).id);
                    Runbuilder.getInstance(mContext).runBuildCode();
                    //请求所有相关指令 判断是否有过期指令
                    checkStepExpire(quickListAdapter.getDatalist().get(pos).id);
                    checkInterfacesExpire(quickListAdapter.getDatalist().get(pos).id);
                    checkPubliccodesExpire(quickListAdapter.getDatalist().get(pos).id);

                }else{
                    Toast t = Toast.makeText(mContext,"需要打开无障碍服务才能执行指令", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }
        });
        // Setting the adapter again makes the pager rebuild its pages from the new data.
        quicklist.setAdapter(quickListAdapter);
        boolean enable = AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
        if (enable){
            servicelayout.setVisibility(View.GONE);
            gotovoice.setVisibility(View.VISIBLE);
            mExpressContainer.setVisibility(View.VISIBLE);
            // When the app's voice setting equals 1, listening starts as soon as the panel opens.
            if (App.getApp().getOpenvoicereg() == 1) {
                dovoiceclickoper();
            }
        }else {
            // Without the accessibility service the prompt is shown and the voice button and ad
            // are hidden; tapping the prompt leads to the settings screen.
            servicelayout.setVisibility(View.VISIBLE);
            mExpressContainer.setVisibility(View.GONE);
            gotovoice.setVisibility(View.GONE);
        }
    }

    /**
     * Default alpha for the action view when not pressed; collapse also applies it directly to the
     * view.
     */
    private float mInactiveAlpha = 0.4f;

    public void setActiveAlpha(float activeAlpha) {
        mActiveAlpha = activeAlpha;
        if (mDragGesture != null) {
            mDragGesture.setPressedAlpha(activeAlpha);
        }
    }

    public void setInactiveAlpha(float inactiveAlpha) {
        mInactiveAlpha = inactiveAlpha;
        if (mDragGesture != null) {
            mDragGesture.setUnpressedAlpha(mInactiveAlpha);
        }
    }

    /**
     * Restores the draggable action view at its unpressed alpha and hides the panel, also stopping
     * the recognizer. voicestate is left as it is here; the next expand resets it to 0.
     */
    public void collapse() {
        mDragGesture.setEnabled(true);
        actionview.setAlpha(mDragGesture.getUnpressedAlpha());
        panelviews.setTag("collapse");
        panelviews.setVisibility(View.GONE);

        shutdownvoice.setVisibility(View.GONE);
        actionview.setVisibility(View.VISIBLE);
        voicetext.setText("");
        VoicerecogHelper.getInstance(mContext).stop();

    }

    /**
     * Before the first expand or collapse the tag is null, which counts as collapsed.
     */
    public boolean isExpanded() {
        String tag = (String) panelviews.getTag();
        return tag != null && tag.equals("expand");
    }

    /**
     * Both views come from panelFloaty. The child views are looked up and their click handlers
     * wired before the panel is added hidden, then the action view is added. The ad SDK is set up
     * after that, and an ad is requested only once the clock passes a fixed threshold.
     */
    private void inflateWindowViews(FloatyService service) {
        panelviews = panelFloaty.inflateSubView(service, this);
        actionview = panelFloaty.inflateActionView(service, this);
        quicklist = panelviews.findViewById(R.id.quicklist);
        waveview = panelviews.findViewById(R.id.waveview);
        bgframe = panelviews.findViewById(R.id.bgframe);
        gotovoice = panelviews.findViewById(R.id.gotovoice);
        voicetext = panelviews.findViewById(R.id.voicetext);
        shutdownvoice = panelviews.findViewById(R.id.shutdownvoice);
        servicelayout = panelviews.findViewById(R.id.servicelayout);
        mExpressContainer = panelviews.findViewById(R.id.express_container);
        waveview.setVisibility(View.GONE);
        quicklist.setVisibility(View.VISIBLE);
        voicetext.setVisibility(View.GONE);
        mExpressContainer.setVisibility(View.VISIBLE);
        // The presenter is built here already, so the later null checks matter only if this
        // construction gave null or was skipped.
        if (mainPresenter == null){
            mainPresenter = new MainPresenter(MainActivity.getInstance(),this);
        }
        gotovoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dovoiceclickoper();
            }
        });
        shutdownvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitVoiceReg();
            }
        });
        // Tapping the background of the panel collapses it.
        bgframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        quickListAdapter = new PanelInsAdapter(mContext);
        quicklist.setAdapter(quickListAdapter);
        // Collapses before opening the accessibility settings, so the panel is not covering them.
        servicelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
                AccessibilityServiceTool.goToAccessibilitySetting();
            }
        });
        // Hidden before it is added, so only the action view is visible after onCreate.
        panelviews.setVisibility(View.GONE);
        mWindowManager.addView(panelviews,mPanelWindowLayoutParams);
        mWindowManager.addView(actionview, mActionViewWindowLayoutParams);
        initTTSDKConfig();
        // Current time in whole seconds since the epoch, narrowed to int, compared against a fixed
        // threshold; below it no ad request is made.
        int curinttime = (int)(System.currentTimeMillis()/1000);
        if (curinttime >= 1602767621) {
            // Asks for a single banner with an accepted size of 200 by 30.
            loadExpressAd("YOUR_AD_CODE_ID", 200, 30);
        }
    }

    private boolean mHasShowDownloadActive = false;

    /**
     * mTTAdNative must exist before loadExpressAd, which is why inflateWindowViews calls this
     * first.
     */
    private void initTTSDKConfig() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        //按需申请权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
    }


    /**
     * Only acts while voicestate is 0, so a tap while already listening does nothing. It needs the
     * recording permission; with it, the UI switches to listening mode, an error falls back to
     * quitVoiceReg, and each recognized phrase is matched against the stored instructions.
     */
    private void dovoiceclickoper() {
        if (voicestate == 0){
            //开始语音识别
            boolean haspermisson = VoicerecogHelper.getInstance(mContext).checkPermission(mContext);
            if (haspermisson){
                voicestate = 1;
                gotovoice.setVisibility(View.GONE);
                quicklist.setVisibility(View.GONE);
                shutdownvoice.setVisibility(View.VISIBLE);
                voicetext.setVisibility(View.VISIBLE);
                voicetext.setText("请说，我在听...");
                waveview.setVisibility(View.VISIBLE);
                waveview.transLateState();
                VoicerecogHelper.getInstance(mContext).setCurView(voicetext);
                VoicerecogHelper.getInstance(mContext).setOperAfterError(new VoicerecogHelper.OperAfterError() {
                    @Override
                    public void doAfterError() {
                        quitVoiceReg();
                    }
                });
                VoicerecogHelper.getInstance(mContext).setOperAfterReg(new VoicerecogHelper.OperAfterReg() {
                    @Override
                    public void doOper(String regstr) {
                        //根据语音结果去寻找有没有相关的指令,有则运行，无则继续提示
                        String regstr1 = regstr.replaceAll(",","");
                        String regstr2 = regstr1.replaceAll("\\.","");
                        String regstr3 = regstr2.replaceAll("，","");
                        String regstr4 = regstr3.replaceAll("。","");
                        // No sort is applied, so instructions are tried in Realm's default order
                        // and the first one that matches by any rule wins.
                        RealmResults<InsElement> allins = App.realminstance.where(InsElement.class).findAll();
                        int index = 0;
                        InsGridData matchdata = null;
                        String moreparams = "";
                        if (allins != null && allins.size()>0){
                            for (InsElement ins:allins){
                                // An exact title match is checked first for each instruction, but
                                // an earlier instruction that matches by its split words still
                                // wins over a later exact title.
                                if (regstr4.equals(ins.getTitle())){
                                    matchdata = new InsGridData(ins.getId(),ins.getInsid(),ins.getTitle(),ins.getAppurl(),
                                            ins.getPos(),0,0,0,ins.getInpannel(),
                                            ins.getDescription());
                                    break;
                                }else{
                                    //拆分语音看有没有带参数的
                                    SplitwordElement splitwordElement = App.realminstance.where(SplitwordElement.class)
                                            .equalTo("content",ins.getTitle()).findFirst();
                                    if (splitwordElement != null){
                                        String splitwords = splitwordElement.getSplitwords();
                                        String[] allwords = splitwords.split("##");
                                        int allcontains = 1;
                                        int maxindex = 0;
                                        // Every split word must occur in the phrase; maxindex
                                        // holds the furthest end of each word's first occurrence.
                                        // Example: words "open##app" and speech "openappfoo" give
                                        // ends 4 and 7, so maxindex is 7 and the extra parameters
                                        // are "foo".
                                        for (String s:allwords){
                                            if (!regstr4.contains(s)){
                                                allcontains = 0;
                                                break;
                                            }else{
                                                int tmpmax = regstr4.indexOf(s) + s.length();
                                                if (tmpmax > maxindex){
                                                    maxindex = tmpmax;
                                                }
                                            }
                                        }
                                        if (allcontains == 1) {
                                            //匹配到了
                                            matchdata = new InsGridData(ins.getId(),ins.getInsid(),ins.getTitle(),ins.getAppurl(),
                                                    ins.getPos(),0,0,0,ins.getInpannel(),
                                                    ins.getDescription());
                                            moreparams = regstr4.substring(maxindex);
                                            break;
                                        }
                                    }else {
                                        // Without split words the title may appear anywhere in the
                                        // phrase, and the text after its first occurrence becomes
                                        // the parameters; title "play" with speech "playjazz"
                                        // gives "jazz".
                                        if (regstr4.contains(ins.getTitle())) {
                                            moreparams = regstr4.substring(regstr4.indexOf(ins.getTitle()) + ins.getTitle().length());
                                            matchdata = new InsGridData(ins.getId(), ins.getInsid(), ins.getTitle(), ins.getAppurl(),
                                                    ins.getPos(), 0, 0, 0, ins.getInpannel(),
                                                    ins.getDescription());
                                            break;
                                        }
                                    }
                                }
                                index++;
                            }
                        }
                        // With no match the prompt changes and listening restarts, and voicestate
                        // stays 1.
                        if (matchdata == null){

                            voicetext.setText("没有找到相匹配的，请再说一遍");
                            VoicerecogHelper.getInstance(mContext).start();
                        }else {
                            voicetext.setText("找到指令，将开始执行");
                            boolean enable = AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
                            if (enable) {
                                collapse();
                                Runbuilder.getInstance(mContext).setOnMissIns(new Runbuilder.OnMissIns() {
                                    @Override
                                    public void missIns(int insid, String localinsid) {
                                        //回去重新获取这条指令
                                        if (insid > 0){
                                            mainPresenter.grabmissins(insid, localinsid);
                                        }

                                    }
                                });
                                // Unlike a tap, the voice path passes the trailing text as
                                // parameters to the instruction.
                                Runbuilder.getInstance(mContext).setParams(moreparams);
                                Runbuilder.getInstance(mContext).setPanelWindow(PanelWindow.this);
                                Runbuilder.getInstance(mContext).setDataAndBuildCode(matchdata.id);
                                Runbuilder.getInstance(mContext).runBuildCode();

                                //请求所有相关指令 判断是否有过期指令
                                checkStepExpire(matchdata.id);
                                checkInterfacesExpire(matchdata.id);
                                checkPubliccodesExpire(matchdata.id);
                            }else{
                                Toast t = Toast.makeText(mContext,"需要打开无障碍服务才能执行指令", Toast.LENGTH_LONG);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
                            }
                        }

                    }
                });
                // Listening starts only after both callbacks are registered, so the first result
                // reaches these handlers.
                VoicerecogHelper.getInstance(mContext).start();
            }else{
                Toast t = Toast.makeText(mContext,"请打开录音权限来使用语音功能", Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }

        }
    }

    /**
     * Puts the panel back into its idle layout with the list and voice button visible, then sets
     * voicestate to 0 so a new voice session can start and stops the recognizer.
     */
    private void quitVoiceReg() {
        shutdownvoice.setVisibility(View.GONE);
        gotovoice.setVisibility(View.VISIBLE);
        quicklist.setVisibility(View.VISIBLE);
        voicetext.setVisibility(View.GONE);
        waveview.setVisibility(View.GONE);
        voicetext.setText("");
        voicestate = 0;
        VoicerecogHelper.getInstance(mContext).stop();
    }

    /**
     * A new deferred is made per inspectLayout call and resolved by onCaptureAvailable.
     */
    private Deferred<NodeInfo, Void, Void> mCaptureDeferred;
    private int curinspecttype = 0;
    private NodeInfo curnode;
    private int opertype = 0;
    private long startTime = 0;
    /**
     * Needs a running accessibility service; without it, the user is sent to the settings.
     * Otherwise it stores the operation type, asks the layout inspector for a capture and shows a
     * progress dialog. When the deferred resolves, it opens a LayoutBoundsFloatyWindow over the
     * captured node.
     */
    public void inspectLayout(int opertype){
        if (AccessibilityService.getInstance() == null) {
            Toast t = Toast.makeText(mContext,"需要先开启无障碍服务",Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER,0,0);
            t.show();
            AccessibilityServiceTool.goToAccessibilitySetting();
        }else {
            // The deferred is created before the capture is requested, so the capture callback
            // finds it pending.
            mCaptureDeferred = new DeferredObject<>();
            this.opertype = opertype;
            AutoRun.getInstance().getLayoutInspector().captureCurrentWindow();
            curinspecttype = 0;
            MaterialDialog progress = DialogUtils.showDialog(new MaterialDialog.Builder(mContext)
                    .content("分析中...")
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .build());
            mCaptureDeferred.promise().then((capture) -> {
                // Posting to the panel view runs the dialog and window work on the UI thread,
                // whatever thread resolves the deferred.
                panelviews.post(() -> {
                    // If the dialog was cancelled, the capture is dropped and no window opens.
                    if (!progress.isCancelled()) {
                        progress.dismiss();
                        curnode = capture;
                        // curinspecttype was set to 0 when the capture was requested; any other
                        // value skips opening the bounds window.
                        if (curnode != null && curinspecttype == 0) {
                            Log.e("d", "start add window");
                          actionview.post(new Runnable() {
                              @Override
                              public void run() {
                                  FloatyService.addWindow(new LayoutBoundsFloatyWindow(curnode,opertype));
                              }
                          });

                        }

                    }
                });
            }, (err) -> panelviews.post(progress::dismiss));

        }

    }

    @Override
    public void onCaptureAvailable(NodeInfo capture) {
        // Only a pending deferred is resolved, so captures that arrive with no request, or after
        // the first one, are dropped.
        if (mCaptureDeferred != null && mCaptureDeferred.isPending()) {
            mCaptureDeferred.resolve(capture);
        }
    }



    /**
     * Gathers the distinct app ids of this instruction's steps, pairing each with the local public
     * code version for that app, or 0 when none is stored. Both lists are sent to the presenter as
     * comma-joined strings. Example: steps with app ids 3, 3 and 5, a stored version 2 for app 3
     * and nothing for app 5, give "3,5" and "2,0".
     */
    public void checkPubliccodesExpire(String insid){
        InsElement insElement = App.realminstance.where(InsElement.class)
                .equalTo("id",insid).findFirst();
        if (insElement != null){
            // Step ids are split on commas; an empty stepids string still yields one empty
            // element, which the lookup below simply skips if no step has that id.
            String[] allstepids = insElement.getStepids().split(",");
            if (allstepids.length > 0){
                List<Integer> pubappids = new ArrayList<>();
                List<Integer> spvers = new ArrayList<>();
                for (String onestepid:allstepids){
                    StepElement stepElement = App.realminstance.where(StepElement.class)
                            .equalTo("id",onestepid).findFirst();
                    if (stepElement != null){
                        if (!listcontains(pubappids,stepElement.getAppid())){
                            PubliccodeElement publiccodeElement = App.realminstance.where(PubliccodeElement.class)
                                    .equalTo("appid", stepElement.getAppid()).findFirst();
                            if (publiccodeElement != null){
                                pubappids.add(stepElement.getAppid());
                                spvers.add(publiccodeElement.getVersion());
                            }else{
                                pubappids.add(stepElement.getAppid());
                                spvers.add(0);
                            }
                        }
                    }
                }

                // The two lists are built in step, so joining them in order keeps the i-th id
                // paired with the i-th version.
                String spstr = "";
                String verstr = "";
                if (pubappids.size() > 0){
                    for (Integer sp: pubappids){
                        if (!spstr.equals("")){
                            spstr = spstr+",";
                        }
                        spstr += sp;
                    }
                }
                if (spvers.size() > 0){
                    for (Integer i: spvers){
                        if (!verstr.equals("")){
                            verstr = verstr+",";
                        }
                        verstr += i;
                    }
                }
                // Both strings are empty only when none of the step ids matched a stored step, and
                // then no request is sent.
                if (!spstr.equals("") && !verstr.equals("")) {
                    if (mainPresenter == null){
                        mainPresenter = new MainPresenter(MainActivity.getInstance(),this);
                    }
                    mainPresenter.expirepubliccodes(spstr,verstr);
                }

            }
        }

    }

    /**
     * Same pattern as the public code check, keyed by each step's interface id; an interface with
     * no local record is sent with version 0. Example: interface ids 4, 4 and 6 with local version
     * 1 for 4 only give "4,6" and "1,0".
     */
    public void checkInterfacesExpire(String insid){
        InsElement insElement = App.realminstance.where(InsElement.class)
                .equalTo("id",insid).findFirst();
        if (insElement != null){
            String[] allstepids = insElement.getStepids().split(",");
            if (allstepids.length > 0){
                List<Integer> interids = new ArrayList<>();
                List<Integer> spvers = new ArrayList<>();
                for (String onestepid:allstepids){
                    StepElement stepElement = App.realminstance.where(StepElement.class)
                            .equalTo("id",onestepid).findFirst();
                    if (stepElement != null){
                        if (!listcontains(interids,stepElement.getInterfaceid())){
                            InterfaceElement interfaceElement = App.realminstance.where(InterfaceElement.class)
                                    .equalTo("id", stepElement.getInterfaceid()).findFirst();
                            if (interfaceElement != null){
                                interids.add(stepElement.getInterfaceid());
                                spvers.add(interfaceElement.getVersion());
                            }else{
                                interids.add(stepElement.getInterfaceid());
                                spvers.add(0);
                            }
                        }
                    }
                }

                String spstr = "";
                String verstr = "";
                if (interids.size() > 0){
                    for (Integer sp: interids){
                        if (!spstr.equals("")){
                            spstr = spstr+",";
                        }
                        spstr += sp;
                    }
                }
                if (spvers.size() > 0){
                    for (Integer i: spvers){
                        if (!verstr.equals("")){
                            verstr = verstr+",";
                        }
                        verstr += i;
                    }
                }
                if (!spstr.equals("") && !verstr.equals("")) {
                    if (mainPresenter == null){
                        mainPresenter = new MainPresenter(MainActivity.getInstance(),this);
                    }
                    mainPresenter.expireinterfaces(spstr,verstr);
                }

            }
        }
    }

    /**
     * Linear scan using equals, so value must not be null.
     */
    public boolean listcontains(List<Integer> values,Integer value){
        boolean hascontain = false;
        for (Integer v:values){
            if (value.equals(v)){
                hascontain = true;
                break;
            }
        }
        return hascontain;
    }


    /**
     * Looks up the local steps by the ids in the instruction's stepids string but sends their
     * server step ids, deduplicated, with each step's own version. Example: stepids "a,b,c" where
     * a and c carry step id 7 at version 1 and b carries 9 at version 4 gives "7,9" and "1,4".
     */
    public void checkStepExpire(String insid){
        InsElement insElement = App.realminstance.where(InsElement.class)
                .equalTo("id",insid).findFirst();
        if (insElement != null){
            String[] allstepids = insElement.getStepids().split(",");
            if (allstepids.length > 0){
                List<Integer> spids = new ArrayList<>();
                List<Integer> spvers = new ArrayList<>();
                for (String onestepid:allstepids){
                    StepElement stepElement = App.realminstance.where(StepElement.class)
                            .equalTo("id",onestepid).findFirst();
                    if (stepElement != null){
                        if (!listcontains(spids,stepElement.getStepid())){
                            spids.add(stepElement.getStepid());
                            spvers.add(stepElement.getVersion());
                        }
                    }
                }

                String spstr = "";
                String verstr = "";
                if (spids.size() > 0){
                    for (Integer sp: spids){
                        if (!spstr.equals("")){
                            spstr = spstr+",";
                        }
                        spstr += sp;
                    }
                }
                if (spvers.size() > 0){
                    for (Integer i: spvers){
                        if (!verstr.equals("")){
                            verstr = verstr+",";
                        }
                        verstr += i;
                    }
                }
                if (!spstr.equals("") && !verstr.equals("")) {
                    if (mainPresenter == null){
                        mainPresenter = new MainPresenter(MainActivity.getInstance(),this);
                    }
                    mainPresenter.expiresteps(spstr,verstr);
                }

            }
        }
    }

    /**
     * Closing here removes both overlay views when the hosting service goes away.
     */
    @Override
    public void onServiceDestroy(FloatyService floatyService) {
        close();
    }

    /**
     * Stops the orientation listener, removes both overlay views, unregisters from FloatyService
     * and releases the ad.
     */
    @Override
    public void close() {
        mOrientationEventListener.disable();
        mWindowManager.removeView(panelviews);
        mWindowManager.removeView(actionview);
        FloatyService.removeWindow(this);
        //释放广告
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Presenter callbacks that this window does not act on are left with empty bodies.
     */
    @Override
    public void setuser(AuUser user) {

    }

    @Override
    public void refreshuser(int success) {

    }

    @Override
    public void setbaseinfo(BaseInfoData app) {

    }

    @Override
    public void refreshuserinfos() {

    }

    @Override
    public void showerror(String errorMsg) {

    }

    @Override
    public void successrefershtoken(Token token) {

    }

    @Override
    public void successgrabtaskbyid(SingleWorkData data) {

    }

    @Override
    public void successlogin(AuUser info) {

    }

    @Override
    public void showLoginRemindDlalog() {

    }

    @Override
    public void setwaitingloginstate(int iswaiting,int success) {

    }

    @Override
    public void successsubmitinviter() {

    }

    /**
     * Runs only when the reply lists expired ids. Each expire entry overwrites every local step
     * with that server step id, in one transaction per entry; if no local step has it, nothing is
     * created.
     */
    @Override
    public void successexpiresteps(ExpirestepData data) {
        if (data != null && data.getData() != null && data.getData().getExpireids() != null
                && !data.getData().getExpireids().equals("")){
            for(ExpirestepData.DataBean.ExpireinfosBean bean : data.getData().getExpireinfos()){
                RealmResults<StepElement> steps = App.realminstance.where(StepElement.class)
                        .equalTo("stepid",bean.getId()).findAll();
                if (steps != null && steps.size() > 0){
                    // Managed Realm objects may only be changed inside a transaction, hence the
                    // wrapper around the setters.
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (StepElement stepElement:steps){
                                stepElement.setAppid(bean.getAppid());
                                stepElement.setDescription(bean.getDescription());
                                stepElement.setInterfaceid(bean.getInterfaceid());
                                stepElement.setTitle(bean.getTitle());
                                stepElement.setVersion(bean.getVersion());
                                stepElement.setCode(bean.getCode());
                                realm.copyToRealmOrUpdate(stepElement);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Updates the local interface with the returned id, or inserts a new one with that id, so the
     * next check sends the new version instead of 0.
     */
    @Override
    public void successexpireinterfaces(ExpireInterfaceData data) {
        if (data != null && data.getData() != null && data.getData().getExpireids() != null
                && !data.getData().getExpireids().equals("")){
            for(ExpireInterfaceData.DataBean.ExpireinfosBean bean : data.getData().getExpireinfos()){
                InterfaceElement interfaceElement = App.realminstance.where(InterfaceElement.class)
                        .equalTo("id",bean.getId()).findFirst();
                if (interfaceElement != null){
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            interfaceElement.setAppid(bean.getAppid());
                            interfaceElement.setEntercodes(bean.getEntercodes());
                            interfaceElement.setParentids(bean.getParentids());
                            interfaceElement.setQuitcode(bean.getQuitcode());
                            interfaceElement.setRecode(bean.getRecode());
                            interfaceElement.setTitle(bean.getTitle());
                            interfaceElement.setVersion(bean.getVersion());
                            realm.copyToRealmOrUpdate(interfaceElement);
                        }
                    });

                }else{
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            InterfaceElement element = new InterfaceElement();
                            element.setId(bean.getId());
                            element.setVersion(bean.getVersion());
                            element.setTitle(bean.getTitle());
                            element.setRecode(bean.getRecode());
                            element.setQuitcode(bean.getQuitcode());
                            element.setParentids(bean.getParentids());
                            element.setEntercodes(bean.getEntercodes());
                            element.setAppid(bean.getAppid());
                            realm.copyToRealmOrUpdate(element);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same update-or-insert as for interfaces, keyed by the public code's id, with the app id also
     * written so the app-id lookup in checkPubliccodesExpire can find it.
     */
    @Override
    public void successexpirepubliccodes(ExpirepubliccodeData data) {
        if (data != null && data.getData() != null && data.getData().getExpireids() != null
                && !data.getData().getExpireids().equals("")){
            for(ExpirepubliccodeData.DataBean.ExpireinfosBean bean : data.getData().getExpireinfos()){
                PubliccodeElement publiccodeElement = App.realminstance.where(PubliccodeElement.class)
                        .equalTo("id",bean.getId()).findFirst();
                if (publiccodeElement != null){
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            publiccodeElement.setVersion(bean.getVersion());
                            publiccodeElement.setTitle(bean.getTitle());
                            publiccodeElement.setCode(bean.getCode());
                            publiccodeElement.setAppid(bean.getAppid());
                            realm.copyToRealmOrUpdate(publiccodeElement);
                        }
                    });

                }else{
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            PubliccodeElement element = new PubliccodeElement();
                            element.setVersion(bean.getVersion());
                            element.setTitle(bean.getTitle());
                            element.setCode(bean.getCode());
                            element.setAppid(bean.getAppid());
                            element.setId(bean.getId());
                            realm.copyToRealmOrUpdate(element);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void successgrabshareins(ShareInsData data) {

    }

    @Override
    public void successsubmitshareresult(NormalData data) {

    }

    @Override
    public void successgrabinterfacesbyids(AllAppInterfacesData data) {

    }

    @Override
    public void successgrabpubliccodebyids(AllPubliccodeData data) {

    }

    @Override
    public void successsplitword(SplitWordData data) {

    }

    /**
     * Rebuilds the steps of a local instruction from the server's reply. Each step becomes a new
     * StepElement with its list position as innerindex, and the instruction's stepids are replaced
     * with the new local ids. Interface ids and app ids are collected, deduplicated in first-seen
     * order, then used to fetch those interfaces and public codes.
     */
    @Override
    public void successgrabmissins(OneInsData data, String localinsid) {
        if (data != null && data.getData() != null){
            // Declared outside the transaction so the transaction can fill it and the code after
            // it can read the results; Realm's executeTransaction runs synchronously, so the list
            // is filled by the time it is checked.
            List<String> parts = new ArrayList<>();
            InsElement missins = App.realminstance.where(InsElement.class).equalTo("id",localinsid).findFirst();
            if (missins != null) {
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        List<StepElement> allsteps = new ArrayList<>();
                        StringBuilder stepidstr = new StringBuilder();
                        int pos = 0;
                        String interstrs = "";
                        String pubids = "";
                        // The sets remove duplicates while the strings keep first-seen order;
                        // interface ids 4, 4, 6 give "4,6".
                        Set<Integer> intersets = new HashSet<>();
                        Set<Integer> pubsets = new HashSet<>();
                        //写入数据
                        for (OneInsData.DataBean.StepinfosBean bean: data.getData().getStepinfos()){
                            StepElement stepElement = new StepElement();
                            stepElement.setStepid(bean.getId());
                            stepElement.setAppid(bean.getAppid());
                            stepElement.setCode(bean.getCode());
                            stepElement.setCodeexplain(bean.getCodeexplain());
                            stepElement.setDescription(bean.getDescription());
                            stepElement.setInterfaceid(bean.getInterfaceid());
                            stepElement.setTitle(bean.getTitle());
                            stepElement.setVersion(bean.getVersion());
                            // Zero-based order of the step within the instruction, following the
                            // order the server sent.
                            stepElement.setInnerindex(pos);
                            if (stepidstr.toString().equals("")){
                                stepidstr.append(stepElement.getId());
                            }else{
                                stepidstr.append(",").append(stepElement.getId());
                            }
                            allsteps.add(stepElement);
                            pos++;
                            if (!intersets.contains(bean.getInterfaceid())){
                                if (!interstrs.equals("")){
                                    interstrs = interstrs+",";
                                }
                                interstrs+=bean.getInterfaceid();
                                intersets.add(bean.getInterfaceid());
                            }
                            if (!pubsets.contains(bean.getAppid())){
                                if (!pubids.equals("")){
                                    pubids = pubids+",";
                                }
                                pubids+=bean.getAppid();
                                pubsets.add(bean.getAppid());
                            }
                        }
                        // Entry 0 holds the interface ids and entry 1 the app ids, which the
                        // requests below rely on.
                        parts.add(interstrs);
                        parts.add(pubids);
                        for (StepElement step: allsteps){
                            realm.copyToRealmOrUpdate(step);
                        }

                        // The old step list is replaced entirely by the ids of the steps just
                        // written.
                        missins.setStepids(stepidstr.toString());
                        realm.copyToRealmOrUpdate(missins);
                    }
                });
                // Both entries are added inside the transaction, so after it completes the two
                // fetch requests are sent.
                if (parts.size() > 1) {
                    if (mainPresenter == null) {
                        mainPresenter = new MainPresenter(MainActivity.getInstance(), this);
                    }
                    mainPresenter.grabinterfacesbyids(parts.get(0));
                    mainPresenter.grabpubliccodebyids(parts.get(1));
                }
            }
        }
    }

    /**
     * The full single-instruction reply is not used by this window.
     */
    @Override
    public void successgraboneins(OneInsData data) {

    }
}
