/*
 * Shows a listing of nearby entries, fetched with the coordinates stored under "lon" and "lat",
 * and lets the user narrow it by a title search or by a category picked from a dialog. Each
 * successful full load (the first one, a search or a category pick) parses the reply into
 * mAnearbyEntity and calls setData. setData binds a fresh adapter and a scroll listener that
 * fetches the following pages. TYPE, keyword, cid, page and canLoadMore carry the latest query and
 * paging state from those loads to the listener, which rebuilds the same query with the next page
 * number. Tapping a row opens WebActivity with that row's url and name.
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

import com.adapter.AnearbyAdapter;
import com.adapter.DialogItemAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.LSharePreference;
import com.common.Token;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AnearbyEntity;
import com.entity.DialogItemEntity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class Anearby extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText et_s;
    private Button btn_s;
    private ListView listView, listviewitem;
    /**
     * Starts as an empty entity so the search button's null and size check can run before any load
     * has finished. It is replaced by each full load and grown by each page.
     */
    private AnearbyEntity mAnearbyEntity = new AnearbyEntity();
    private DialogItemEntity dialogItemEntity = new DialogItemEntity();
    private AnearbyAdapter adapter;
    private Dialog menuShowDialog;
    private ImageView img_s;
    private DialogItemAdapter itemAdapter;
    /**
     * False until the first load succeeds. Only a successful reply with a non-empty list sets it
     * true: from a full load or from a page.
     */
    private boolean canLoadMore = false;
    /**
     * Last page number requested. setData resets it to 1 and the listener raises it before
     * building the URL, so the first scroll fetch asks for page 2.
     */
    private int page = 1;
    /**
     * Query values of the latest search and category pick, reused by the scroll listener when TYPE
     * is 2 or 3.
     */
    private String keyword, cid;
    /**
     * 1 pages the plain listing, 2 the title search and 3 the picked category (cid). It becomes 2
     * or 3 only when a search or a category pick returns data.
     */
    private int TYPE = 1;//类别

    /**
     * initView has to run before initData, because the load's reply calls setData, which uses
     * listView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anearby);
        initView();
        initData();
    }

    /**
     * Finds the search field, button, category icon and list, and routes both clicks to onClick.
     * It also sets up the category dialog, whose list is kept in listviewitem.
     */
    private void initView() {
        et_s = (EditText) findViewById(R.id.anearby_et_searchp);
        btn_s = (Button) findViewById(R.id.anearby_btn_sp);
        img_s = (ImageView) findViewById(R.id.anearby_pright);
        btn_s.setOnClickListener(this);
        img_s.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.anearby_listviewthree);

        // The category dialog is built once and reused; each opening changes only its adapter and
        // click listener.
        View view = getLayoutInflater().inflate(R.layout.menu_dialog_layout, null);
        menuShowDialog = new Dialog(this, R.style.Dialog);
        menuShowDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listviewitem = (ListView) view.findViewById(R.id.dialog_listviews);
    }


    /**
     * Fetches the first page of the nearby listing with the stored coordinates; TYPE is still 1 at
     * this point.
     */
    private void initData() {
        String url = "apps/index/near/sign/aggregation/";
        OkHttpUtils.get().url(url)
                .addParams("longitude", LSharePreference.getInstance(context).getString("lon"))
                .addParams("latitude", LSharePreference.getInstance(context).getString("lat"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("数据访问失败！");
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("status");
                    // A status other than 1 is ignored here without any message.
                    if (code == 1) {
                        // The "list" value is read as text, so only an empty string counts as no
                        // data. Any other text, for example "[]" with length 2, goes on to
                        // parsing. A missing "list" key throws JSONException, which is caught
                        // below.
                        String listsize = jsonObject.getString("list");
                        if (listsize.length() < 1) {
                            Toast("没有数据了哦！");
                        } else {
                            // fastjson parses the whole reply a second time into the entity.
                            // setData must follow so the list shows it, and canLoadMore is set
                            // afterwards so the first page can then be extended by scrolling.
                            mAnearbyEntity = JSON.parseObject(s, AnearbyEntity.class);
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

    /**
     * Resets page to 1, binds a new adapter over the current entity's list and replaces the scroll
     * listener. It runs after every full load, so a search or category result starts its own
     * paging from page 1.
     */
    private void setData() {
        page = 1;
        adapter = new AnearbyAdapter(getApplicationContext(), mAnearbyEntity.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is requested only once scrolling stops with the final row visible, and
                // only while canLoadMore is true. Clearing canLoadMore first blocks further scroll requests
                // until a response sets it again.
                if (scrollState == SCROLL_STATE_IDLE) {

                    // For example, with 20 rows loaded the last visible position must be 19. Then
                    // page goes from 1 to 2 and the URL for the current TYPE is built.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (canLoadMore) {
                            canLoadMore = false;
                            // page is raised before the request is sent. If the request fails, the
                            // number stays raised and canLoadMore stays false, so no further page
                            // is fetched until another full load succeeds.
                            page++;
                            String url = null;
                            if (TYPE == 1) {
                                url = "apps/index/near/sign/aggregation/?page=" + page;
                            } else if (TYPE == 2) {
                                url = "apps/index/near/sign/aggregation/?page=" + page + "&title=" + Uri.encode(keyword);
                            } else if (TYPE == 3) {
                                url = "apps/index/near/sign/aggregation/?page=" + page + "&cid=" + cid;
                            }
                            // Paging uses POST and sends the same coordinates as the first load.
                            OkHttpUtils.post().url(url)
                                    .addParams("longitude", LSharePreference.getInstance(context).getString("lon"))
                                    .addParams("latitude", LSharePreference.getInstance(context).getString("lat"))
                                    .build().execute(new StringCallback() {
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
                                            // An empty list text means there are no more pages.
                                            // The toast shows and canLoadMore is left false, so
                                            // scrolling stops requesting.
                                            if (listsize.length() < 1) {
                                                Toast("没有数据了哦！");
                                            } else {
                                                AnearbyEntity pageentity = JSON.parseObject(s, AnearbyEntity.class);
                                                // Rows are appended to the current entity's list
                                                // instead of replacing it. The adapter is then
                                                // notified so the new rows appear below the old
                                                // ones.
                                                mAnearbyEntity.getList().addAll(pageentity.getList());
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


    /**
     * Dispatches on the clicked view's id: the search button runs a title search, and the category
     * icon loads the category list and opens the dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.anearby_btn_sp) {
            Until.isKeyboard(context, et_s);
            // The old rows are cleared at once so the list is empty while the search runs. The
            // list is only non-empty after a full load, and every full load has called setData, so
            // adapter is not null here.
            if (mAnearbyEntity.getList() != null && mAnearbyEntity.getList().size() > 0) {
                mAnearbyEntity.getList().clear();
                adapter.notifyDataSetChanged();
            }
            // trim means a field holding only spaces searches with an empty title.
            keyword = et_s.getText().toString().trim();
            // Uri.encode escapes keyword, so spaces or '&' cannot break the query string.
            String url = "apps/index/near/sign/aggregation/?title=" + Uri.encode(keyword);
            OkHttpUtils.get().url(url)
                    .addParams("latitude", LSharePreference.getInstance(context).getString("lat"))
                    .addParams("longitude", LSharePreference.getInstance(context).getString("lon"))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast("数据访问失败！");
                }

                @Override
                public void onResponse(String s, int id) {
                    Log(s + "000000000000");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("status");
                        if (code == 1) {
                            String listsize = jsonObject.getString("list");
                            // With no matches the list view is hidden. Only a later non-empty
                            // search or category result makes it visible again.
                            if (listsize.length() < 1) {
                                Toast("没有数据了哦！");
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                // TYPE is set before setData so that the new scroll listener pages
                                // by title with this keyword.
                                TYPE = 2;
                                mAnearbyEntity = JSON.parseObject(s, AnearbyEntity.class);
                                setData();
                                canLoadMore = true;
                            }
                        } else {
                            // Unlike the first load, a status other than 1 here shows an error
                            // toast.
                            Toast("错误！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        if (id == R.id.anearby_pright) {
            // The category list is requested without coordinates.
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
                                // Each fetch replaces dialogItemEntity and the dialog list's
                                // adapter and listener, so a pick reads its id from the list
                                // currently shown.
                                dialogItemEntity = JSON.parseObject(s, DialogItemEntity.class);
                                itemAdapter = new DialogItemAdapter(getApplicationContext(), dialogItemEntity.getList());
                                listviewitem.setAdapter(itemAdapter);
                                showDialog();
                                listviewitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The current rows are cleared before the category
                                        // request. adapter is still null if no full load has
                                        // succeeded yet, hence the check.
                                        mAnearbyEntity.getList().clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The picked entry's id becomes cid, which the scroll
                                        // listener reuses once TYPE becomes 3.
                                        cid = dialogItemEntity.getList().get(position).getId();
                                        String url = "apps/index/near/sign/aggregation/?cid=" + cid;
                                        OkHttpUtils.get().url(url)
                                                .addParams("longitude", LSharePreference.getInstance(context).getString("lon"))
                                                .addParams("latitude", LSharePreference.getInstance(context).getString("lat"))
                                                .build().execute(new StringCallback() {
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
                                                            mAnearbyEntity = JSON.parseObject(s, AnearbyEntity.class);
                                                            setData();
                                                            canLoadMore = true;
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The dialog is dismissed after any reply that
                                                // reaches onResponse: with data, without data, or
                                                // after a JSONException. onError leaves it open.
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

    /**
     * Opens WebActivity for the tapped row. It passes the row's url, its name as title, the value
     * from Token.get as uuid, and a type value of "3". position is used as an index into
     * mAnearbyEntity's list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = mAnearbyEntity.getList().get(position).getUrl();
        String name = mAnearbyEntity.getList().get(position).getName();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("uuid", Token.get(getApplicationContext()));
        bundle.putString("title", name);
        bundle.putString("type", "" + 3);
        StartActivity(WebActivity.class, bundle);
    }

    /**
     * Gives the dialog window its animation style and a full-width, content-height size at offset
     * 0,0, lets a touch outside close it, and shows it. onClick calls it after the dialog list's
     * adapter has been set.
     */
    private void showDialog() {
        Window window = menuShowDialog.getWindow();
        window.setWindowAnimations(R.style.Dialog_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuShowDialog.onWindowAttributesChanged(params);
        menuShowDialog.setCanceledOnTouchOutside(true);
        menuShowDialog.show();
    }
}
