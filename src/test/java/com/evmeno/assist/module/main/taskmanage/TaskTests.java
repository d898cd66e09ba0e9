package com.evmeno.assist.module.main.taskmanage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.module.main.market.DialogImgMenuItemView;
import com.evmeno.assist.net.ApiService;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.user.AuUser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the task-management tests: a new user, the screen on a tab, dialogs, waiting. */
class TaskTests {
    private static int users;

    static ApiService api() {
        return RetrofitClient.getInstance().api();
    }

    /** Signs in a new user of the server stand-in, so each test owns its records; returns the token. */
    static String newUser() {
        String phone = "136" + String.format("%08d", (System.currentTimeMillis() / 10 + users++) % 100000000L);
        AuUser user = api().runlog("", phone, "", "").blockingFirst();
        App.getApp().setCurrentuser(user);
        App.getApp().setXCsrfToken(user);
        return App.getApp().getXCsrfToken();
    }

    /** Starts TaskManageActivity as the app does, shows the tab and waits for its first list. */
    static TaskManageActivity open(int tab) {
        TaskManageActivity activity = Robolectric.buildActivity(TaskManageActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.detail_viewpager)).setCurrentItem(tab, false);
        TestServer.settle(300);
        return activity;
    }

    static <F extends Fragment> F fragment(TaskManageActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            TestServer.settle(50);
        }
    }

    /** The row at this adapter position, once the list is laid out tall enough to show it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The texts of view id in the list's rows as laid out, in order. */
    static List<String> column(RecyclerView list, int id) {
        row(list, 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView t = holder == null ? null : (TextView) holder.itemView.findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the view showing text in the latest dialog, or its nearest clickable parent, and lets it settle. */
    static void tap(String text) {
        ScreenText.tap(ScreenText.latestDialog(), text);
        TestServer.settle(50);
    }

    /** The rows of the latest filter dialog: "name picture", picture as its drawable's name, "*" on the checked row. */
    static List<String> menu() {
        List<String> rows = new ArrayList<>();
        for (DialogImgMenuItemView item : ScreenText.all(ScreenText.latestDialog(), DialogImgMenuItemView.class)) {
            Drawable picture = ((ImageView) item.getChildAt(1)).getDrawable();
            rows.add((item.isChecked() ? "*" : "") + ((TextView) item.getChildAt(2)).getText() + (picture == null ? ""
                    : " " + item.getResources().getResourceEntryName(shadowOf(picture).getCreatedFromResId())));
        }
        ShadowDialog.getLatestDialog().dismiss();
        return rows;
    }
}
