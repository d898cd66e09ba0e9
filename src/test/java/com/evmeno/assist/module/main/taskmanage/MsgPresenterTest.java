package com.evmeno.assist.module.main.taskmanage;

import static org.junit.Assert.assertEquals;

import com.evmeno.assist.App;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.main.MainManager;
import com.evmeno.assist.module.main.mine.MineManager;
import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.network.entity.Token;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The server's token rules (missing, renewed, logged out) and a change showing in the next list. */
@RunWith(RobolectricTestRunner.class)
public class MsgPresenterTest {
    private final List<String> heard = new ArrayList<>();
    private MsgData listed;
    private MsgPresenter presenter;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        presenter = new MsgPresenter(null, new MsgContract.IMsgView() {
            public void showerrmsg(String msg) { heard.add("err " + msg); }
            public void successgetmsg(MsgData msgData) { listed = msgData; heard.add("listed"); }
            public void successaddmsg() { heard.add("added"); }
            public void successdelmsg() { heard.add("deleted"); }
            public void successeditmsg() { heard.add("edited"); }
            public void showLoading() { }
            public void showContent() { }
            public void showError(String errorMsg) { heard.add("error " + errorMsg); }
        });
    }

    private String next() {
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            TestServer.settle(20);
        }
        return heard.isEmpty() ? null : heard.remove(0);
    }

    @Test
    public void serverRefusesMissingRenewedAndLoggedOutTokensAndListsWhatWasAdded() {
        presenter.getMsg();
        assertEquals("err 请先登录", next());

        App app = App.getApp();
        app.setXCsrfToken(new MainManager().runlog("13700000001", "", "").blockingFirst());
        Token renewed = new MainManager().refreshtoken().blockingFirst();
        presenter.addMsg("早安", "问候", "早上好呀");
        assertEquals("err 登录已过期,请重新登录", next());

        app.getmUserPref().edit().putString("token", renewed.getData().getToken()).commit();
        presenter.addMsg("早安", "问候", "早上好呀");
        assertEquals("added", next());
        presenter.getMsg();
        assertEquals("listed", next());
        assertEquals("早安", listed.getData().get(0).getTitle());
        assertEquals("早上好呀", listed.getData().get(0).getMsg());

        assertEquals(1, new MineManager().logout().blockingFirst().getCode());
        presenter.getMsg();
        assertEquals("err 登录已过期,请重新登录", next());
    }
}
