/*
 * Shows a paged list of companies from the aggregation endpoint, with a keyword search and a
 * category picker dialog. initData loads the unfiltered first page and clears keyword and cid. The
 * search button and a category pick reload the list with new filters. Each successful full load
 * goes through setData, which resets page to 1 and installs a fresh adapter and scroll listener;
 * that listener fetches the next page, carrying keyword and cid, when the list comes to rest on
 * its last row. companysEntity is shared by the adapter, the paging callback and item clicks, so
 * row positions and appended pages refer to the same list.
 */
package com.quarevex;

import android.app.Dialog;
import android.os.Bundle;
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
import android.widget.ListView;

import com.activity.ActivityCompany;
import com.adapter.CompanysAdapter;
import com.adapter.DialogItemAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseFragmentTwo;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.CompanysEntity;
import com.entity.DialogItemEntity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class Fragment2 extends BaseFragmentTwo implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
	private CompanysAdapter adapter;
	private DialogItemAdapter itemAdapter;
	private CompanysEntity companysEntity = new CompanysEntity();
	private DialogItemEntity dialogItemEntity = new DialogItemEntity();
	private EditText et_s;
	private Button btn_s,button;
	private ImageView img_s;
	private Dialog menuShowDialog;
	private ListView listviewitem;
	/**
	 * Stays false until a full load succeeds. It is cleared just before each page request and set
	 * back only when a page arrives with items, so only one page request runs at a time, and an
	 * error, a non-1 status or an empty page stops paging until the next full load.
	 */
	private boolean canLoadMore = false;
	/**
	 * page is the number of the last page requested; setData sets it back to 1.
	 */
	private int page = 1, TYPE = 2;
	/** The keyword and the category of the list on screen; later pages carry both. */
	private String keyword = "", cid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setView(R.layout.fragment_2, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		button=new Button(context);
		// initView must run first, because the load callbacks use listView.
		initView();
		initData();
	}

	private void initView() {
		et_s = (EditText) getActivity().findViewById(R.id.et_searchc);
		btn_s = (Button) getActivity().findViewById(R.id.btn_sc);
		img_s = (ImageView) getActivity().findViewById(R.id.cright);
		btn_s.setOnClickListener(this);
		img_s.setOnClickListener(this);
		listView = (ListView) getActivity().findViewById(R.id.listviewfoure);
		// 初始布局
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.menu_dialog_layout, null);
		// Built once and reused for every category pick; only the adapter of its inner list
		// changes per fetch.
		menuShowDialog = new Dialog(getActivity(), R.style.Dialog);
		menuShowDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listviewitem = (ListView) view.findViewById(R.id.dialog_listviews);
	}

	private void initData() {
		startLoad();
		// The first page carries no page parameter; the scroll listener sends page=2 onward.
		String url = "apps/index/company/sign/aggregation/?ID=4";
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast("数据访问失败！");
				stopLoad();
			}

			@Override
			public void onResponse(String response, int id) {
				stopLoad();
				// An error status or an empty list leaves the screen as it was.
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The length test rejects only an empty "list" string; an empty JSON array
					// reads back as "[]", length 2, and passes. A non-1 status and an empty list
					// show different toasts.
					if (jsonObject.getInt("status") != 1 || jsonObject.getString("list").length() < 1) {
						Toast(jsonObject.getInt("status") != 1 ? "数据访问失败！" : "没有数据了哦！");
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Shows the list again if an empty search or category result hid it.
				listView.setVisibility(View.VISIBLE);
				// Clearing the filters keeps later pages of this unfiltered list from carrying an
				// earlier search's keyword or cid.
				keyword = cid = "";
				companysEntity = JSON.parseObject(response,
						CompanysEntity.class);
				setData();
				// Set only after setData, so paging for the new list is armed once its adapter
				// exists.
				canLoadMore = true;
			}
		});
	}

	private void setData() {
		// A new adapter and scroll listener are created on every full load. Each search or
		// category result replaces the previous adapter, and paging starts again.
		page = 1;
		adapter = new CompanysAdapter(getActivity(), companysEntity.getList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (canLoadMore) {
							canLoadMore = false;
							// page is advanced before the request; a failed request leaves it
							// advanced and canLoadMore false.
							page++;
							final String url = "apps/index/company/sign/aggregation/?ID=4"
									+ "&page="
									+ page
									+ "&keyword="
									+ keyword
									+ "&cid=" + cid;
							OkHttpUtils.get().url(url).build()
									.execute(new StringCallback() {
										@Override
										public void onError(Call call,
												Exception e, int id) {
											Toast("数据访问失败！");
										}

										@Override
										public void onResponse(String response,
												int id) {
											JSONObject jsonObject;
											try {
												jsonObject = new JSONObject(
														response);
												int code = jsonObject
														.getInt("status");
												if (code == 1) {
													String listsize = jsonObject
															.getString("list");
													if (listsize.length() < 1) {
														Toast("没有数据了哦！");
													} else {
														CompanysEntity pageentity = JSON
																.parseObject(
																		response,
																		CompanysEntity.class);
														// New rows are appended to companysEntity's list
														// rather than replacing it, so item clicks keep
														// indexing the list the adapter is showing.
														companysEntity
																.getList()
																.addAll(pageentity
																		.getList());
														adapter.notifyDataSetChanged();
														canLoadMore = true;
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});

						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// position indexes companysEntity's list, which setData and the paging callback keep in
		// step with the adapter's rows.
		bundle.putString("id", companysEntity.getList().get(position).getId());
		Log(companysEntity.getList().get(position).getId() + "----00000ID");
		StartActivity(ActivityCompany.class, bundle);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 关闭键盘
		Until.isKeyboard(context, et_s);
		if (id == R.id.btn_sc) {
			// The current rows are cleared before the request, so a failed search leaves the list
			// empty.
			if (companysEntity.getList() != null && companysEntity.getList().size() > 0) {
	            companysEntity.getList().clear();
	            adapter.notifyDataSetChanged();
	        }
			// Stored so that later pages of the search result reuse the keyword; cid is cleared
			// because a plain search ignores any earlier category.
			keyword = et_s.getText().toString().trim();
			cid = "";
			final String url = "apps/index/company/sign/aggregation/?ID=4"
					+ "&keyword=" + keyword;
			OkHttpUtils.get().url(url).build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Toast("数据访问失败！");
						}

						@Override
						public void onResponse(String response, int id) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								int code = jsonObject.getInt("status");
								if (code == 1) {
									String listsize = jsonObject
											.getString("list");
									if (listsize.length() < 1) {
										// An empty result hides the list; the next successful load
										// shows it again.
										listView.setVisibility(View.GONE);
									} else {
										listView.setVisibility(View.VISIBLE);
										TYPE = 2;
										companysEntity = JSON.parseObject(
												response, CompanysEntity.class);
										setData();
										canLoadMore = true;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		// Fetches the categories, fills the dialog's list and shows it; picking a row runs a
		// filtered reload.
		if (id == R.id.cright) {
			String url = "apps/index/companyCategory/sign/aggregation/";
			OkHttpUtils.get().url(url).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					Toast("数据访问失败！");
				}

				@Override
				public void onResponse(String response, int id) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						int code = jsonObject.getInt("status");
						if (code == 1) {
							String listsize = jsonObject.getString("list");
							if (listsize.length() < 1) {
								Toast("没有数据了哦！");
							} else {
								dialogItemEntity = JSON.parseObject(response,
										DialogItemEntity.class);
								itemAdapter = new DialogItemAdapter(
										getActivity(),
										dialogItemEntity.getList());
								listviewitem.setAdapter(itemAdapter);
								showDialog();
								listviewitem
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												if (companysEntity.getList() != null && companysEntity.getList().size() > 0) {
													companysEntity.getList().clear();
													adapter.notifyDataSetChanged();
												}
												// A category pick combines the current search text
												// with the chosen category id, so both filters
												// apply, and later pages carry both.
												keyword = et_s.getText().toString()
														.trim();
												cid = dialogItemEntity
														.getList()
														.get(position).getId();
												String url = "apps/index/company/sign/aggregation/?ID=4"
														+ "&keyword="
														+ keyword
														+ "&cid=" + cid;
												OkHttpUtils
														.get()
														.url(url)
														.build()
														.execute(
																new StringCallback() {
																	// On failure nothing is shown and the dialog stays
																	// open.
																	@Override
																	public void onError(
																			Call call,
																			Exception e,
																			int id) {
																	}

																	@Override
																	public void onResponse(
																			String response,
																			int id) {
																		JSONObject jsonObject;
																		try {
																			jsonObject = new JSONObject(
																					response);
																			int code = jsonObject
																					.getInt("status");
																			if (code == 1) {
																				String listsize = jsonObject
																						.getString("list");
																				if (listsize
																						.length() < 1) {
																					Toast("没有数据了哦！");
																					listView.setVisibility(View.GONE);
																				} else {
																					listView.setVisibility(View.VISIBLE);
																					companysEntity = JSON
																							.parseObject(
																									response,
																									CompanysEntity.class);
																					setData();
																					canLoadMore = true;
																				}
																			}
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																		// The dialog closes after any response, including an
																		// error status or unparsable JSON.
																		menuShowDialog
																				.dismiss();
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

	// 显示Dialog
	private void showDialog() {
		// Sizes the dialog full width and wrap height at offset 0,0, sets its animation, lets an
		// outside touch close it, then shows it.
		Window window = menuShowDialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.Dialog_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		menuShowDialog.onWindowAttributesChanged(wl);
		// 设置点击外围可消失
		menuShowDialog.setCanceledOnTouchOutside(true);
		menuShowDialog.show();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Each time the fragment is shown again the unfiltered list is reloaded, dropping any
			// search or category.
			initData();
		}
	}
}
