/*
 * Hosts two order lists in a ViewPager under a tab header: page 0 is Fragment_orders and page 1 is
 * Fragment_savegoods. A tab click only moves the pager. The pager's page change then recolors the
 * tab text and shows the matching underline through selectTab, so tabs and swipes stay in step.
 * Both fragments are created once and kept in fragments, and the adapter serves them from there by
 * position.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Constant;
import com.quarevex.Fragment_orders;
import com.quarevex.Fragment_savegoods;

import org.unionapp.fsfl.R;

/**
 * 我的订单: pages between all orders (Fragment_orders) and the orders waiting for receipt
 * (Fragment_savegoods). The extra "gets" = "3" opens the second page.
 */
public class MyOrders extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView tv_all, tv_receive;
    private View line_all, line_receive;
    /**
     * Created once in initView; each index matches a pager position and the tab order used in
     * selectTab.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_myorders, true);
        initView();
    }

    private void initView() {
        toolbar.setTitle("我的订单");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_all = (TextView) findViewById(R.id.myorders_tab_all);
        tv_receive = (TextView) findViewById(R.id.myorders_tab_receive);
        line_all = findViewById(R.id.myorders_line_all);
        line_receive = findViewById(R.id.myorders_line_receive);
        viewPager = (ViewPager) findViewById(R.id.myorders_pager);
        tv_all.setOnClickListener(this);
        tv_receive.setOnClickListener(this);

        fragments = new Fragment[]{Fragment_orders.newInstance(), Fragment_savegoods.newInstance()};
        // Both pages look up their views in this activity, so both stay alive.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new OrdersPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        int page = 0;
        Bundle bundle = getIntent().getExtras();
        // Only the string "3" selects page 1; any other value, or no extras at all, opens page 0.
        if (bundle != null && "3".equals(bundle.getString("gets"))) {
            page = 1;
        }
        // The header is set for page 0 first; when page 1 is chosen, the later setCurrentItem
        // fires onPageSelected, which moves the header.
        selectTab(0);
        // Chosen once the pager has added both pages: Fragment_savegoods loads when it becomes the
        // shown page, which needs its host.
        final int shown = page;
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // shown is a final copy of page so that the Runnable can capture it.
                viewPager.setCurrentItem(shown, false);
            }
        });
    }

    private void selectTab(int position) {
        // Only position 0 or 1 lights a tab; the other tab gets the dark color and an INVISIBLE
        // line, which still holds its space in the layout.
        tv_all.setTextColor(position == 0 ? getResources().getColor(R.color.app_red) : getResources().getColor(R.color.app_text_dark));
        tv_receive.setTextColor(position == 1 ? getResources().getColor(R.color.app_red) : getResources().getColor(R.color.app_text_dark));
        line_all.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        line_receive.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.myorders_tab_all) {
            // Only the pager is moved; the header follows through onPageSelected, and tapping the
            // tab that is already shown changes nothing.
            viewPager.setCurrentItem(0);
        }
        if (id == R.id.myorders_tab_receive) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * FragmentPagerAdapter keeps the pages it has added in the fragment manager and calls getItem
     * only for a page not yet added, so the instances made in initView are the ones shown.
     */
    private class OrdersPagerAdapter extends FragmentPagerAdapter {
        OrdersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
