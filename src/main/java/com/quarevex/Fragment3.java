/*
 * Builds a screen from one aggregated JSON request and routes taps to other activities.
 * onCreateView inflates the layout and binds mScrollView. onActivityCreated then runs, in this
 * order, initView (finds every other view through the activity), initData (fetches and parses into
 * foneTopEntity) and initClick, and starts a location client that stores latitude and longitude in
 * preferences. A successful response fills the banner, the marquee, the category grid, the theme
 * rows, the horizontal product strip and the recommended grid. Click listeners read foneTopEntity
 * when the tap happens, so they always index the latest response. Showing the fragment again
 * repeats the fetch.
 */
package com.quarevex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activity.ActivityProduct;
import com.activity.MainActivity;
import com.activity.ProductDetail;
import com.activity.WebActivity;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.base.BaseFragmentTwo;
import com.common.Constant;
import com.common.LSharePreference;
import com.common.StatusBarCompat2;
import com.common.Token;
import com.common.Until;
import com.custom.FullyGridLayoutManager;
import com.custom.FullyLinearLayoutManager;
import com.custom.ImageCycleView;
import com.custom.MarqueeView;
import com.custom.RecycerScrollView;
import com.custom.baserecycleviewadapter.BaseQuickAdapter;
import com.custom.baserecycleviewadapter.BaseViewHolder;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.ADInfo;
import com.entity.FoneTopEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import org.unionapp.fsfl.R;

/**
 * context, options, Toast, Log, startLoad, stopLoad, setView and StartActivity are not declared
 * here, so they come from BaseFragmentTwo or its ancestors.
 */
public class Fragment3 extends BaseFragmentTwo {
    private LinearLayout mLinearLayout1, mLinearLayout2;
    private ImageCycleView adview;
    //公告
    private MarqueeView mMarqueeView;
    /**
     * One list is reused for every response: setData clears and refills it, then hands it to
     * adview.
     */
    private ArrayList<ADInfo> infos = new ArrayList<>();
    /**
     * Starts as an empty entity and is replaced on each successful response. The item-click
     * listeners look positions up in it at click time rather than capturing the items.
     */
    private FoneTopEntity foneTopEntity = new FoneTopEntity();
    //    首页类别
    private RecyclerView mRvProductCategory;
    private BaseQuickAdapter<FoneTopEntity.ListBean.CategoryBean> mProductCategory;
    //  资讯
    private RecyclerView mRvArticleSift;
    private BaseQuickAdapter<FoneTopEntity.ListBean.ThemeBean> mArticleSift;
    private RecyclerView mRvCompanyList;
    private BaseQuickAdapter<FoneTopEntity.ListBean.ProductListBean> mCompanyList;
    private RecyclerView mRvProductList;
    private BaseQuickAdapter<FoneTopEntity.ListBean.ProductRecommendBean> mProductList;
    private LinearLayout llzixu, llshanpu, llchanp;
    private ImageView ivSeek;
    /**
     * Each instance assigns itself here in onActivityCreated, so this holds whichever instance ran
     * that step last, until its view is destroyed.
     */
    public static Fragment3 fragment3;
    /**
     * Bound in onCreateView and nulled by ButterKnife.reset in onDestroyView. onResponse treats
     * null as a view that no longer exists, and only a successful response makes it visible.
     */
    @InjectView(R.id.scrollView)
    RecycerScrollView mScrollView;
    /**
     * 黑色状态栏
     */
    public static final int COLOR_DEFAULT_BLACK = Color.parseColor("#000000");
    /**
     * 百度定位管理器
     */
    private LocationClient mLocClient;
    /**
     * 百度定位配置对象
     */
    private LocationClientOption option = new LocationClientOption();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.inject must follow inflation so that R.id.scrollView can be found inside
        // this view.
        View view = setView(R.layout.fragment_3, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置状态栏颜色
        StatusBarCompat2.setStatusBarColor(context, COLOR_DEFAULT_BLACK);
        //将当前实例赋给fragment3，方便在其他地方使用
        fragment3 = this;
        // initView has to come first because initData's callback and initClick both dereference
        // the fields it assigns. Looking the views up through getActivity() works only because the
        // fragment's view is already in the activity's hierarchy by this callback.
        initView();
        initData();
        initClick();
        //定位，经纬度存为"lat"和"lon"
        mLocClient = new LocationClient(context);
        // option is a freshly constructed LocationClientOption with nothing set on it in this
        // file, so the client runs with that object's defaults.
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Concatenating with "" turns each double into its decimal string; for example,
                // 31.23 is stored as "31.23". Each fix overwrites the previous pair.
                LSharePreference.getInstance(context).setString("lat", location.getLatitude() + "");
                LSharePreference.getInstance(context).setString("lon", location.getLongitude() + "");
            }
        });
        // A new client is created and started on every onActivityCreated call.
        mLocClient.start();
    }

    /**
     * Every launch reads Token.get(context) when the tap happens, so a token that changed after
     * setup is still picked up. llshanpu gets no listener here.
     */
    private void initClick() {
        mLinearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到webview页面,求购页面
                Bundle bundle = new Bundle();
                // The query selects the server page. The type string ("4" here, "5" for the other
                // panel) and the title distinguish the two WebActivity launches, which otherwise
                // share the same bundle keys.
                bundle.putString("url", Constant.BASE_URL + "?g=app&m=index&a=need");
                bundle.putString("uuid", Token.get(context));
                bundle.putString("type", "4");
                bundle.putString("title", "求购");
                StartActivity(WebActivity.class, bundle);
            }
        });
        mLinearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到webview页面，供应页面
                Bundle bundle = new Bundle();
                bundle.putString("url", Constant.BASE_URL + "?g=app&m=index&a=supply");
                bundle.putString("uuid", Token.get(context));
                bundle.putString("type", "5");
                bundle.putString("title", "供应");
                StartActivity(WebActivity.class, bundle);
            }
        });
        ivSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(ActivityProduct.class);
            }
        });
        llzixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This depends on the static MainActivity.mainActivity being set. After the
                // fragment switch, the adapter's checked index is set to 0 so the tab highlight
                // matches fragments[0].
                MainActivity.mainActivity.switchFragment(MainActivity.mainActivity.fragments[0], "0");
                MainActivity.mainActivity.adapter.setChecdIndex(0);
            }
        });
        llchanp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(ActivityProduct.class);
            }
        });
    }

    private void initView() {
        // These lookups search the whole activity window, not just this fragment's view.
        mLinearLayout1 = (LinearLayout) getActivity().findViewById(R.id.line1);
        mLinearLayout2 = (LinearLayout) getActivity().findViewById(R.id.line2);
        adview = (ImageCycleView) getActivity().findViewById(R.id.ImageCycleView);
        mMarqueeView = (MarqueeView) getActivity().findViewById(R.id.viewfli);
        mRvProductCategory = (RecyclerView) getActivity().findViewById(R.id.rvcycler);
        mRvArticleSift = (RecyclerView) getActivity().findViewById(R.id.rvZixu);
        mRvCompanyList = (RecyclerView) getActivity().findViewById(R.id.rvshanpu);
        mRvProductList = (RecyclerView) getActivity().findViewById(R.id.rvchanp);
        llzixu = (LinearLayout) getActivity().findViewById(R.id.llzixu);
        llshanpu = (LinearLayout) getActivity().findViewById(R.id.llshanpu);
        llchanp = (LinearLayout) getActivity().findViewById(R.id.llchanp);
        ivSeek = (ImageView) getActivity().findViewById(R.id.IvSeek);
    }

    /**
     * Runs from onActivityCreated and again every time the fragment is shown. Each successful
     * response replaces foneTopEntity and rebuilds every list. On error or an error status only a
     * toast is shown, and the earlier data and adapters stay.
     */
    private void initData() {
        // stopLoad runs on both the error and the response path, so the loading indicator started
        // here is always dismissed once a callback fires.
        startLoad();
        OkHttpUtils
                .get()
                .url("apps/index/index/sign/aggregation/?ID=1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast("数据访问失败！");
                        stopLoad();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The text is logged before any check, so failed and error-status
                        // responses are logged too.
                        Log(response + "-----Fragment1");
                        stopLoad();
                        // A view destroyed meanwhile (mScrollView reset to null) or an error status
                        // leaves everything as it was.
                        if (mScrollView == null) return;
                        // The response is parsed twice, first as a generic object just to read
                        // status. fastjson's getIntValue yields 0 for a missing key, so a body
                        // without status is treated as a failure.
                        if (JSON.parseObject(response).getIntValue("status") != 1) {
                            Toast("数据访问失败！");
                            return;
                        }
                        // The new entity is assigned before the builders run, because every set*
                        // method below reads foneTopEntity.getList().
                        foneTopEntity = JSON.parseObject(response, FoneTopEntity.class);
                        setData();
                        setArticle_list();
                        setProductCategory();
                        setarticle_sift();
                        setCompanyList();
                        setProductList();
                        // The scroll container becomes visible only after all six sections are
                        // built.
                        mScrollView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setProductList() {
        // Every successful response builds a new adapter over the product_recommend list,
        // replacing the previous one on the RecyclerView.
        mProductList = new BaseQuickAdapter<FoneTopEntity.ListBean.ProductRecommendBean>(context, R.layout.recycleview_product_item, foneTopEntity.getList().getProduct_recommend()) {
            @Override
            protected void convert(BaseViewHolder helper, FoneTopEntity.ListBean.ProductRecommendBean item, int position) {
                final ImageView img = helper.getView(R.id.IvImage);
                TextView tvName = helper.getView(R.id.TvName);
                TextView tvPrice = helper.getView(R.id.tv_price);
                TextView tvoPrice = helper.getView(R.id.tvoPrice);
                // The target size is half the screen width minus Until.dip2px(context, 6) on both
                // sides of the square. For example, with a 1080-pixel width and a dip2px result of
                // 18, the image is loaded at 522 by 522, one cell of the two-column grid below.
                ImageSize mimgesize = new ImageSize(Until.getScreenWidth(context) / 2 - Until.dip2px(context, 6), Until.getScreenWidth(context) / 2 - Until.dip2px(context, 6));
                // loadImage is asynchronous and does not bind to a view. The final img captured
                // here receives the bitmap once loading completes.
                ImageLoader.getInstance().loadImage(item.getImg(), mimgesize, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        img.setImageBitmap(loadedImage);
                    }
                });
                tvName.setText(item.getTitle());
                tvPrice.setText("¥ " + item.getPrice());
                // Paint.setFlags replaces the paint's whole flag set with strike-through alone.
                tvoPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        };
        // The two columns match the half-width image size computed in convert.
        mRvProductList.setLayoutManager(new FullyGridLayoutManager(context, 2));
        mRvProductList.setAdapter(mProductList);
        mProductList.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes product_recommend of the current foneTopEntity. Type "2" is the
                // value every ProductDetail launch in this file uses.
                bundle.putString("title", foneTopEntity.getList().getProduct_recommend().get(position).getTitle());
                bundle.putString("uuid", Token.get(context));
                bundle.putString("id", foneTopEntity.getList().getProduct_recommend().get(position).getProduct_id());
                bundle.putString("type", "2");
                StartActivity(ProductDetail.class, bundle);
            }
        });
    }

    private void setCompanyList() {

        mCompanyList = new BaseQuickAdapter<FoneTopEntity.ListBean.ProductListBean>(context, R.layout.recycleview_company_item, foneTopEntity.getList().getProduct_list()) {
            @Override
            protected void convert(BaseViewHolder helper, FoneTopEntity.ListBean.ProductListBean item, int position) {
                ImageView img = helper.getView(R.id.ImImages);
                TextView tvName = helper.getView(R.id.TvNames);
                TextView tvPrice = helper.getView(R.id.tvPrice);
                TextView tvOPrice = helper.getView(R.id.tvOPrice);
                // An empty image URL gets the placeholder as a background instead of a network
                // load.
                if (item.getImg().equals("")) {
                    img.setBackgroundResource(R.mipmap.ic_acquiescent);
                } else {
                    ImageLoader.getInstance().displayImage(item.getImg(), img, options);
                }
                tvName.setText(item.getTitle());
                tvPrice.setText("¥ " + item.getPrice());
                tvOPrice.setText("¥ " + item.getOprice());
                tvOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The text has already been set with a "¥ " prefix, but when the original price is
                // empty the view is hidden instead.
                if (item.getOprice().equals("")) {
                    tvOPrice.setVisibility(View.GONE);
                }
            }
        };
        LinearLayoutManager lin = new LinearLayoutManager(context);
        // Horizontal, so this list scrolls sideways as a single row.
        lin.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCompanyList.setLayoutManager(lin);
        mRvCompanyList.setAdapter(mCompanyList);
        mCompanyList.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // This reads from product_list, the same list the adapter was built over, so
                // adapter positions line up with these indexes.
                bundle.putString("title", foneTopEntity.getList().getProduct_list().get(position).getTitle());
                bundle.putString("uuid", Token.get(context));
                bundle.putString("id", foneTopEntity.getList().getProduct_list().get(position).getProduct_id());
                bundle.putString("type", "2");
                StartActivity(ProductDetail.class, bundle);
            }
        });
    }

    private void setarticle_sift() {
        // Each theme row shows the theme image in slot 1 and up to three of the theme's products
        // in slots 2 to 4.
        mArticleSift = new BaseQuickAdapter<FoneTopEntity.ListBean.ThemeBean>(context, R.layout.recycleview_theme_item, foneTopEntity.getList().getTheme()) {
            @Override
            protected void convert(BaseViewHolder helper, final FoneTopEntity.ListBean.ThemeBean item, int position) {
                ImageView IvImage1 = helper.getView(R.id.IvImage1);
                // This load passes no display options, unlike the other image loads in this file.
                ImageLoader.getInstance().displayImage(item.getTheme_img(), IvImage1);
                ImageView IvImage2 = helper.getView(R.id.IvImage2);
                ImageView IvImage3 = helper.getView(R.id.IvImage3);
                ImageView IvImage4 = helper.getView(R.id.IvImage4);
                final TextView tvTitle1 = helper.getView(R.id.tvTitle1);
                final TextView tvTitle2 = helper.getView(R.id.tvTitle2);
                final TextView tvTitle3 = helper.getView(R.id.tvTitle3);
                final TextView tvPrice1 = helper.getView(R.id.tvPrice1);
                final TextView tvPrice2 = helper.getView(R.id.tvPrice2);
                final TextView tvPrice3 = helper.getView(R.id.tvPrice3);
                final TextView tvOPrice1 = helper.getView(R.id.tvOPrice1);
                final TextView tvOPrice2 = helper.getView(R.id.tvOPrice2);
                final TextView tvOPrice3 = helper.getView(R.id.tvOPrice3);
                setDataItem(item, IvImage2, IvImage3, IvImage4, tvTitle1, tvTitle2, tvTitle3
                        , tvPrice1, tvPrice2, tvPrice3, tvOPrice1, tvOPrice2, tvOPrice3);
                // Listeners are reattached on every bind, so a recycled row's images act on the
                // item currently bound to it.
                setDataItemClick(item, IvImage1, IvImage2, IvImage3, IvImage4);
            }
        };
        // The adapter is attached before the layout manager. Both are replaced on each successful
        // response.
        mRvArticleSift.setAdapter(mArticleSift);
        mRvArticleSift.setLayoutManager(new FullyLinearLayoutManager(context));
    }

    /**
     * Image 1 opens the product list filtered by the theme's category. Images 2, 3 and 4 open the
     * product at index 0, 1 and 2 of item.getProduct(), read when the click happens; a slot with no
     * product does nothing.
     */
    private void setDataItemClick(final FoneTopEntity.ListBean.ThemeBean item, ImageView ivImage1, ImageView ivImage2, ImageView ivImage3, ImageView ivImage4) {
        ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("category", item.getProduct_category_id());
                StartActivity(ActivityProduct.class, bundle);
            }
        });
        ivImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size guard keeps a tap on an empty slot from calling get(0). Slots 3 and 4
                // use the same check with 2 and 3.
                if (item.getProduct().size() < 1) return;
                //商品详情
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getProduct().get(0).getTitle());
                bundle.putString("uuid", Token.get(context));
                bundle.putString("id", item.getProduct().get(0).getProduct_id());
                bundle.putString("type", "2");
                StartActivity(ProductDetail.class, bundle);
            }
        });
        ivImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getProduct().size() < 2) return;
                //商品详情
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getProduct().get(1).getTitle());
                bundle.putString("uuid", Token.get(context));
                bundle.putString("id", item.getProduct().get(1).getProduct_id());
                bundle.putString("type", "2");
                StartActivity(ProductDetail.class, bundle);
            }
        });
        ivImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getProduct().size() < 3) return;
                //商品详情
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getProduct().get(2).getTitle());
                bundle.putString("uuid", Token.get(context));
                bundle.putString("id", item.getProduct().get(2).getProduct_id());
                bundle.putString("type", "2");
                StartActivity(ProductDetail.class, bundle);
            }
        });
    }

    /**
     * Slot n shows product n-1. An empty list leaves every slot as inflated, and a list of more than
     * three products shows its first three.
     */
    private void setDataItem(FoneTopEntity.ListBean.ThemeBean item, ImageView ivImage2, ImageView ivImage3, ImageView ivImage4, TextView tvTitle1, TextView tvTitle2, TextView tvTitle3, TextView tvPrice1, TextView tvPrice2, TextView tvPrice3, TextView tvOPrice1, TextView tvOPrice2, TextView tvOPrice3) {
        // The branches for sizes 1, 2 and 3 or more exclude each other, so exactly one runs for
        // any non-empty list.
        if (item.getProduct().size() > 0) {
            if (item.getProduct().size() == 1) {
                ImageLoader.getInstance().displayImage(item.getProduct().get(0).getImg(), ivImage2);
                tvTitle1.setText(item.getProduct().get(0).getTitle());
                // Each price view is set twice, and the later "¥"-prefixed text is what shows. For
                // example, a price of "99" ends up as "¥99".
                tvPrice1.setText(item.getProduct().get(0).getPrice());
                tvOPrice1.setText(item.getProduct().get(0).getOprice());
                tvPrice1.setText("¥" + item.getProduct().get(0).getPrice());
                tvOPrice1.setText("¥" + item.getProduct().get(0).getOprice());
                tvOPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The empty check runs after the "¥" text is set, so a hidden original-price view
                // still holds the bare "¥".
                if (item.getProduct().get(0).getOprice().equals("")) {
                    tvOPrice1.setVisibility(View.GONE);
                }
            }
            if (item.getProduct().size() == 2) {
                ImageLoader.getInstance().displayImage(item.getProduct().get(0).getImg(), ivImage2);
                ImageLoader.getInstance().displayImage(item.getProduct().get(1).getImg(), ivImage3);
                tvTitle1.setText(item.getProduct().get(0).getTitle());
                tvTitle2.setText(item.getProduct().get(1).getTitle());
                tvPrice1.setText(item.getProduct().get(0).getPrice());
                tvPrice2.setText(item.getProduct().get(1).getPrice());
                tvOPrice1.setText(item.getProduct().get(0).getOprice());
                tvOPrice2.setText(item.getProduct().get(1).getOprice());
                tvPrice1.setText("¥" + item.getProduct().get(0).getPrice());
                tvOPrice1.setText("¥" + item.getProduct().get(0).getOprice());
                tvOPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (item.getProduct().get(0).getOprice().equals("")) {
                    tvOPrice1.setVisibility(View.GONE);
                }
                tvPrice2.setText("¥" + item.getProduct().get(1).getPrice());
                tvOPrice2.setText("¥" + item.getProduct().get(1).getOprice());
                tvOPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (item.getProduct().get(1).getOprice().equals("")) {
                    tvOPrice2.setVisibility(View.GONE);
                }
            }
            // For three or more products, only indexes 0 to 2 are read.
            if (item.getProduct().size() >= 3) {
                ImageLoader.getInstance().displayImage(item.getProduct().get(0).getImg(), ivImage2);
                ImageLoader.getInstance().displayImage(item.getProduct().get(1).getImg(), ivImage3);
                ImageLoader.getInstance().displayImage(item.getProduct().get(2).getImg(), ivImage4);
                tvTitle1.setText(item.getProduct().get(0).getTitle());
                tvTitle2.setText(item.getProduct().get(1).getTitle());
                tvTitle3.setText(item.getProduct().get(2).getTitle());
                tvPrice1.setText(item.getProduct().get(0).getPrice());
                tvPrice2.setText(item.getProduct().get(1).getPrice());
                tvPrice3.setText(item.getProduct().get(2).getPrice());
                tvOPrice1.setText(item.getProduct().get(0).getOprice());
                tvOPrice2.setText(item.getProduct().get(1).getOprice());
                tvOPrice3.setText(item.getProduct().get(2).getOprice());
                tvPrice1.setText("¥" + item.getProduct().get(0).getPrice());
                tvOPrice1.setText("¥" + item.getProduct().get(0).getOprice());
                tvOPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (item.getProduct().get(0).getOprice().equals("")) {
                    tvOPrice1.setVisibility(View.GONE);
                }
                tvPrice2.setText("¥" + item.getProduct().get(1).getPrice());
                tvOPrice2.setText("¥" + item.getProduct().get(1).getOprice());
                tvOPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (item.getProduct().get(1).getOprice().equals("")) {
                    tvOPrice2.setVisibility(View.GONE);
                }
                tvPrice3.setText("¥" + item.getProduct().get(2).getPrice());
                tvOPrice3.setText("¥" + item.getProduct().get(2).getOprice());
                tvOPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (item.getProduct().get(2).getOprice().equals("")) {
                    tvOPrice3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The input is read as seconds and multiplied by 1000 to get milliseconds; for example, "1500"
     * becomes 1500000 ms. Long.parseLong throws NumberFormatException for a null or non-numeric
     * string. The pattern in formats is applied in the default locale and time zone.
     */
    public String TimeStamp2Date(String timestampString, String formats) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat(formats).format(new Date(timestamp));
    }

    private void setProductCategory() {
        // Four columns; each cell shows the category logo and name.
        mProductCategory = new BaseQuickAdapter<FoneTopEntity.ListBean.CategoryBean>(context, R.layout.recycleview_productcategory_item, foneTopEntity.getList().getCategory()) {
            @Override
            protected void convert(BaseViewHolder helper, FoneTopEntity.ListBean.CategoryBean item, int position) {
                ImageView img = helper.getView(R.id.Ivimage);
                TextView tv = helper.getView(R.id.tvTitle);
                ImageLoader.getInstance().displayImage(item.getLogo(), img, options);
                tv.setText(item.getName());
            }
        };
        mRvProductCategory.setLayoutManager(new FullyGridLayoutManager(context, 4));
        mRvProductCategory.setAdapter(mProductCategory);
        mProductCategory.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped category's product_category_id is passed under "category", the same
                // key the theme image 1 click uses for ActivityProduct.
                bundle.putString("category", foneTopEntity.getList().getCategory().get(position).getProduct_category_id());
                StartActivity(ActivityProduct.class, bundle);
            }
        });
    }

    private void setArticle_list() {
        // The marquee gets the article list straight from the entity, and the listener is
        // re-registered on every response.
        mMarqueeView.startWithList(foneTopEntity.getList().getArticle_list());
        mMarqueeView.setOnItemClickLitener(new MarqueeView.OnItemClickLitener() {
            @Override
            public void OnItemClick(String articleId, String url) {
                //跳转到webview页面
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("uuid", Token.get(context));
                bundle.putString("id", articleId);
                bundle.putString("type", "1");
                // The article id and URL come from the marquee callback; the title is fixed.
                bundle.putString("title", "主题");
                StartActivity(WebActivity.class, bundle);
            }
        });
    }

    private void setData() {
        // Clearing first keeps responses from accumulating. For example, three banner entries
        // followed by a response with two leaves two.
        if (infos.size() > 0) {
            infos.clear();
        }
        for (int j = 0; j < foneTopEntity.getList().getJdpic().size(); j++) {
            ADInfo info = new ADInfo();
            info.setId(foneTopEntity.getList().getJdpic().get(j).getJdpic_id());
            info.setThumbnail(foneTopEntity.getList().getJdpic().get(j).getThumbnail());
            info.setUrl(foneTopEntity.getList().getJdpic().get(j).getUrl());
            infos.add(info);
        }
        // Cycling starts only when there is at least one entry, but setImageResources receives the
        // list even when it is empty.
        if (infos.size() > 0) {
            adview.startImageCycle();
        }
        adview.setImageResources(infos, mAdCycleViewListener);
    }

    /**
     * Created with the fragment instance, so the same listener is passed to adview on every
     * setData call.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            //广告界面点击事件
            String url = info.getUrl();
            String itemid = info.getId();
            //跳转到webview页面
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // Banner taps open WebActivity with the entry's own url and id and type "1", the same
            // type the marquee uses, but without a title key.
            bundle.putString("uuid", Token.get(context));
            bundle.putString("id", itemid);
            bundle.putString("type", "1");
            StartActivity(WebActivity.class, bundle);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // This callback lets ImageCycleView delegate loading of each banner image to the
            // shared ImageLoader with the inherited options.
            ImageLoader.getInstance().displayImage(imageURL, imageView, options);// 使用imageLoader加载图片
        }

    };

    /**
     * 显示状态切换时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to shown triggers a fetch; hiding does nothing beyond the superclass
        // call.
        if (!hidden) {//再次显示时重新获取数据
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls mScrollView, which is what a late onResponse checks before touching any
        // view.
        ButterKnife.reset(this);
        // The static reference is cleared only if no newer instance has replaced it.
        if (fragment3 == this) fragment3 = null;
    }
}
