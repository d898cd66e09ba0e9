package com.evmeno.assist.module.main.taskmanage;

import static com.evmeno.assist.module.main.taskmanage.TaskTests.column;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.tap;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.ui.works.LocalworkElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LocalWorkFragmentTest {
    private static final int NOW = 1700000000;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TaskTests.newUser();
    }

    /** Stores a local work as the device would: title, exectime (seconds) and state. */
    private static void store(final String title, int exectime, int state) throws Exception {
        final LocalworkElement work = new LocalworkElement();
        Object[] values = {"title", title, "appname", "微信", "appimgurl", "", "catename", "签到", "cateid", 1,
                "exectime", exectime, "state", state};
        for (int i = 0; i < values.length; i += 2) {
            Field field = LocalworkElement.class.getDeclaredField((String) values[i]);
            field.setAccessible(true);
            field.set(work, values[i + 1]);
        }
        App.realminstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(work);
            }
        });
    }

    @Test
    public void listsStoredWorksFiltersAndCancels() throws Exception {
        store("done", NOW - 200, 1);
        store("waiting", NOW - 100, 0);
        store("cancelled", NOW - 300, 2);
        final LocalWorkFragment f = TaskTests.fragment(TaskTests.open(2), LocalWorkFragment.class);
        until(() -> column(f.rvMarket, R.id.iv_base_title).equals(Arrays.asList("waiting", "done", "cancelled")));
        assertEquals(Arrays.asList("状态: 待执行", "状态: 已执行", "状态: 已取消"), column(f.rvMarket, R.id.iv_state));
        int[] colours = {0xff47a842, 0xffffb400, 0xff888888};
        for (int i = 0; i < 3; i++) {
            View row = TaskTests.row(f.rvMarket, i + 1);
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.iv_state)).getCurrentTextColor());
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.canceltask).getVisibility());
        }

        TaskTests.row(f.rvMarket, 1).findViewById(R.id.canceltask).performClick();
        tap("确定");
        until(() -> column(f.rvMarket, R.id.iv_state).get(0).equals("状态: 已取消"));

        f.constraintState.performClick();
        tap("已取消");
        f.filconstraintSort.performClick();
        tap("最久");
        until(() -> column(f.rvMarket, R.id.iv_base_title).equals(Arrays.asList("cancelled", "waiting")));
        assertEquals("已取消", f.filtvState.getText().toString());
        assertEquals("最久", f.tvSort.getText().toString());
    }

    @Test
    public void loadMoreAppendsTheNextPageOnceThenEnds() throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            store("work" + i, NOW - i, 0);
            titles.add("work" + i);
        }
        final LocalWorkFragment f = TaskTests.fragment(TaskTests.open(2), LocalWorkFragment.class);
        final LocalWorkAdapter adapter = (LocalWorkAdapter) f.rvMarket.getAdapter();
        until(() -> column(f.rvMarket, R.id.iv_base_title).size() == 12 && ScreenText.find(f.rvMarket, "没有更多数据了") != null);
        assertEquals(titles, column(f.rvMarket, R.id.iv_base_title));
        assertEquals(12, adapter.getData().size());
    }
}
