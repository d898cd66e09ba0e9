package com.evmeno.assist.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.MainFragment;
import com.evmeno.assist.module.main.insmarket.InsMarketFragment;
import com.evmeno.assist.module.main.minecenter.MineCenterFragment;

/**
 * The launcher: a bottom bar with three tabs, home, instruction centre and mine. The centre tab
 * carries the count of instructions that came online since the user last opened it.
 */
public class MainActivity extends BaseActivity {
    private static MainActivity instance;

    private LinearLayout bottombar;
    private TextView tabHome;
    private TextView tabInscenter;
    private TextView tabMine;
    private TextView tabUnread;

    private Fragment[] fragments;
    private TextView[] tabs;
    private int curtab = -1;
    /**
     * The online instruction count that setCurUnread was given; it becomes the read count
     * ("curinsnum") once the centre tab is opened.
     */
    private int updatedinsnum = -1;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initEventAndData() {
        instance = this;
        bottombar = findViewById(R.id.bottombar);
        tabHome = findViewById(R.id.tab_home);
        tabInscenter = findViewById(R.id.tab_inscenter);
        tabMine = findViewById(R.id.tab_mine);
        tabUnread = findViewById(R.id.tab_unread);
        fragments = new Fragment[]{new MainFragment(), new InsMarketFragment(), new MineCenterFragment()};
        tabs = new TextView[]{tabHome, tabInscenter, tabMine};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.main_container, fragments[i]).hide(fragments[i]);
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selecttab(index);
                }
            });
        }
        transaction.commitNow();
        selecttab(0);
    }

    private void selecttab(int index) {
        if (index == curtab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        curtab = index;
        if (index == 0) {
            ((MainFragment) fragments[0]).refreshinslist();
        } else if (index == 1) {
            ((InsMarketFragment) fragments[1]).reloadcontents();
        }
        if (index == 1 && updatedinsnum >= 0) {
            App.getApp().getmUserPref().edit().putInt("curinsnum", updatedinsnum).apply();
            setReaded();
        }
    }

    /**
     * The tabs ask for permissions through this activity, so their answers are handed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public View getInsCenterView() {
        return tabInscenter;
    }

    public void gotoInsCenter() {
        selecttab(1);
    }

    public void setCurUnread(int nu, int updatedinsnum) {
        this.updatedinsnum = updatedinsnum;
        tabUnread.setText(String.valueOf(nu));
        tabUnread.setVisibility(View.VISIBLE);
    }

    public void setReaded() {
        tabUnread.setVisibility(View.GONE);
    }

    public void hidebottombar() {
        bottombar.setVisibility(View.GONE);
    }

    public void showbottombar() {
        bottombar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
