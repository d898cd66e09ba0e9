// Stand-in for com.app.hubert.guide (NewbieGuide, a first-use guide overlay; not served by any
// registry here): lays the guide's pages one after another over the activity; a tap on a page
// goes to the next one, and the last one closes the guide. Each label is remembered in
// SharedPreferences once shown.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private int current = -1;
    private GuideLayout currentLayout;

    Controller(Builder builder) {
        this.builder = builder;
        prefs = builder.activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public void show() {
        if (builder.guidePages.isEmpty()) {
            return;
        }
        if (!builder.alwaysShow && prefs.getBoolean(builder.label, false)) {
            return;
        }
        prefs.edit().putBoolean(builder.label, true).apply();
        // laid over the activity on its main thread, whichever thread asks, as the real one does
        builder.activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showPage(0);
            }
        });
    }

    private void showPage(int index) {
        removeCurrentLayout();
        current = index;
        if (index >= builder.guidePages.size()) {
            return;
        }
        GuidePage page = builder.guidePages.get(index);
        final GuideLayout layout = new GuideLayout(builder.activity, page.getHighLights());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout == currentLayout) {
                    showPage(current + 1);
                }
            }
        });
        currentLayout = layout;
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), layout, false);
            layout.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        if (page.getEnterAnimation() != null && layout == currentLayout) {
            layout.startAnimation(page.getEnterAnimation());
        }
    }

    private void removeCurrentLayout() {
        final GuideLayout layout = currentLayout;
        currentLayout = null;
        if (layout == null || layout.getParent() == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) layout.getParent();
        Animation exit = builder.guidePages.get(current).getExitAnimation();
        if (exit == null) {
            parent.removeView(layout);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(layout);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout.startAnimation(exit);
    }
}
