package com.evmeno.assist.module.main.insmarket;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.server.Store;
import com.evmeno.assist.server.StubServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the views of the screens under test (by text, or by type, in tree order), and starts a
 * server stand-in of a test's own, whose store the test reads.
 */
public class Ui {

    public static StubServer ownServer(Store store) throws IOException {
        StubServer server = new StubServer(store);
        System.setProperty(RetrofitClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0) + "/");
        RetrofitClient.reset();
        return server;
    }

    public static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    public static TextView withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Taps the view showing text, or the nearest parent that listens for taps. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
