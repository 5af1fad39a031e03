/*
 * Shows one product's detail screen and lets the user add it to the cart, buy it, bookmark it,
 * share it, chat with its shop or open its comment, company and web-detail pages. onCreate binds
 * the views, then initData reads the product "id" from the launch extras and requests the detail.
 * The response fills the labels, carousel, logo and bookmark button, and stores the parsed entity
 * plus the shop's rid and name. The click handlers read that shared state, so the ones that need
 * entity return early until it is set. The launch extras are kept in the bundle field and read
 * again later by collec and share.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.MyApplication;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.common.Until;
import com.common.UserUntil;
import com.custom.ImageCycleView;
import com.custom.NumChangeButton;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.ADInfo;
import com.entity.ProductDetailENtity;
import com.quarevex.SerializableMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * The layout's onClick attributes are assumed to call the public methods that take a View, since
 * nothing in this class registers them.
 */
public class ProductDetail extends BaseActivity {

	private ImageCycleView imageCycleView;
	/**
	 * Stays null until a detail response is parsed; com, talk and pro check it before use.
	 */
	private ProductDetailENtity entity;
	private TextView tv_name,tv_shortName,tv_price,tv_talk,tv_comName;
	private ImageView iv_com;
	private NumChangeButton btn_num;
	private Button btn_coll;
	private Bundle bundle;
	/**
	 * Quantity as text, sent by add; it starts from the counter's value and is updated by its
	 * listener.
	 */
	private String num;
	/**
	 * Decides whether collec adds or removes the bookmark; it changes only when the server answers
	 * with status 1.
	 */
	private boolean isColl = false;
	private String proId;
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();

	private String mCompanyId = "";
	/**
	 * Shop id from the product info; the contact click does nothing while it is empty.
	 */
	private String rid = "";
	private String name = "";

	@InjectView(R.id.mWebView)
	WebView mWebView;
	/** 自定义融云联系人头像 */
	private ImageView mContactimg;

	/**
	 * initView must run before initData, because initData reads btn_num and its response writes to
	 * the views found there. initBar must set the inherited toolbar before the response renames
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_prodetail,true);
		initBar();
		initView();
		initData();
		initClick();
	}

	private void initClick() {
		mContactimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat target is "c_" plus the shop's company id, and that is compared with
				// the current user's rid to spot the user's own shop.
				Log(rid + "--" + name);

				if (MyApplication.isLogin(context)) {
					if (MyApplication.isLogin(context)) {
						if (!rid.equals("")) {
							// 自己的店铺打开会话列表，否则与店铺私聊
							if (UserUntil.getRid(context).equals("c_" + rid)) {
								RongIM.getInstance().startConversationList(context);
							} else {
								RongIM.getInstance().startPrivateChat(context, "c_" + rid, name);
							}
						}
					}
				}
			}
		});
	}



	@SuppressWarnings("deprecation")
	private void initBar() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Stored only here; the other handlers in this class never read mCompanyId.
			mCompanyId = bundle.getString("companyid");
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("商品详情");
		toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
		toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
		toolbar.setNavigationIcon(R.mipmap.right_too);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The menu item switches the main activity to fragment index 3, marks index 3 in its
		// adapter and closes this screen; the listener returns false either way.
		toolbar.inflateMenu(R.menu.menu_shop);

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.menu_shop){
					MainActivity.mainActivity.switchFragment(MainActivity.mainActivity.fragments[3],"3");
					MainActivity.mainActivity.adapter.setChecdIndex(3);
					finish();
				}
				return false;
			}
		});
	}
	
	private void initView() {
		//自定义一个融云关联ID的头像
		mContactimg = (ImageView)findViewById(R.id.contactimg);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_shortName = (TextView) findViewById(R.id.tv_nameshort);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_talk = (TextView) findViewById(R.id.tv_talk);
		tv_comName = (TextView) findViewById(R.id.tv_com);
		iv_com = (ImageView) findViewById(R.id.img_com);
		imageCycleView = (ImageCycleView) findViewById(R.id.ImageCycleView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Height is width*640/1024 in integer pixels: a 1080 px wide screen gives 1080*640/1024 =
		// 675 px.
		lp.height = Until.getScreenWidth(context)*640/1024;
		lp.width = Until.getScreenWidth(context);
		imageCycleView.setLayoutParams(lp);
		btn_coll = (Button) findViewById(R.id.btn_coll);
		btn_num = (NumChangeButton) findViewById(R.id.btn_num);
		btn_num.setOnNumChangeListener(new NumChangeButton.OnNumChangeListener() {
			
			@Override
			public void OnNumChange(String num) {
				ProductDetail.this.num = num;
			}
		});
	}
	
	private void initData() {
		startLoad();
		Intent intent = getIntent();
		bundle = intent.getExtras();
		if (bundle!=null) {
			proId = bundle.getString("id");
			Log(proId);
		}
		// The listener fires only when the count changes, so num is seeded from the counter's
		// starting value here.
		num = btn_num.getNum()+"";
		OkHttpUtils
		.get()
		.url("apps/product/detail/sign/aggregation/")
		.addParams("product_id", proId).addParams("uuid", Token.get(context))
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						stopLoad();
						Toast("数据获取失败");
					}

					@Override
					public void onResponse(String response, int id) {
						stopLoad();
						Log(response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject json = jsonObject.getJSONObject("list");
							// pic_list's text form picks the branch. Non-empty text maps the whole
							// response to the entity and fills the carousel. Empty text hides the
							// carousel and reads the fields straight from the JSON.
							Object object = json.get("pic_list");
							if (object.toString().length() > 0) {

								entity = JSON.parseObject(response,
										ProductDetailENtity.class);
								if (entity.getStatus() == 1) {
									// rid and name are set only in this branch. They are what the
									// contact icon's click handler uses.
									rid = entity.getList().getProduct_info().getCompany_id();
									name = entity.getList().getProduct_info().getCompany_name();
									toolbar.setTitle(entity.getList().getProduct_info().getTitle() + "");
									tv_name.setText(entity.getList()
										.getProduct_info().getTitle() + "");

									tv_shortName.setText(entity.getList()
										.getProduct_info().getShort_title()
										+ "");

									tv_price.setText("￥"
										+ entity.getList().getProduct_info()
										.getPrice() + "");

									tv_comName.setText(entity.getList().getProduct_info()
										.getCompany_name() + "");

									tv_talk.setText(entity.getList().getCount() + "条评论");

									// Each picture string becomes one carousel entry, appended to
									// infos in server order.
									for (int i = 0; i < entity.getList().getPic_list().size(); i++) {
										ADInfo adInfo = new ADInfo();
										adInfo.setThumbnail(entity.getList().getPic_list().get(i));
										infos.add(adInfo);
									}
									imageCycleView.setImageResources(infos, mAdCycleViewListener);
									ImageLoader.getInstance().displayImage(Constant.BASE_URL + entity.getList()
										.getProduct_info().getCompany_logo(), iv_com,options);

									// Any sign value other than the exact "未收藏" text counts as
									// already bookmarked.
									if (entity.getList().getSign().equals("未收藏")) {
										isColl = false;
										btn_coll.setBackgroundResource(R.mipmap.colln);
									} else {
										isColl = true;
										btn_coll.setBackgroundResource(R.mipmap.collp);
									}
								} else {
									Toast("数据解析失败");
								}
							} else {
								imageCycleView.setVisibility(View.GONE);
								// The entity is still parsed here, so com, talk and pro work and
								// the logo URL can be read from it.
								entity = JSON.parseObject(response,ProductDetailENtity.class);
								if (jsonObject.getInt("status") == 1) {
									JSONObject list = jsonObject
											.getJSONObject("list");
									JSONObject product_info = list
											.getJSONObject("product_info");

									tv_name.setText(product_info
											.getString("title") + "");

									tv_shortName.setText(product_info
											.getString("short_title") + "");

									tv_price.setText("￥"
											+ product_info.getString("price")
											+ "");

									tv_comName.setText(product_info
											.getString("company_name") + "");
									tv_talk.setText(list.getString("count")
											+ "条评论");
									// Unlike the picture branch, the logo here is loaded without
									// the shared display options.
									ImageLoader.getInstance().displayImage(Constant.BASE_URL + entity.getList()
										.getProduct_info().getCompany_logo(), iv_com);

									if (list.getString("sign").equals("未收藏")) {
										isColl = false;
										btn_coll.setBackgroundResource(R.mipmap.colln);
									} else {
										isColl = true;
										btn_coll.setBackgroundResource(R.mipmap.collp);
									}
								} else {
									Toast("数据解析失败");
								}
							}
						} catch (Exception e) {
							Log(e.getMessage());
						}
					}
				});

	}

	/**
	 * Posts the product id, the current quantity and type "1". The server's info text is toasted
	 * whatever the status. The main activity's cart count is refreshed after any response, even
	 * one that fails to parse.
	 */
	public void add(View view) {
		if (MyApplication.isLogin(context)) {
			final String url = "apps/cart/addcart/sign/aggregation/";
			Map<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("id", proId);
			mapParams.put("nums", num);
			mapParams.put("type", "1");
			mapParams.put("uuid", Token.get(context));
			OkHttpUtils.post().url(url).params(mapParams)
			.build().execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					Toast.makeText(context, "数据访问失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getInt("status") == 1) {
							Toast(jsonObject.getString("info"));
						} else {
							Toast(jsonObject.getString("info"));
						}
					} catch (Exception e) {

					}
					MainActivity.mainActivity.adapter.getShoppingNums();
				}
			});
		}
	}

	/**
	 * Sends the order screen a one-entry map of product id to quantity. proId must be numeric
	 * text, or Integer.parseInt throws.
	 */
	public void buy(View view) {
		if (MyApplication.isLogin(context)) {
			Map<Integer, Integer> lists = new HashMap<Integer, Integer>();
			lists.put(Integer.parseInt(proId), btn_num.getNum());
			SerializableMap tmpmap = new SerializableMap();
			tmpmap.setMap(lists);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", tmpmap);
			StartActivity(Submit_Orders.class, bundle);
		}
	}

	public void com(View view) {
		// Nothing to open until the detail has loaded.
		if (entity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		String id = entity.getList().getComment_url().replace("http://shop.example/app/?g=app&m=product&a=comment&appsign=1&appdetail=1&id=", "");
		Log(id + "---id");
		// The company page is opened with the product's company id from the parsed entity.
		bundle.putString("id", entity.getList().getProduct_info().getCompany_id());
		StartActivity(ActivityCompany.class,bundle);
	}
	
	/**
	 * The comment page opens in WebActivity with type "0"; pro uses WebDetail with type "1" and
	 * the product's own URL.
	 */
	public void talk(View view) {
		// Nothing to open until the detail has loaded.
		if (entity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("uuid", Token.get(context));
		bundle.putString("title",entity.getList().getProduct_info().getTitle());
		bundle.putString("type", "0");
		bundle.putString("url", entity.getList().getComment_url());
		StartActivity(WebActivity.class, bundle);
	}

	public void pro(View view) {
		// Nothing to open until the detail has loaded.
		if (entity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("token", Token.get(context));
		bundle.putString("title",entity.getList().getProduct_info().getTitle());
		bundle.putString("type", "1");
		bundle.putString("id", entity.getList().getProduct_info().getId());
		bundle.putString("url", entity.getList().getUrl());
		StartActivity(WebDetail.class, bundle);
	}

	/**
	 * Only a status of 1 flips isColl and the button image, so a failed request leaves the shown
	 * state unchanged. The bookmark title comes from the launch extras, not from the loaded
	 * detail.
	 */
	public void collec(View view) {
		if (MyApplication.isLogin(context)) {
			if (!isColl) {
				OkHttpUtils
						.get()
						.url("apps/member/addCollect/sign/aggregation/")
						.addParams("id", proId)
						.addParams("title", bundle.getString("title"))
						.addParams("uuid", Token.get(context))
						.addParams("type", "2").build()
						.execute(new StringCallback() {

							@Override
							public void onError(Call call, Exception e, int id) {
								Toast("数据获取失败");
								Log(call+"--"+e+"--"+id);
							}

							@Override
							public void onResponse(String response, int id) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (jsonObject.getInt("status") == 1) {
										Toast(jsonObject.getString("info"));
										isColl = true;
										btn_coll.setBackgroundResource(R.mipmap.collp);
									} else {
										Toast(jsonObject.getString("info"));
									}
								} catch (Exception e) {

								}
							}
						});
			} else {
				OkHttpUtils
						.get()
						.url("apps/member/favoriteDel/sign/aggregation/")
						.addParams("ids", proId)
						.addParams("uuid", Token.get(context))
						.addParams("type", "2").build()
						.execute(new StringCallback() {

							@Override
							public void onError(Call call, Exception e, int id) {
								Toast("数据获取失败");
							}

							@Override
							public void onResponse(String response, int id) {
								Log(response);
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (jsonObject.getInt("status") == 1) {
										Toast(jsonObject.getString("info"));
										isColl = false;
										btn_coll.setBackgroundResource(R.mipmap.colln);
									} else {
										Toast(jsonObject.getString("info"));
									}
								} catch (Exception e) {

								}
							}
						});
			}
		}
	}

	/**
	 * The share text and target URL are the "title" and "url" launch extras. The dialog is the
	 * inherited one, set on the share library's config before opening.
	 */
	public void share(View view) {
		// 设置dialog
		Config.dialog = dialog;
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[2];
		displaylist[0] = SHARE_MEDIA.WEIXIN;
		displaylist[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
		UMImage image = new UMImage(this, R.mipmap.logo);//资源文件
		new ShareAction(this).setDisplayList(displaylist)
				.withText(bundle.getString("title"))
				.withTitle("产品分享")
				.withTargetUrl(
						bundle.getString("url"))
				.withMedia(image)
				.open();
	}

	/**
	 * Built at construction, so it already exists when the response hands it to the carousel.
	 * displayImage loads each thumbnail URL as given, without the BASE_URL prefix the logo gets.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			Log(imageURL);
			ImageLoader.getInstance().displayImage(imageURL, imageView);// 使用ImageLoader加载图片
		}
	};

	/**
	 * The carousel is paused while the screen is hidden and restarted when it returns.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		imageCycleView.pushImageCycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageCycleView.startImageCycle();
	}
}
