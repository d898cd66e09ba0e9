/*
 * Hosts five task-management pages as fragments in a ViewPager, with a tab indicator linked to it.
 * start launches the screen, and initEventAndData first wires the back button and title, then
 * builds the pager. TabAdapter creates each fragment on first request and caches it in a field, so
 * later lookups return the same instance. onActivityResult forwards chosen results to two of those
 * cached fragments.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.preparework.ColorBar;
import com.evmeno.assist.module.main.preparework.DensityUtil;
import com.evmeno.assist.module.main.preparework.Indicator;
import com.evmeno.assist.module.main.preparework.IndicatorViewPager;
import com.evmeno.assist.module.main.preparework.OnTransitionTextListener;

/**
 * 任务管理.
 */

public class TaskManageActivity extends BaseActivity {

    /**
     * Title order must match the cases in getFragmentForPage: 0 favorites, 1 network, 2 local, 3
     * text templates, 4 local plans. PAGE_COUNT follows the array length, so a new title without a
     * new case falls to the default and shows the favorites fragment again.
     */
    private final String[] TITLES = {"收藏", "网络任务", "本机任务","文本模板", "计划任务"};
    /**
     * Index 0 opens the favorites page. It is applied without a scroll animation.
     */
    private final int DEFAULT_SELECTED_TAB = 0;
    private final int PAGE_COUNT = TITLES.length;
    /**
     * Each fragment field stays null until getFragmentForPage first asks for its position, and is
     * then reused.
     */
    private FavoriteFragment favoriteFragment;
    private NetPlanFragment netPlansFragment;
    private MsgFragment msgFragment;
    private LocalWorkFragment localWorkFragment;
    private LocalPlanFragment localPlanFragment;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvtitle;
    private IndicatorViewPager mIndicatorViewPager;
    private ViewPager mViewPager;
    @Override
    protected int getLayout() {
        return R.layout.activity_taskmanage;
    }

    /**
     * Builds a plain Intent with no extras or flags.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TaskManageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initEventAndData() {
        normalinit();
        initviewpager();
    }

    private void normalinit(){
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title text is fixed and does not change with the selected tab.
        tvtitle.setText("任务管理/收藏/文本模板");
    }


    private void initviewpager() {
        mViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        Indicator indicator = (Indicator) this.findViewById(R.id.sliding_tabs);
        // Selected and unselected tab text colors, handed to the transition listener.
        int selectColor = ContextCompat.getColor(this, R.color.main_blue);
        int unSelectColor = ContextCompat.getColor(this, R.color.qmui_config_color_gray_2);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));

        // With the limit equal to the page count, all pages stay alive after the first
        // layout, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(PAGE_COUNT);
        // IndicatorViewPager links the indicator and the pager. The adapter supplies both the tab
        // views and the page fragments.
        mIndicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        mIndicatorViewPager.setAdapter(new TaskManageActivity.TabAdapter(getSupportFragmentManager()));
        mIndicatorViewPager.setCurrentItem(DEFAULT_SELECTED_TAB, false);
        // The scroll bar is 2dp high and fixed at 30dp wide. Both values are converted to pixels
        // with dip2px.
        ColorBar fixedWidthColorBar = new ColorBar(this, R.drawable.bg_scrollbarblue, DensityUtil.dip2px(this, 2));
        fixedWidthColorBar.setWidth(DensityUtil.dip2px(this, 30));
        indicator.setScrollBar(fixedWidthColorBar);
    }

    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container, int currentSelectedIndex) {
            // A recycled tab view is reused and is only inflated when none is passed in. The title
            // and color are set on every call, so a reused view shows the current position's
            // title.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(TITLES[position]);
            // Every position gets the same color here.
            textView.setTextColor(getResources().getColor(R.color.home_black));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each case returns its cached instance on later calls, so the pager never receives
            // two fragments for one position.
            BaseMVPFragment fragment;
            switch (position) {
                case 0:
                    if (favoriteFragment == null) {
                        favoriteFragment = new FavoriteFragment();
                    }
                    fragment = favoriteFragment;
                    break;
                case 1:
                    if (netPlansFragment == null) {
                        netPlansFragment= new NetPlanFragment();
                    }
                    fragment = netPlansFragment;
                    break;
                case 2:
                    if (localWorkFragment == null) {
                        localWorkFragment = new LocalWorkFragment();
                    }
                    fragment = localWorkFragment;
                    break;
                case 3:
                    if (msgFragment == null) {
                        msgFragment = new MsgFragment();
                    }
                    fragment = msgFragment;
                    break;
                case 4:
                    if (localPlanFragment == null) {
                        localPlanFragment = new LocalPlanFragment();
                    }
                    fragment = localPlanFragment;
                    break;
                default:
                    if (favoriteFragment == null) {
                        favoriteFragment = new FavoriteFragment();
                    }
                    fragment = favoriteFragment;
                    break;
            }
            return  fragment;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Only two request/result pairs are routed: 101/102 to favorites and 111/112 (from
         // LocalPlanDetailActivity) to local plans. All others are dropped. Routing relies on
         // getFragmentForPage having already created the target fragment.
         if(requestCode==101&&resultCode==102){
             favoriteFragment.onActivityResult(requestCode,resultCode,data);
         }else if(requestCode==111&&resultCode==112){
             localPlanFragment.onActivityResult(requestCode,resultCode,data);
         }
    }
}
