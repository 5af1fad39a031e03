/*
 * Builds the member's "my" screen. It binds the rows of the fragment_my layout to one click
 * handler, fetches an aggregated member record from the server and fills the name, avatar and
 * order-count badges from it, and shows the RongIM unread total in another badge. initData and
 * initConversion run when the activity is created; initData runs again on every onResume, and both
 * run again each time the fragment is unhidden. The response handler also stores setting URLs in
 * fields that onClick later reads, so what some rows open depends on the last successful load. Row
 * clicks act only while MyApplication.isLogin reports a login.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication;
import com.activity.Acticity_need;
import com.activity.Activity_TopUp;
import com.activity.Activity_enterprise_collect;
import com.activity.Activity_information_collect;
import com.activity.Activity_product_collect;
import com.activity.Address;
import com.activity.Appriase;
import com.activity.Coupons;
import com.activity.MyAccount;
import com.activity.MyInfo;
import com.activity.MyOrders;
import com.activity.WebActivity;
import com.adapter.MyAdapter;
import com.adapter.MyAdapterTwo;
import com.base.BaseFragmentTwo;
import com.common.Constant;
import com.common.LSharePreference;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * Acts as the shared click listener for every row except the avatar area, which has its own
 * anonymous listener.
 */
public class FragmentMy extends BaseFragmentTwo implements View.OnClickListener {

    private View parentView;
    private ImageView img_title;
    private TextView tv_name;
    private MyAdapter adapter;
    private MyAdapterTwo adapterTwo;
    RelativeLayout xiaoxi;
    private RelativeLayout rl_pay;
    private RelativeLayout rl_savegoods;
    private RelativeLayout rl_back;
    private RelativeLayout rl_appriase;
    private RelativeLayout rl_myaccount;
    private RelativeLayout rl_myorders;
    private RelativeLayout rl_congz;
    private RelativeLayout rl_zic;
    private RelativeLayout rl_goodsc;
    private RelativeLayout rl_compc;
    private RelativeLayout rl_qiugc;
    private RelativeLayout rl_shangj;
    private RelativeLayout rl_huod;
    private RelativeLayout rl_youh;
    private RelativeLayout rl_addr;
    private RelativeLayout rl_zhan;
    private RelativeLayout rl_about;
    private RelativeLayout rl_znxx;
    private LinearLayout rl_img;
    private TextView tv1, tv2, tv3;
    public TextView tv4;
    private UserInfo userInfo;
    private List<UserInfo.State_Nums> state_nums;
    /**
     * Holds the instance whose onActivityCreated ran last, until that instance is destroyed.
     */
    public static FragmentMy fragmentMy=null;
    /**
     * The four setting URLs below are filled from the settings entries with ids 1, 2, 3 and 4.
     * Each stays null until a successful response carries its id, and keeps its earlier value when
     * a later response lacks it.
     */
    private String phone;
    private String about_us;
    private String feed_back;
    private String activity;
    /**
     * Badge for the chat unread total, written only by initConversion's callback.
     */
    public TextView my_tv_num;
    RelativeLayout rvGpngyin;
    RelativeLayout rvXuqiu;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = setView(R.layout.fragment_my, false);


        return parentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered on every onActivityCreated, so a re-created view makes this instance current
        // again; onDestroy clears it only while it still points here.
        fragmentMy=this;
        // initView must come first, because both network callbacks write into view fields that it
        // assigns and would hit null fields otherwise. Since onResume follows onActivityCreated,
        // the first show issues the member request twice.
        initView();
        initData();
        initConversion();
    }

    private void initView() {
        my_tv_num = (TextView) parentView.findViewById(R.id.my_tv_num);
        // These two rows of fragment_my are looked up in the activity's view tree, not in
        // parentView. This fragment's view must already be attached to it, which is why this runs
        // from onActivityCreated.
        rvGpngyin = (RelativeLayout) getActivity().findViewById(R.id.rvGpngyin);
        rvXuqiu = (RelativeLayout)getActivity().findViewById(R.id.rvXuqiu);
        rvGpngyin.setOnClickListener(this);
        rvXuqiu.setOnClickListener(this);
        tv1 = (TextView) parentView.findViewById(R.id.tv_1);
        tv2 = (TextView) parentView.findViewById(R.id.tv_2);
        tv3 = (TextView) parentView.findViewById(R.id.tv_3);
        tv4 = (TextView) parentView.findViewById(R.id.tv_4);


        rl_img = (LinearLayout) parentView.findViewById(R.id.myself_image_rl);
        img_title = (ImageView) parentView.findViewById(R.id.myself_image);
        tv_name = (TextView) parentView.findViewById(R.id.myself_name);
        rl_pay = (RelativeLayout) parentView.findViewById(R.id.rl_tv1);
        rl_savegoods = (RelativeLayout) parentView.findViewById(R.id.rl_tv2);
        rl_back = (RelativeLayout) parentView.findViewById(R.id.rl_tv3);
        rl_appriase = (RelativeLayout) parentView.findViewById(R.id.rl_tv4);
        rl_myaccount = (RelativeLayout) parentView.findViewById(R.id.account);
        rl_myorders = (RelativeLayout) parentView.findViewById(R.id.orders);
        rl_congz = (RelativeLayout) parentView.findViewById(R.id.dingdan);
        rl_zic = (RelativeLayout) parentView.findViewById(R.id.rl5);
        rl_goodsc = (RelativeLayout) parentView.findViewById(R.id.rl6);
        rl_compc = (RelativeLayout) parentView.findViewById(R.id.rl7);
        rl_qiugc = (RelativeLayout) parentView.findViewById(R.id.rl8);
        rl_shangj = (RelativeLayout) parentView.findViewById(R.id.sahgnj);
        rl_huod = (RelativeLayout) parentView.findViewById(R.id.huodong);
        rl_youh = (RelativeLayout) parentView.findViewById(R.id.parper);
        rl_addr = (RelativeLayout) parentView.findViewById(R.id.address);
        rl_zhan = (RelativeLayout) parentView.findViewById(R.id.partner);
        rl_about = (RelativeLayout) parentView.findViewById(R.id.more);
        rl_znxx = (RelativeLayout) parentView.findViewById(R.id.znxx);
        rl_pay.setOnClickListener(this);
        xiaoxi= (RelativeLayout) parentView.findViewById(R.id.xiaoxi);
        xiaoxi.setOnClickListener(this);
        rl_savegoods.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_appriase.setOnClickListener(this);
        rl_myaccount.setOnClickListener(this);
        rl_myorders.setOnClickListener(this);
        rl_congz.setOnClickListener(this);
        rl_zic.setOnClickListener(this);
        rl_goodsc.setOnClickListener(this);
        rl_compc.setOnClickListener(this);
        rl_qiugc.setOnClickListener(this);
        rl_shangj.setOnClickListener(this);
        rl_huod.setOnClickListener(this);
        rl_youh.setOnClickListener(this);
        rl_addr.setOnClickListener(this);
        rl_zhan.setOnClickListener(this);
        rl_znxx.setOnClickListener(this);
        // The avatar area opens MyInfo without the login check that onClick applies to the other
        // rows.
        rl_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(MyInfo.class);
            }
        });
        rl_about.setOnClickListener(this);

    }


    private void initData() {
        // startLoad is matched by stopLoad in both callbacks, so the loading state ends on
        // success, on failure and on a parse error alike.
        startLoad();
        OkHttpUtils
                .get()
                .url("apps/index/member/sign/aggregation/")
                .addParams("uuid", Token.get(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure only ends the loading state: no message is shown,
                        // and every view and field keeps what the previous load put there.
                        stopLoad();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        stopLoad();

                        // Any exception while parsing or updating views ends the handler with a
                        // message. Fields assigned before the failure keep their new values.
                        try {
                            Log(response + "---FragmentMy");
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // Only status 1 counts as success; any other status shows the server's
                            // info text and leaves views and fields untouched.
                            if (status == 1) {
                                // The same response text is parsed a second time with fastjson,
                                // this time into the UserInfo model that the rest of the handler
                                // reads.
                                userInfo = com.alibaba.fastjson.JSONObject.parseObject(response, UserInfo.class);
                                UserInfo.Member_Info member_info = userInfo.getList().getMember_info();
                                // state_nums is replaced by a new list on every successful load,
                                // holding the same elements as the response's state list.
                                state_nums = new ArrayList<>();
                                for (int j = 0; j < userInfo.getList().getState_nums().size(); j++) {
                                    state_nums.add(userInfo.getList().getState_nums().get(j));
                                }

                                // An empty name or avatar leaves the previous text or image in
                                // place; a null one throws on equals and ends in the catch below.
                                if (!member_info.getName().equals("")) {
                                    tv_name.setText(member_info.getName());
                                }

                                if (!member_info.getHead_pic().equals("")) {
                                    ImageLoader.getInstance().displayImage(member_info.getHead_pic(), img_title);

                                    // The avatar URL is also kept in preferences under my_img,
                                    // overwritten only when the response carries a non-empty one.
                                    LSharePreference.getInstance(context).setString("my_img", member_info.getHead_pic());
                                }
                                // Runs after userInfo is assigned above, since getNumstwo reads
                                // the state list from that field.
                                getNumstwo();
                                // Entries are matched by id alone: ids outside 1 to 4 are ignored,
                                // and if two entries share an id the later one wins. For example,
                                // settings with ids 4 then 4 leave activity holding the second
                                // entry's URL.
                                for (int k = 0; k < userInfo.getList().getSettings().size(); k++) {
                                    if (userInfo.getList().getSettings().get(k).getId() == 1) {

                                        phone = userInfo.getList().getSettings().get(k).getUrl();
                                    } else if (userInfo.getList().getSettings().get(k).getId() == 2) {

                                        about_us = userInfo.getList().getSettings().get(k).getUrl();
                                    } else if (userInfo.getList().getSettings().get(k).getId() == 3) {

                                        feed_back = userInfo.getList().getSettings().get(k).getUrl();
                                    } else if (userInfo.getList().getSettings().get(k).getId() == 4) {

                                        activity = userInfo.getList().getSettings().get(k).getUrl();
                                    }
                                }

                            } else {
                               Toast(jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                            // Failures thrown inside getNumstwo also land here and show this fixed
                            // message.
                            Toast("数据访问失败！");
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // When no login is reported the switch is skipped, so every row routed here does nothing.
        if (MyApplication.isLogin(context)) {
            switch (view.getId()) {
                // The web rows all pass WebActivity the same four keys, type, uuid, title and url,
                // with url built by appending a query to Constant.BASE_URL. This row sends type 5,
                // the next sends type 4, and the rest send type 0.
                case R.id.rvGpngyin:
                    Bundle bundle=new Bundle();
                    bundle.putString("type","5");
                    bundle.putString("uuid",Token.get(context));
                    bundle.putString("title","我发布的供应");
                    bundle.putString("url", Constant.BASE_URL+"?g=app&m=member&a=supply&appsign=1");
                    StartActivity(WebActivity.class,bundle);
                    break;
                case R.id.rvXuqiu:
                    Bundle bundleNeed=new Bundle();
                    bundleNeed.putString("type","4");
                    bundleNeed.putString("uuid",Token.get(context));
                    bundleNeed.putString("title","我发布的求购");
                    bundleNeed.putString("url", Constant.BASE_URL+"?g=app&m=member&a=need&appsign=1");
                    StartActivity(WebActivity.class,bundleNeed);
                    break;
                case R.id.rl_tv1://待付款
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("gets", "1");
                    StartActivity(MyOrders.class, bundle1);
                    break;
                // This row asks MyOrders for gets 0, the same value the all-orders row sends.
                case R.id.rl_tv2:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("gets", "0");
                    StartActivity(MyOrders.class, bundle2);

                    break;
                case R.id.rl_tv3://待收货
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("gets", "3");
                    StartActivity(MyOrders.class, bundle3);

                    break;
                case R.id.rl_tv4://待评价
                    StartActivity(Appriase.class);


                    break;
                case R.id.account://我的账户
                    StartActivity(MyAccount.class);

                    break;
                case R.id.orders://全部订单
                    Bundle bundleAll = new Bundle();
                    bundleAll.putString("gets", "0");
                    StartActivity(MyOrders.class, bundleAll);

                    break;
                case R.id.dingdan://充值订单
                    StartActivity(Activity_TopUp.class);

                    break;
                case R.id.rl5://资讯收藏
                    StartActivity(Activity_information_collect.class);
                    break;
                case R.id.rl6://产品收藏
                    StartActivity(Activity_product_collect.class);
                    break;

                case R.id.rl7:
                    StartActivity(Activity_enterprise_collect.class);

                    break;
                case R.id.rl8:
                    StartActivity(Acticity_need.class);

                    break;
                case R.id.znxx://站内信箱
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("type", "0");
                    bundle4.putString("uuid", Token.get(context));
                    bundle4.putString("title", "站内信箱");
                    bundle4.putString("url", Constant.BASE_URL + "?g=app&m=member&a=message&appsign=1");
                    StartActivity(WebActivity.class, bundle4);
                    break;
                case R.id.sahgnj://商家管理
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("type", "0");
                    bundle5.putString("uuid", Token.get(context));
                    bundle5.putString("title", "商家管理");
                    bundle5.putString("url", Constant.BASE_URL + "?g=app&m=more&a=merchant&appsign=1");
                    StartActivity(WebActivity.class, bundle5);
                    break;
                case R.id.huodong://活动
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("type", "0");
                    bundle6.putString("title", "活动");
                    bundle6.putString("uuid", Token.get(context));
                    // Unlike the other web rows, this url comes from the last member load, so it
                    // is null if no successful response has yet carried setting id 4.
                    bundle6.putString("url", activity);
                    StartActivity(WebActivity.class, bundle6);

                    break;
                case R.id.parper:
                    StartActivity(Coupons.class);

                    break;
                case R.id.address:
                    StartActivity(Address.class);
                    break;
                case R.id.partner:
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("type", "0");
                    bundle7.putString("uuid", Token.get(context));
                    bundle7.putString("title", "联系客服");
                    bundle7.putString("url", Constant.BASE_URL + "?g=app&m=member&a=contact&appsign=1");
                    StartActivity(WebActivity.class, bundle7);

                    break;
                case R.id.more://关于APP
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("url", Constant.BASE_URL + "?g=app&m=more&a=index&appsign=1");
                    bundle8.putString("type", "0");
                    bundle8.putString("uuid", Token.get(context));
                    bundle8.putString("title", "关于APP");
                    StartActivity(WebActivity.class, bundle8);

                    break;
                case R.id.xiaoxi://消息
                    // Opens RongIM's conversation list directly, without a bundle.
                    RongIM.getInstance().startConversationList(context);
                    break;



            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance that registered itself meanwhile from being
        // cleared.
        if (fragmentMy == this) fragmentMy = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen refetches the name, avatar, badges and setting URLs.
        initData();
    }

    /**
     * Assigns each state entry to a badge by matching its title against four fixed titles, in list
     * order, and leaves the display to setNum. A title matching none of them is skipped, and a
     * later entry with a repeated title overwrites the earlier one.
     */
    public void getNums(List<UserInfo.State_Nums> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().equals("待付款")) {
                setNum(list.get(i).getNum(), tv1);
            } else if (list.get(i).getTitle().equals("待发货")) {
                setNum(list.get(i).getNum(), tv2);
            } else if (list.get(i).getTitle().equals("待收货")) {
                setNum(list.get(i).getNum(), tv3);
            } else if (list.get(i).getTitle().equals("待评价")) {
                setNum(list.get(i).getNum(), tv4);
            }
        }
    }

    /**
     * Caps the badge at 99 and hides it for counts below 1: 150 shows "99", 7 shows "7", and 0 or
     * -2 makes it INVISIBLE, which keeps its layout space and its previous text.
     */
    public void setNum(int num, TextView tv) {
        if (num > 99) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("99");
        } else if (num < 1) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(num + "");
        }
    }

    //获取订单的额前面的小红点
    private void getNumstwo() {
        // Sets tv1 to tv4 from userInfo's state list, matched by title. Counts above 99 become the
        // text 99, so 120 gives "99" and 5 gives "5". Only a count of exactly 0 hides a badge,
        // using GONE so it takes no space; any other count, negative ones included, is shown as
        // text.
        for (int f = 0; f < userInfo.getList().getState_nums().size(); f++) {
            String title = userInfo.getList().getState_nums().get(f).getTitle();
            String num;
            // The count goes through its string form and back to an int for the comparison. A
            // value that does not parse throws, and since this runs inside onResponse the
            // exception ends up in its catch.
            if (Integer.parseInt(String.valueOf(userInfo.getList().getState_nums().get(f).getNum()))>99){
                num="99";
            }else{
                num=String.valueOf(userInfo.getList().getState_nums().get(f).getNum());

            }
            // The four title checks are separate ifs, so each entry is tested against every title;
            // an entry matching none leaves all badges unchanged.
            if (title.equals("待付款")) {
                if (num.equals("0")) {
                    tv1.setVisibility(View.GONE);
                } else {
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(num);
                }

            }
            if (title.equals("退款中")) {
                if (num.equals("0")) {
                    tv2.setVisibility(View.GONE);
                } else {
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(num);
                }

            }
            if (title.equals("待收货")) {
                if (num.equals("0")) {
                    tv3.setVisibility(View.GONE);
                } else {
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText(num);
                }

            }
            if (title.equals("待评价")) {

                if (num.equals("0")) {
                    tv4.setVisibility(View.GONE);
                } else {
                    tv4.setVisibility(View.VISIBLE);
                    tv4.setText(num);
                }

            }
        }
    }


    private void initConversion(){
        // Asks the RongIM client asynchronously for the total unread count and writes my_tv_num
        // from the result.
        RongIM.getInstance().getRongIMClient().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
              @Override
              public void onSuccess(Integer integer) {
                  Log(integer+"----00");
                  // Counts above 99 show as "99+", unlike the order badges, which show a plain 99;
                  // zero or less hides the badge with GONE. For example, 3 shows "3" and 250 shows
                  // "99+".
                  if (integer>0) {
                      my_tv_num.setVisibility(View.VISIBLE);
                      if(integer>99){
                          my_tv_num.setText("99+");
                      }else{
                          my_tv_num.setText(""+integer);
                      }
                  }else{
                      my_tv_num.setVisibility(View.GONE);
                  }
              }

              @Override
              public void onError(RongIMClient.ErrorCode errorCode) {

              }

          }
          );
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            initData();
            initConversion();
        }
    }
}
