package com.evmeno.assist.module.main.customlize;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical list of steps filled from an IStepperAdapter. One step at a time is selected and
 * shows its content; the steps before it are marked done. nextStep and prevStep move the
 * selection, telling the adapter which step was hidden and which shown.
 */
public class VerticalStepperView extends FrameLayout {

    private final ScrollView scrollView;
    private final LinearLayout itemsLayout;
    private IStepperAdapter adapter;
    private int currentStep = 0;
    private boolean animationEnabled = true;

    public VerticalStepperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalStepperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollView = new ScrollView(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setLayoutTransition(newTransition());
        scrollView.addView(itemsLayout, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStepperAdapter(IStepperAdapter adapter) {
        this.adapter = adapter;
        itemsLayout.removeAllViews();
        currentStep = 0;
        int size = adapter == null ? 0 : adapter.size();
        for (int i = 0; i < size; i++) {
            VerticalStepperItemView item = new VerticalStepperItemView(getContext());
            item.setIndex(i);
            item.setTitle(adapter.getTitle(i));
            item.setSummary(adapter.getSummary(i));
            item.setIsLastStep(i == size - 1);
            item.setCustomView(adapter.onCreateCustomView(i, getContext(), item));
            itemsLayout.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (size > 0) {
            updateStates();
            adapter.onShow(0);
        }
    }

    /**
     * Moves to the next step; on the last step nothing changes and false is returned.
     */
    public boolean nextStep() {
        return setCurrentStep(currentStep + 1);
    }

    /**
     * Moves to the previous step; on the first step nothing changes and false is returned.
     */
    public boolean prevStep() {
        return setCurrentStep(currentStep - 1);
    }

    private boolean setCurrentStep(int step) {
        if (adapter == null || step < 0 || step >= adapter.size() || step == currentStep) {
            return false;
        }
        int old = currentStep;
        currentStep = step;
        updateStates();
        adapter.onHide(old);
        adapter.onShow(step);
        final VerticalStepperItemView item = (VerticalStepperItemView) itemsLayout.getChildAt(step);
        item.post(new Runnable() {
            @Override
            public void run() {
                if (animationEnabled) {
                    scrollView.smoothScrollTo(0, item.getTop());
                } else {
                    scrollView.scrollTo(0, item.getTop());
                }
            }
        });
        return true;
    }

    private void updateStates() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            VerticalStepperItemView item = (VerticalStepperItemView) itemsLayout.getChildAt(i);
            if (i < currentStep) {
                item.setState(VerticalStepperItemView.STATE_DONE);
            } else if (i == currentStep) {
                item.setState(VerticalStepperItemView.STATE_SELECTED);
            } else {
                item.setState(VerticalStepperItemView.STATE_NORMAL);
            }
        }
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /**
     * With animations off, steps open and close at once.
     */
    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        itemsLayout.setLayoutTransition(enabled ? newTransition() : null);
    }

    /**
     * Animates the items that grow or shrink when a step opens or closes.
     */
    private static LayoutTransition newTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        return transition;
    }
}
