package com.evmeno.assist.ui.xpop;

import android.content.Context;

/**
 * Entry point of the app's popups: a Builder collects the display options and hands them to the
 * popup given to asCustom, which the caller then shows and dismisses itself.
 */
public class XPopup {

    public static class Builder {
        private boolean moveUpToKeyboard = true;
        private boolean hasShadowBg = true;
        private boolean enableDrag = true;

        public Builder(Context context) {
        }

        /**
         * true lets the popup's window move up with the soft keyboard, false leaves it in place.
         */
        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            this.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        /**
         * true dims the screen behind the popup.
         */
        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        /**
         * true lets the user drag the popup down to close it.
         */
        public Builder enableDrag(boolean enableDrag) {
            this.enableDrag = enableDrag;
            return this;
        }

        public BottomPopupView asCustom(BottomPopupView popupView) {
            popupView.moveUpToKeyboard = moveUpToKeyboard;
            popupView.hasShadowBg = hasShadowBg;
            popupView.enableDrag = enableDrag;
            return popupView;
        }
    }
}
