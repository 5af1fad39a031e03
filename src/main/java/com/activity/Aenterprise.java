/*
 * Browses a paged company list from a single endpoint with ID=4, narrowed by a typed keyword or by
 * a category chosen in a popup dialog. Each new query replaces mEnterproseEntity and calls
 * setData, which resets page to 1, builds a fresh adapter and re-registers the scroll listener.
 * Scrolling to the end then fetches the next page using the mode stored in TYPE together with
 * keyword or cid. canLoadMore is shared by every request path: it is cleared while a page is in
 * flight and set again only when rows arrive. Tapping a row opens WebActivity with that company's
 * url and name.
 */
package com.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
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

import com.adapter.DialogItemAdapter;
import com.adapter.EnterprisesAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Token;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.DialogItemEntity;
import com.entity.EnterproseEntity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * Acts as both the button listener (search and category) and the company-row listener.
 */
public class Aenterprise extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView,listviewitem;
    private EnterprisesAdapter adapter;
    private Button btn_s;
    private EditText et_s;
    private Dialog menuShowDialog;
    /**
     * Holds the rows currently shown; search, category pick and paging all mutate or replace it.
     */
    private EnterproseEntity mEnterproseEntity = new EnterproseEntity();
    private DialogItemEntity dialogItemEntity = new DialogItemEntity();
    private DialogItemAdapter itemAdapter;
    /**
     * Starts false so no paging happens before the first list has been set.
     */
    private boolean canLoadMore = false;
    /**
     * Page of the most recent request; setData resets it to 1 and each load-more increments it
     * before building the URL.
     */
    private int page = 1;
    /**
     * Kept between requests so load-more can repeat the last search term or category id.
     */
    private String keyword, cid;
    /**
     * 1 pages without a keyword; 2 pages with the searched keyword; 3 pages the picked category
     * (cid). Only a keyword search or a category pick that returns rows sets 2 or 3.
     */
    private int TYPE = 1;
    private ImageView img_s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aenterprise);
        initView();
        initData();


    }

    private void initView() {
        et_s = (EditText) findViewById(R.id.aet_searchp);
        btn_s = (Button) findViewById(R.id.abtn_sp);
        img_s = (ImageView) findViewById(R.id.apright);
        btn_s.setOnClickListener(this);
        img_s.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.alistviewthree);


        // The category dialog is built once here with its own list view and is reused for every
        // category pick.
        View view = getLayoutInflater().inflate(R.layout.menu_dialog_layout, null);
        menuShowDialog = new Dialog(this, R.style.Dialog);

        menuShowDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listviewitem = (ListView) view.findViewById(R.id.dialog_listviews);

    }

    private void initData() {
        // The first page is requested without a page parameter; the next page load asks for
        // page=2.
        String url = "apps/index/company/sign/aggregation/?ID=4";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("数据访问失败！");
            }

            @Override
            public void onResponse(String s, int id) {
                // Only status 1 with rows replaces the entity. canLoadMore is set only after
                // setData, so paging cannot start before the adapter exists.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 1 && jsonObject.getString("list").length() > 0) {
                        mEnterproseEntity = JSON.parseObject(s, EnterproseEntity.class);
                        setData();
                        canLoadMore = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        // Every fresh query starts at page 1. For example, after a keyword search the next
        // scroll-end request asks for page=2 with that keyword.
        page = 1;
        adapter = new EnterprisesAdapter(Aenterprise.this, mEnterproseEntity.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once the list stops at its last item
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Fires only when the scroll settles with the last row visible, so one fling
                    // to the end triggers a single request.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (canLoadMore) {
                            // Cleared before the request so repeated idle events at the bottom
                            // cannot send duplicate page requests. On an error or an empty page it
                            // stays false, and no further pages load until a new query succeeds.
                            canLoadMore = false;
                            // page is incremented before the request and is not rolled back if the
                            // request fails.
                            page++;
                            String url = null;
                            if (TYPE == 1) {
                                url = "apps/index/company/sign/aggregation/?ID=4&page=" + page;
                            } else if (TYPE == 2) {
                                url = "apps/index/company/sign/aggregation/?ID=4&page=" + page + "&keyword=" + Uri.encode(keyword) + "";
                            } else if (TYPE == 3) {
                                url = "apps/index/company/sign/aggregation/?ID=4&page=" + page + "&cid=" + cid;
                            }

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
                                            String listsize = jsonObject.getString("list");
                                            if (listsize.length() < 1) {
                                                Toast("没有数据了哦！");
                                            } else {
                                                EnterproseEntity pageentity = JSON.parseObject(s, EnterproseEntity.class);
                                                // New rows are appended to the entity's list and the
                                                // adapter built from that list is notified, keeping
                                                // earlier rows in place.
                                                mEnterproseEntity.getList().addAll(pageentity.getList());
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Keyword search: a new query that, on success, resets paging through setData with TYPE 2.
        if (id == R.id.abtn_sp) {

            Until.isKeyboard(context, et_s);
            // The current rows are dropped, and the adapter told, before the search is sent. If
            // the search fails, the list stays empty.
            if (mEnterproseEntity.getList() != null && mEnterproseEntity.getList().size() > 0) {
                mEnterproseEntity.getList().clear();
                adapter.notifyDataSetChanged();
            }
            // The keyword is trimmed, and Uri.encode escapes it for the query string; for example
            // "a b" is sent as "a%20b".
            keyword = et_s.getText().toString().trim();
            String url = "apps/index/company/sign/aggregation/?ID=4&keyword=" + Uri.encode(keyword) + "";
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
                            String listsize = jsonObject.getString("list");
                            if (listsize.length() < 1) {
                                Toast("没有数据了哦！");
                                // An empty result hides the list entirely; the next non-empty
                                // search or category result shows it again.
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                TYPE = 2;
                                mEnterproseEntity = JSON.parseObject(s, EnterproseEntity.class);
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
        // Category button: fetches the category list, fills the dialog with it and shows it.
        // Picking an entry then runs a filtered query.
        if (id == R.id.apright) {
            String url = "apps/index/companyCategory/sign/aggregation/";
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
                            String listsize = jsonObject.getString("list");
                            if (listsize.length() < 1) {
                                Toast("没有数据了哦！");
                            } else {
                                dialogItemEntity = JSON.parseObject(s, DialogItemEntity.class);
                                // A new adapter is built each time the button is pressed, so the
                                // dialog always shows the latest categories.
                                itemAdapter = new DialogItemAdapter(getApplicationContext(), dialogItemEntity.getList());
                                listviewitem.setAdapter(itemAdapter);
                                showDialog();
                                listviewitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Rows are dropped before the filtered request. The
                                        // adapter may still be null if no list has been set yet,
                                        // hence the check.
                                        mEnterproseEntity.getList().clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The picked category's id is kept in cid so load-more can
                                        // repeat it in TYPE 3.
                                        cid = dialogItemEntity.getList().get(position).getId();
                                        String url = "apps/index/company/sign/aggregation/?ID=4&cid=" + cid + "";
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
                                                        String listsize = jsonObject.getString("list");
                                                        if (listsize.length() < 1) {
                                                            Toast("没有数据了哦！");
                                                            listView.setVisibility(View.GONE);
                                                        } else {
                                                            listView.setVisibility(View.VISIBLE);
                                                            TYPE = 3;
                                                            mEnterproseEntity = JSON.parseObject(s, EnterproseEntity.class);
                                                            setData();
                                                            canLoadMore = true;
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The dialog closes after any reply, including a
                                                // non-1 status or bad JSON, but stays open if the
                                                // request itself fails.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row at the tapped position from the current entity list, which is the list the
        // adapter was built from.
        String url = mEnterproseEntity.getList().get(position).getUrl();
        String name = mEnterproseEntity.getList().get(position).getName();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("uuid", Token.get(getApplicationContext()));
        bundle.putString("title", name);
        // WebActivity receives the company url, the user's token as uuid, the name as title and a
        // fixed type of "3".
        bundle.putString("type", "3");
        StartActivity(WebActivity.class, bundle);
    }

    private void showDialog() {


        // Pins the dialog window at offset 0,0, full width and content height, then shows it with
        // its animation; a touch outside dismisses it.
        Window window = menuShowDialog.getWindow();
        window.setWindowAnimations(R.style.Dialog_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuShowDialog.onWindowAttributesChanged(lp);
        menuShowDialog.setCanceledOnTouchOutside(true);
        menuShowDialog.show();
    }
}
