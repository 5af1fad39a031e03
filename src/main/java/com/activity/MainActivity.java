/*
 * Runs the main screen: a bottom tab bar whose taps swap one fragment per tab into the content
 * container. Each fragment is added once under its index as a tag and afterwards only shown or
 * hidden, so it keeps its state. On create it connects to RongYun when a stored token is
 * non-empty, fixes the tab count at five, builds the grid and fragments, and opens tab 2. Taps and
 * the preference flags read in onResume all go through switchFragment, which records the visible
 * tab in hideTag. Pressing back twice within two seconds ends the process.
 */
package com.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.MyApplication;
import com.adapter.MainTabAdapter;
import com.base.BaseNoBackActivity;
import com.common.Constant;
import com.common.Init;
import com.common.LSharePreference;
import com.common.UserUntil;
import com.custom.NoScrollGridView;
import com.rongyun.RongYun;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.unionapp.fsfl.R;

public class MainActivity extends BaseNoBackActivity {

	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private NoScrollGridView gridView;
	// 首页tab
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	// 全局上下文
	public static MainActivity mainActivity;

	// 底部点击的Tag
	private String hideTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_main, false);
		mainActivity = this;

		//连接融云
		if (!UserUntil.getRToken(context).equals("")){
			RongYun rongYun = new RongYun(context);
			rongYun.connect(UserUntil.getRToken(context));
			//监听融云
			rongYun.setReceive();
		}

		initData();
		initView();
		initClick();
	}

    // tabbtn的点击
    private void initClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping the tab already on screen only logs, so no transaction is made.
                if (hideTag.equals(position + "")) {
                    Log(hideTag.equals(position + "") + "");
                } else {
                    // With five tabs, positions 3 and 4 need a login; when not logged in the tap
                    // is ignored and the previous tab stays selected.
                    if (position >= 3) {
                        boolean isLogin = MyApplication.isLogin(context);
                        if (isLogin) {
                            adapter.setChecdIndex(position);
                            switchFragment(fragments[position], position + "");
                        }
                    } else {
                        adapter.setChecdIndex(position);
                        switchFragment(fragments[position], position + "");
                    }
                }

            }
        });
    }

    // 设置底部
    private void initData() {
        // This must run before initView, because the column count and the fragment array are both
        // sized from this value.
        Constant.TAB_Number = 5;
    }

	public MainTabAdapter adapter;
	public Fragment[] fragments;

	private List<Map<String, Bitmap>> imgList = new ArrayList<Map<String, Bitmap>>();

	private void initView() {
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		gridView.setBackgroundColor(Color.parseColor(Constant.COLOR_TAB));
		gridView.setNumColumns(Constant.TAB_Number);
		adapter = new MainTabAdapter(context);
		gridView.setAdapter(adapter);
		fragments = Init.setHomeFragment(Constant.TAB_Number);
		// Tab 2 is the start tab; hideTag is still null here, so nothing is hidden.
		switchFragment(fragments[2], 2 + "");
		adapter.setChecdIndex(2);
	}

	/**
	 * For example, the first switch from "2" to "0" finds no fragment tagged "0" and adds it,
	 * finds "2" and hides it, then sets hideTag to "0".
	 */
	public void switchFragment(Fragment fragment, String tag) {
		// A new transaction is begun on every call because a transaction can be committed only
		// once.
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		Fragment mFragment = mFragmentManager.findFragmentByTag(tag);
		if (mFragment == null) {
			mFragmentTransaction.add(R.id.tabcontent, fragment, tag);
		} else {
			mFragmentTransaction.show(mFragment);
		}
		mFragment = mFragmentManager.findFragmentByTag(hideTag);
		// The tab already shown stays shown when it is asked for again.
		if (mFragment != null && !tag.equals(hideTag)) {
			mFragmentTransaction.hide(mFragment);
		}
		// The shown tag is remembered so that the next switch knows which fragment to hide.
		hideTag = tag;
		// This commit variant does not throw when it runs after the activity has saved its state.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * This static flag arms the exit: the first back press sets it, and a timer clears it after
	 * 2000 ms.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast("再按一次退出程序");
				final Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
						tExit.cancel(); // 结束计时线程
					}
				}, 2000); // 2000ms后恢复退出标志
			} else {
				// A second back press while the flag is still set closes the activity and then
				// ends the process.
				finish();
				System.exit(0);
			}
		}
		return false;

	}

	/**
	 * 刷新tab
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each flag is cleared as soon as it is read, so it switches tabs only once; if several
		// are set, they are checked in order 0 to 3 and the last one set decides the tab shown.
		boolean isMain = LSharePreference.getInstance(this)
				.getBoolean("isMain");
		if (isMain) {
			LSharePreference.getInstance(this).setBoolean("isMain", false);
			switchFragment(fragments[0], 0 + "");
			adapter.setChecdIndex(0);
		}
		boolean isInfo = LSharePreference.getInstance(this)
				.getBoolean("isInfo");
		if (isInfo) {
			LSharePreference.getInstance(this).setBoolean("isInfo", false);
			switchFragment(fragments[1], 1 + "");
			adapter.setChecdIndex(1);
		}
		boolean isPro = LSharePreference.getInstance(this)
				.getBoolean("isPro");
		if (isPro) {
			LSharePreference.getInstance(this).setBoolean("isPro", false);
			switchFragment(fragments[2], 2 + "");
			adapter.setChecdIndex(2);
		}
		boolean iscart = LSharePreference.getInstance(this)
				.getBoolean("isCart");
		if (iscart) {
			LSharePreference.getInstance(this).setBoolean("isCart", false);
			switchFragment(fragments[3], 3 + "");
			adapter.setChecdIndex(3);
		}

		// When the "login" preference is set, the tab adapter refreshes its shopping count.
		boolean isLogin= LSharePreference.getInstance(context).getBoolean("login");
		if (isLogin){
			mainActivity.adapter.getShoppingNums();
		}
	}
}
