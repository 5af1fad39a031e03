/*
 * Shows an article list whose header is an image carousel, loading articles from one endpoint in
 * three modes: all articles, a keyword search, or a category chosen from a dialog. Each full load
 * parses the reply into newsentity and calls setData, which rebuilds the adapter and carousel and
 * resets page. Scrolling to the last row appends the next page, with the keyword or cid of the
 * current mode. The shared fields TYPE, page, canLoadMore, keyword and cid carry state between
 * these callbacks. Showing the fragment again reloads all articles.
 */
package com.quarevex;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.activity.WebActivity;
import com.adapter.DialogItemAdapter;
import com.adapter.NewsAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseFragmentTwo;
import com.common.Token;
import com.common.Until;
import com.custom.ImageCycleView;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.ADInfo;
import com.entity.DialogItemEntity;
import com.entity.NewsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 资讯
 *
 */
public class Fragment1 extends BaseFragmentTwo implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Starts as an empty entity until the first load replaces it, so the search handler checks
	 * getList() for null before clearing it.
	 */
	private NewsEntity newsentity = new NewsEntity();
	/**
	 * Holds the categories from the last category fetch; dialog row clicks read a cid from its
	 * list by row position.
	 */
	private DialogItemEntity dialogItemEntity = new DialogItemEntity();

	private NewsAdapter adapter;
	private DialogItemAdapter itemAdapter;
	private ListView listviewitem;
	private EditText et_s;
	private Button btn_s;// 搜索
	private ImageView img_s;

	private SwipeRefreshLayout mSwipe = null;
	// 广告图片
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	private ListView listview;
	private ImageCycleView imageCycleView2;
	/**
	 * False until a full load succeeds, so scrolling before the first reply fetches nothing.
	 */
	private boolean canLoadMore = false;
	private int page = 1;
	private int TYPE = 1;// 1 显示全部 2显示搜索 3显示分类
	/**
	 * The keyword of the last search and the cid of the last category pick, reused by page
	 * requests while TYPE is 2 or 3.
	 */
	private String keyword, cid;
	/**
	 * Built once in initView and reused; each category fetch only swaps the adapter of its list.
	 */
	private Dialog menuShowDialog;

	/**
	 * 实例化Fragment1
	 */
	public Fragment1() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Views are found later, in onActivityCreated, through getActivity(), so this layout must
		// be attached to the activity by then.
		return setView(R.layout.fragment_1, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because the initData callback calls setData, which uses
		// listview and imageCycleView2.
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		et_s = (EditText) getActivity().findViewById(R.id.et_searchzx);
		btn_s = (Button) getActivity().findViewById(R.id.btn_szx);
		img_s = (ImageView) getActivity().findViewById(R.id.zxright);
		btn_s.setOnClickListener(this);
		img_s.setOnClickListener(this);

		// The dialog content is inflated once; listviewitem is kept so each category reply can set
		// a new adapter on it.
		View view = getActivity().getLayoutInflater().inflate(R.layout.menu_dialog_layout, null);
		menuShowDialog = new Dialog(getActivity(), R.style.Dialog);
		menuShowDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listviewitem = (ListView) view.findViewById(R.id.dialog_listviews);
		// 轮播对象
		View viewsLv = LayoutInflater.from(getActivity()).inflate(R.layout.listview_heat, null);
		imageCycleView2 = (ImageCycleView) viewsLv.findViewById(R.id.ImageCycleView2);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The carousel keeps a 640:1024 height-to-width ratio; for a 1080 px wide screen, 1080 *
		// 640 = 691200 and 691200 / 1024 = 675 px (integer division truncates). Multiplying first
		// avoids losing precision.
		lp.height = Until.getScreenWidth(context) * 640 / 1024;
		lp.width = Until.getScreenWidth(context);
		imageCycleView2.setLayoutParams(lp);
		listview = (ListView) getActivity().findViewById(R.id.listviewsecond);
		// The header is added before any setAdapter call, and it shifts every article row down by
		// one position (see onItemClick).
		listview.addHeaderView(viewsLv);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the header, so with only the header and no articles, a
					// count of 1 and a last visible position of 0 also reach this branch.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// canLoadMore gates paging. It is cleared before a page request and set again
						// only after a page is appended, so only one page request runs at a time.
						// After a "no more data" reply it stays false and stops further paging
						// until a new full load sets it.
						if (canLoadMore) {
							canLoadMore = false;
							// The first page is fetched without a page parameter and setData sets
							// page back to 1, so the first scroll to the bottom asks for page 2.
							page++;
							String url = null;
							// TYPE is 1 after a plain load, 2 after a search that returned articles
							// (later pages carry its keyword) and 3 after a category pick
							// (later pages carry its cid).
							if (TYPE == 1) {
								url = "apps/index/article/sign/aggregation/?ID=2&page=" + page;
							} else if (TYPE == 2) {
								url = "apps/index/article/sign/aggregation/?ID=2&page=" + page + "&keyword=" + keyword;
							} else if (TYPE == 3) {
								url = "apps/index/article/sign/aggregation/?ID=2&page=" + page + "&cid=" + cid;
							}

							// page has already been incremented and canLoadMore cleared, so a
							// failed request leaves paging stopped until the next full load sets
							// canLoadMore again.
							OkHttpUtils.get().url(url).build().execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									Toast("数据访问失败！");
								}

								@Override
								public void onResponse(String s, int id) {

									try {
										JSONObject jsonObject = new JSONObject(s);
										int code = jsonObject.getInt("status");
										if (code == 1) {
											// getString returns the text form of "list", which is
											// shorter than 1 only when "list" is an empty string.
											String listsize = jsonObject.getString("list");

											if (listsize.length() < 1) {
												Toast( "没有数据了哦！");
											} else {
												String jdar = jsonObject.getJSONObject("list").getString("article");
												
												// The server marks the end of the data by sending
												// "article" as the string false instead of an array.
												if ("false".equals(jdar)) {
													Toast("没有数据了哦！");
												} else {
													// The whole reply is parsed, but only its articles
													// are appended; banner images in later pages are
													// ignored.
													NewsEntity pageentity = JSON.parseObject(s, NewsEntity.class);
													newsentity.getList().getArticle().addAll(pageentity.getList().getArticle());
													adapter.notifyDataSetChanged();
													canLoadMore = true;
												}
											}
										}
									} catch (JSONException e) {
										// A malformed reply leaves canLoadMore false, so paging
										// stops.
										e.printStackTrace();
									}
								}
							});
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 请求数据
	 */
	private void initData() {
		// Every reply or failure calls stopLoad, so the loading state set here always ends.
		startLoad();
		OkHttpUtils.get().url("apps/index/article/sign/aggregation/?ID=2").build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast("数据访问失败！");
				stopLoad();

			}

			@Override
			public void onResponse(String response, int id) {
				stopLoad();
				// An error status or an empty list ("article" false) leaves the screen as it was.
				try {
					JSONObject jsonObject = new JSONObject(response);
					// If "list" is not a JSON object, getJSONObject throws, and the catch below
					// returns without changing the screen.
					if (jsonObject.getInt("status") != 1 || "false".equals(jsonObject.getJSONObject("list").getString("article"))) {
						Toast(jsonObject.getInt("status") != 1 ? "数据访问失败！" : "没有数据了哦！");
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// A full load replaces the whole entity, and setData builds a new adapter for it.
				// Paging is enabled only after that; it shows the list an empty search hid.
				listview.setVisibility(View.VISIBLE);
				TYPE = 1;
				newsentity = JSON.parseObject(response, NewsEntity.class);
				setData();
				canLoadMore = true;
			}

		});

	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Every caller passes a fresh first page, so the page counter restarts here and the next
		// scroll asks for page 2.
		page = 1;
		// 广告图片
		infos.clear();
		// Later pages are added to newsentity's article list and then shown by calling
		// notifyDataSetChanged on this adapter.
		adapter = new NewsAdapter(getActivity(), newsentity.getList().getArticle());
		listview.setAdapter(adapter);
		// Each banner entry's id, thumbnail and URL are copied into an ADInfo; infos was cleared
		// first, so repeated loads do not duplicate banners.
		for (int j = 0; j < newsentity.getList().getJdpic().size(); j++) {
			ADInfo info = new ADInfo();
			info.setId(newsentity.getList().getJdpic().get(j).getId());
			info.setThumbnail(newsentity.getList().getJdpic().get(j).getThumbnail());
			info.setUrl(newsentity.getList().getJdpic().get(j).getUrl());
			infos.add(info);
		}

		// The carousel gets a new image set and starts cycling again on every full load.
		imageCycleView2.setImageResources(infos, mAdCycleViewListener);
		imageCycleView2.startImageCycle();
	}

	/**
	 * 轮播图点击
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {

			// Opens the banner's URL in WebActivity with the same bundle keys that an article
			// click uses.
			String url = info.getUrl();
			String itemid = info.getId();
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", "资讯");
			bundle.putString("uuid", Token.get(context));
			bundle.putString("id", itemid);
			bundle.putString("type", "1");
			StartActivity(WebActivity.class, bundle);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView, options);
		}
	};

	private void showDialog() {
		// The dialog window is stretched to the full screen width at x = 0, y = 0. The changed
		// attributes are applied through onWindowAttributesChanged before show.
		Window window = menuShowDialog.getWindow();
		window.setWindowAnimations(R.style.Dialog_animstyle);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		menuShowDialog.onWindowAttributesChanged(params);
		// A tap outside the dialog closes it without starting a category load.
		menuShowDialog.setCanceledOnTouchOutside(true);
		menuShowDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The list has the carousel view as header at position 0, so article rows start at
		// position 1 and are shifted back by one to index the article list; the header opens nothing.
		if (position < 1) return;
		// Example: a tap on list position 3 opens the article at index 2.
		String itemid = newsentity.getList().getArticle().get(position - 1).getId();
		String url = newsentity.getList().getArticle().get(position - 1).getUrl();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("uuid", Token.get(context));
		bundle.putString("id", itemid);
		bundle.putString("type", "1");
		bundle.putString("title", "资讯");
		StartActivity(WebActivity.class, bundle);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		imageCycleView2.pushImageCycle();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		imageCycleView2.pushImageCycle();
	}

	@Override
	public void onClick(View v) {
		// The two id checks are independent ifs; a view matches at most one of them.
		int id = v.getId();
		// 搜索
		if (id == R.id.btn_szx) {
			Until.isKeyboard(context, et_s);
			// The old articles and banners are cleared before the request only when banners are
			// present; after a reply with no banners, the old rows stay until the new reply
			// arrives.
			if (newsentity.getList() != null) {
				if (newsentity.getList().getJdpic().size() > 0) {
					newsentity.getList().getJdpic().clear();
					newsentity.getList().getArticle().clear();
					adapter.notifyDataSetChanged();
				}
			}
			// The keyword is trimmed, and an empty keyword is still sent as the keyword parameter.
			keyword = et_s.getText().toString().trim();
			OkHttpUtils.get().url("apps/index/article/sign/aggregation/?ID=2").addParams("keyword", keyword).build().execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					Toast("数据访问失败！");
				}

				@Override
				public void onResponse(String response, int id) {

					try {
						JSONObject jsonObject = new JSONObject(response);
						int code = jsonObject.getInt("status");
						if (code == 1) {
							String listsize = jsonObject.getString("list");
							// "list" is read as an object before its length is checked, so a reply
							// whose list is not an object throws and changes nothing.
							String jdar = jsonObject.getJSONObject("list").getString("article");
							
							if (listsize.length() < 1) {
								Toast("没有数据了哦！");
								// Hiding the list also hides the carousel header; the next
								// successful load makes it visible again.
								listview.setVisibility(View.GONE);
							} else {
								
								if ("false".equals(jdar)) {
									Toast("没有数据了哦！");
									listview.setVisibility(View.GONE);
								} else {
									listview.setVisibility(View.VISIBLE);
									// TYPE 2 makes later page requests carry this keyword.
									TYPE = 2;
									newsentity = JSON.parseObject(response, NewsEntity.class);
									setData();
									canLoadMore = true;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		if (id == R.id.zxright) {
			// Categories are fetched again on each tap; the dialog opens only when the category
			// list is not empty.
			OkHttpUtils.get().url("apps/index/articleCategory/sign/aggregation/").build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					Toast("数据访问失败！");
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int code = jsonObject.getInt("status");
						if (code == 1) {
							String listsize = jsonObject.getString("list");

							if (listsize.length() < 1) {
								Toast("没有数据了哦！");
							} else {
								dialogItemEntity = JSON.parseObject(response, DialogItemEntity.class);
								itemAdapter = new DialogItemAdapter(getActivity(), dialogItemEntity.getList());
								listviewitem.setAdapter(itemAdapter);
								showDialog();
								// The row listener is replaced on every fetch, so it always reads
								// from the dialogItemEntity of the latest reply.
								listviewitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// This assumes a loaded article list, because
										// newsentity.getList() is used without a null check.
										newsentity.getList().getArticle().clear();
										newsentity.getList().getJdpic().clear();
										if (adapter != null) adapter.notifyDataSetChanged();
										// The dialog list has no header, so the row position
										// indexes the category list directly.
										cid = dialogItemEntity.getList().get(position).getId();
										OkHttpUtils.get().url("apps/index/article/sign/aggregation/?ID=2").addParams("cid", cid).build().execute(new StringCallback() {

											@Override
											public void onError(Call call, Exception e, int id) {
												Toast("数据访问失败！");
											}

											@Override
											public void onResponse(String response, int id) {
												try {
													JSONObject jsonObject = new JSONObject(response);
													int code = jsonObject.getInt("status");
													if (code == 1) {
														String listsize = jsonObject.getString("list");
														String jdar = jsonObject.getJSONObject("list").getString("article");
														
														if (listsize.length() < 1) {
															Toast("没有数据了哦！");
															listview.setVisibility(View.GONE);
														} else {
														
															if ("false".equals(jdar)) {
																Toast("没有数据了哦！");
																listview.setVisibility(View.GONE);
															} else {
																listview.setVisibility(View.VISIBLE);
																TYPE = 3;
																newsentity = JSON.parseObject(response, NewsEntity.class);
																setData();
																canLoadMore = true;
															}
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
												// The dialog closes after any reply, even a failed
												// parse, but stays open when the request itself
												// fails.
												menuShowDialog.dismiss();
											}
										});
									}

								});
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			});

		}

	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log(hidden+"----000");
		// Each time the fragment is shown again, all articles are reloaded and TYPE returns to 1,
		// dropping any search or category view.
		if (hidden == false) {
			initData();
		}
	}

}
