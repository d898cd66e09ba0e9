/*
 * Shows a floating panel window whose round action view toggles the panel between expanded and
 * collapsed. Construction first builds the window and registers it with FloatyService, then
 * attaches the toggle listener. When the panel view is inflated, ButterKnife binds the menu items
 * into this object. close() removes the window and posts a StateChangeEvent on the default
 * EventBus that carries the closed state and the state held before it.
 */
package com.evmeno.assist.ui.floating;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.stardust.enhancedfloaty.FloatyService;
import com.evmeno.assist.R;

import org.greenrobot.eventbus.EventBus;

public class QuickPanel extends CircularMenu {


    /**
     * Event posted on the default EventBus that carries the new state value and the state value it
     * replaced.
     */
    public static class StateChangeEvent {

        private int currentState;
        private int previousState;

        public StateChangeEvent(int currentState, int previousState) {
            this.currentState = currentState;
            this.previousState = previousState;
        }

        public int getCurrentState() {
            return currentState;
        }

        public int getPreviousState() {
            return previousState;
        }
    }

    PanelWindow mWindow;

    private Context mContext;

    private ImageView mActionViewIcon;

    private int mState;
    public static final int STATE_CLOSED = -1;

    public QuickPanel(Context context) {
        // Themed with the app style; this is the context handed to the PanelWindow.
        mContext = new ContextThemeWrapper(context, R.style.AppTheme);
        // Must run before setupListeners, which dereferences mWindow.
        initFloaty();
        setupListeners();
    }

    private void setupListeners() {
        mWindow.setOnActionViewClickListener(v -> {
            if (mWindow.isExpanded()) {
                mWindow.collapse();
            } else {
                mWindow.expand();
            }
        });
    }

    private void initFloaty() {
        mWindow = new PanelWindow(mContext, new PanelFloaty() {
            @Override
            public View inflateSubView(FloatyService service, PanelWindow window) {
                View view = View.inflate(new ContextThemeWrapper(service, R.style.AppTheme), R.layout.layout_inspanel, null);
                // Binds the menu's items in the panel layout (CircularMenu_ViewBinding).
                ButterKnife.bind(QuickPanel.this, view);
                return view;
            }

            @Override
            public View inflateActionView(FloatyService service, PanelWindow window) {
                // Inflated with the raw service context, unlike the panel view, which gets the app
                // theme.
                View actionView = View.inflate(service, R.layout.circular_action_view, null);
                mActionViewIcon = actionView.findViewById(R.id.icon);
                return actionView;

            }
        });
        // Adding the window to FloatyService is what puts it on screen.
        FloatyService.addWindow(mWindow);
    }

    @Override
    void closeWindow() {
        // Only collapses the panel; the window stays registered until close().
        mWindow.collapse();
    }

    public void close() {

        try {
            mWindow.close();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from closing is printed and swallowed, and the finally
            // block still posts the event.
            e.printStackTrace();
        } finally {
            // Posted before mState is overwritten, so previousState reports the state held before
            // closing.
            EventBus.getDefault().post(new StateChangeEvent(STATE_CLOSED, mState));
            mState = STATE_CLOSED;
        }
    }

}
