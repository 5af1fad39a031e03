/*
 * Shows one company's page: it reads the company id from the launching intent, fetches the company
 * details and product list over HTTP, and fills the header, the contact rows and a product list.
 * onCreate binds the views, initBundle sets mCompanyId, and initData sends the request; its
 * callback swaps in a parsed CompanyEntity as mEntity and builds the product adapter. Taps on the
 * rows lead to favorite, phone, map, web and chat actions, and onClick ignores them until mEntity
 * has company info. The favorite requests update both the icon and the sign stored in mEntity, so
 * the next tap sends the opposite request.
 */
package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.MyApplication;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.LSharePreference;
import com.common.Token;
import com.common.Until;
import com.common.UserUntil;
import com.custom.CircleImageView;
import com.custom.CustomDialog;
import com.custom.FullyLinearLayoutManager;
import com.custom.baserecycleviewadapter.BaseQuickAdapter;
import com.custom.baserecycleviewadapter.BaseViewHolder;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.CompanyEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class ActivityCompany extends BaseActivity {
    @InjectView(R.id.imageView9)
    ImageView imageView9;
    @InjectView(R.id.rvLianLOC)
    RelativeLayout rvLianLOC;
    @InjectView(R.id.IvLogo)
    CircleImageView mIvLogo;
    @InjectView(R.id.tvCompanyName)
    TextView mTvCompanyName;
    @InjectView(R.id.rvbgimage)
    RelativeLayout mRvbgimage;
    @InjectView(R.id.IvbgImage)
    ImageView mIvbgImage;
    @InjectView(R.id.imageView5)
    ImageView mImageView5;
    @InjectView(R.id.tvcontactr)
    TextView mTvcontactr;
    @InjectView(R.id.tvcontactf)
    TextView mTvcontactf;
    @InjectView(R.id.rvLianR)
    RelativeLayout rvLianR;
    /**
     * Starts empty and is replaced in initBundle by the "id" extra. It feeds the detail URL, both
     * favorite calls, the product click bundle and the chat target id "c_" + mCompanyId.
     */
    private String mCompanyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        // Injection must follow setContentView, because the views are looked up by id in the
        // layout that was just set.
        ButterKnife.inject(this);
        // initBundle must run before initData, because initData builds its URL from mCompanyId.
        initBundle();
        initData();
    }

    private void initBundle() {
        Intent intent = getIntent();
        // Overwrites the empty default with whatever the caller put under the "id" extra.
        mCompanyId = intent.getExtras().getString("id");

    }

    private void initData() {
        // The loading state starts before the request, and each callback ends it. The URL carries
        // the stored token as uuid and the company id.
        startLoad();
        String url = "apps/index/product/sign/aggregation/?uuid=" + Token.get(context)
                + "&company_id="
                + mCompanyId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the loading state ends, so mEntity stays the empty default and
                // onClick keeps ignoring taps.
                stopLoad();
            }

            @Override
            public void onResponse(String response, int id) {
                stopLoad();
                Log(response);
                // A reply without status 1, such as an unknown company, leaves the page empty.
                try {
                    // Status is read with org.json before the full fastjson parse, so a reply with
                    // any status other than 1 leaves the views untouched.
                    if (new JSONObject(response).getInt("status") != 1) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Once the parsed entity holds company info, onClick stops returning early.
                mEntity = JSON.parseObject(response, CompanyEntity.class);
                mTvcontactr.setText(mEntity.getCompany_info().getContact_user());
                mTvcontactf.setText(mEntity.getCompany_info().getSubphone());
                mTvCompanyName.setText(mEntity.getCompany_info().getName());
                // The sign text chooses the icon: the exact literal "已收藏" selects ic_collects, and
                // any other value selects ic_collectn. onClick and the two favorite callbacks rely
                // on the same literals.
                if (mEntity.getCompany_info().getSign().equals("已收藏")) {
                    mIvCollect.setBackgroundResource(R.mipmap.ic_collects);
                } else {
                    mIvCollect.setBackgroundResource(R.mipmap.ic_collectn);
                }

                // An empty logo string skips loading, so the logo view keeps whatever image the
                // layout gives it.
                if (!mEntity.getCompany_info().getLogo().equals("")) {
                    ImageLoader.getInstance().displayImage(mEntity.getCompany_info().getLogo(),
                            mIvLogo);
                }
                // The product header row is only ever switched on here. With an empty list it
                // keeps the visibility set in the layout.
                if (mEntity.getList().size() > 0) {
                    mRvProduct.setVisibility(View.VISIBLE);
                }
                // An empty qqurl hides the QQ row.
                if (mEntity.getCompany_info().getQqurl().equals("")) {
                    mRvLianQQ.setVisibility(View.GONE);
                }
                // The adapter is built even when the list is empty.
                setProduct();
            }
        });


    }

    private BaseQuickAdapter<CompanyEntity.ListBean> mAdapter;
    /**
     * Starts as a fresh CompanyEntity, so onClick has an object to call getCompany_info() on
     * before any response arrives.
     */
    private CompanyEntity mEntity = new CompanyEntity();


    /**
     * Wraps mEntity's product list in an adapter whose convert fills one row per item. For
     * example, price 12.5 is shown as "¥ 12.5", and the image is loaded by URL through
     * ImageLoader.
     */
    private void setProduct() {
        mAdapter = new BaseQuickAdapter<CompanyEntity.ListBean>(context, R.layout
                .recycleview_company_product_item, mEntity.getList()) {
            @Override
            protected void convert(BaseViewHolder helper, CompanyEntity.ListBean item, int
                    position) {
                TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
                TextView tvFTitle = (TextView) helper.getView(R.id.tvFTitle);
                TextView tvPrice = (TextView) helper.getView(R.id.tvPrice);
                ImageView IvImage = (ImageView) helper.getView(R.id.IvImage);

                ImageLoader.getInstance().displayImage(item.getImage(), IvImage);
                tvTitle.setText(item.getTitle());
                tvFTitle.setText(item.getShort_title());
                tvPrice.setText("¥ " + item.getPrice());

            }
        };
        // The RecyclerView receives the adapter together with a FullyLinearLayoutManager from the
        // custom package.
        mRecyclerProduct.setAdapter(mAdapter);
        mRecyclerProduct.setLayoutManager(new FullyLinearLayoutManager(context));
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter
                .OnRecyclerViewItemClickListener() {


            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes the same list the adapter was built from.
                // ProductDetail receives that product's id under "id" and this page's company id
                // under "companyid".
                Bundle bundle = new Bundle();
                bundle.putString("id", mEntity.getList().get(position).getId());
                bundle.putString("companyid", mCompanyId);
                StartActivity(ProductDetail.class, bundle);
            }
        });


    }


    @InjectView(R.id.IvCollect)
    ImageView mIvCollect;
    @InjectView(R.id.imageView2)
    ImageView mImageView2;
    @InjectView(R.id.rvLianxinren)
    RelativeLayout mRvLianxinren;
    @InjectView(R.id.imageView3)
    ImageView mImageView3;
    @InjectView(R.id.rvLianPhone)
    RelativeLayout mRvLianPhone;
    @InjectView(R.id.imageView4)
    ImageView mImageView4;
    @InjectView(R.id.rvComany)
    RelativeLayout mRvComany;
    @InjectView(R.id.rvProduct)
    RelativeLayout mRvProduct;
    @InjectView(R.id.recyclerProduct)
    RecyclerView mRecyclerProduct;
    @InjectView(R.id.rvLianQQ)
    RelativeLayout mRvLianQQ;

    @OnClick({R.id.IvCollect, R.id.rvbgimage, R.id.rvComany, R.id.rvLianxinren, R.id
            .rvLianPhone, R.id.rvLianLOC, R.id.rvProduct, R.id.rvLianR})
    public void onClick(View view) {
        // Every row acts on the company's details, so nothing happens until they have loaded.
        if (mEntity.getCompany_info() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // One bundle is created per tap and is filled only by the branches that open another
        // screen.
        switch (view.getId()) {
            case R.id.IvCollect:
                // When the user is not logged in, the tap does nothing. The literal "未收藏" sends an
                // add request; any other sign sends a removal.
                if (MyApplication.isLogin(context)) {
                    if (mEntity.getCompany_info().getSign().equals("未收藏")) {
                        addCollect();
                    } else {
                        removeCollect();
                    }
                }
                break;
            // Taps on the background image and the contact-person row reach the switch but take no
            // action.
            case R.id.rvbgimage:
                break;
            case R.id.rvComany:
                // The company profile opens in WebActivity with the company's url, the token as
                // uuid and type "2".
                bundle.putString("title", "公司简介");
                bundle.putString("uuid", Token.get(context));
                bundle.putString("type", "2");
                bundle.putString("url", mEntity.getCompany_info().getUrl());
                StartActivity(WebActivity.class, bundle);
                break;
            case R.id.rvLianxinren:

                break;
            case R.id.rvLianPhone:
                // Opens a confirm dialog. The button that starts the call is set as the negative
                // one, and it dials "tel:" followed by subphone, so subphone 12345 becomes
                // tel:12345. ACTION_CALL dials straight away and needs the call-phone permission.
                final CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("确定拨打电话吗？")
                        .setNegativeButton("确定", new DialogInterface
                                .OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:" + mEntity.getCompany_info()
                                                .getSubphone())));
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create();
                builder.create().show();
                break;
            case R.id.rvLianLOC:
                // These are the user's own coordinates from shared preferences. They serve as the
                // route origin in the second and third branches, while the first branch sends only
                // the destination.
                String loclat = LSharePreference.getInstance(context).getString("lat");
                String loclon = LSharePreference.getInstance(context).getString("lon");
                // The first choice is the package com.autonavi.minimap. Its navi URI carries the
                // company lat and lng as the destination, and setPackage makes sure that app
                // handles the intent.
                if (Until.isPkgInstalled("com.autonavi.minimap", context)) {
                    Log("xx 该手机安装高德地图  ");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                            (
                                    "androidamap://navi" +
                                            "?sourceApplication=指尖找网咖&poiname=企业位置&lat="
                                            + mEntity
                                            .getCompany_info().getLat().toString() +
                                            "&lon=" + mEntity.getCompany_info().getLng
                                            ().toString() +
                                            "&dev=1&style=" + 2
                            )
                    );
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setPackage("com.autonavi.minimap");
                    context.startActivity(intent);

                } else {
                    Log("xx 没有安装高德地图  ");
                    // The second choice is com.baidu.BaiduMap, which gets an intent URI parsed
                    // from a string with origin and destination. Any exception from the parse or
                    // from starting the activity shows a short toast instead.
                    if (Until.isPkgInstalled("com.baidu.BaiduMap", context)) {
                        Log("xx 百度地图  ");
                        Intent intent = null;
                        try {
                            intent = Intent.getIntent("intent://map/direction?origin=latlng:" +
                                    loclat + "," + loclon + "|name:我的位置" +
                                    "&destination=latlng:" +
                                    mEntity.getCompany_info().getLat().toString() + "," +
                                    mEntity
                                            .getCompany_info().getLng().toString() + "|name:企业位置" +
                                    "&mode=driving&src=ExampleCo" +
                                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(
                                    context, "地址解析错误",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log("xx 高德，百度等地图都没装  就跳转web链接");
                        // With neither package installed, a web map URL is built. Origin 30,120
                        // and destination 31,121 give from=30,120(from)&to=31,121(to), and the URL
                        // opens in WebUrl with an empty uuid.
                        String url = "http://m.amap.com/?from=" + loclat + "," + loclon + "" +
                                "(from)&to=" + mEntity.getCompany_info().getLat()
                                .toString() + "," +
                                "" + mEntity.getCompany_info().getLng().toString() + "" +
                                "(to)&type=0&opt=0";
                        Log("xx url   " + url);
                        bundle.putString("url", url);
                        bundle.putString("uuid", "");
                        bundle.putString("title", "导航");
                        StartActivity(WebUrl.class, bundle);
                    }
                }
                break;
            case R.id.rvProduct:
                // The product row opens ActivityProduct with no bundle, so the company id is not
                // passed on.
                StartActivity(ActivityProduct.class);
                break;
            case R.id.rvLianR:
                // Chat needs a login and a non-empty company id, and the peer id is "c_" plus the
                // company id, for example "c_42". If the logged-in user's rid already equals that
                // id, the conversation list opens instead of a chat with itself.
                if (MyApplication.isLogin(context)) {
                    if (MyApplication.isLogin(context)) {
                        if (!mCompanyId.equals("")) {
                            if (UserUntil.getRid(context).equals("c_" + mCompanyId)) {
                                RongIM.getInstance().startConversationList(context);
                            } else {
                                RongIM.getInstance().startPrivateChat(context,
                                        "c_" + mCompanyId,
                                        mEntity.getCompany_info().getName());
                            }
                        }
                    }
                }

                break;
            case R.id.rvLianQQ:
                // The QQ row opens the company's qqurl in WebActivity, with the same extras the
                // profile row uses.
                bundle.putString("title", "QQ客服");
                bundle.putString("uuid", Token.get(context));
                bundle.putString("type", "2");
                bundle.putString("url", mEntity.getCompany_info().getQqurl());
                StartActivity(WebActivity.class, bundle);
                break;
        }
    }

    private void removeCollect() {
        // Deletes the favorite by passing the company id as "ids" with type 3.
        String url = "apps/member/favoriteDel/sign/aggregation/?uuid=" + Token.get(context)
                + "&ids=" + mCompanyId + "&type=3";

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("取消收藏失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log(response);
                Toast("取消收藏");
                mIvCollect.setBackgroundResource(R.mipmap.ic_collectn);
                mEntity.getCompany_info().setSign("未收藏");
            }
        });

    }

    private void addCollect() {
        // Adds the favorite by passing the company id as "id", with the same type 3 that removal
        // uses.
        String url = "apps/member/addCollect/sign/aggregation/?uuid=" + Token.get(context)
                + "&id=" + mCompanyId + "&type=3";

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("收藏失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log(response);
                Toast("收藏成功");
                mIvCollect.setBackgroundResource(R.mipmap.ic_collects);
                mEntity.getCompany_info().setSign("已收藏");
            }
        });
    }
}
