/*
 * Shows a listing of needs loaded from the server, lets the user narrow it by a title search or by
 * a category picked from a dialog, and opens the tapped entry in WebActivity. Each successful full
 * load (the first one, a search or a category pick) parses the reply into mAneedEntity and calls
 * setData. setData binds a new adapter and a scroll listener that fetches further pages. TYPE,
 * keyword, cid, page and canLoadMore carry the last query and paging state from those loads to the
 * listener. None of the requests here send coordinates.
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
import com.adapter.NeedAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Token;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AneedEntity;
import com.entity.DialogItemEntity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 需求类
 */
public class Aneed extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private EditText et_s;
    private Button btn_s;
    private ListView listView, listviewitem;
    /**
     * Starts empty so the search button's check can run before anything has loaded. It is replaced
     * by each full load and extended by each page.
     */
    private AneedEntity mAneedEntity = new AneedEntity();
    private DialogItemEntity dialogItemEntity = new DialogItemEntity();
    private NeedAdapter adapter;
    private Dialog menuShowDialog;
    private ImageView img_s;
    private DialogItemAdapter itemAdapter;
    /**
     * Set true only after a reply with a non-empty list, and cleared by the scroll listener before
     * each page request.
     */
    private boolean canLoadMore = false;
    /**
     * setData resets it to 1; the listener raises it before each request, so the first scroll
     * fetch asks for page 2.
     */
    private int page = 1;
    /**
     * The latest search text and category id, read back by the scroll listener when TYPE is 2 or
     * 3.
     */
    private String keyword, cid;
    /**
     * 1 pages the plain listing, 2 the title search and 3 the picked category (cid). It becomes 2
     * or 3 only when a search or a category pick returns data.
     */
    private int TYPE = 1;//类别

    /**
     * initView runs first so that listView exists when the first load's reply reaches setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aneed);
        initView();
        initData();
    }

    /**
     * Finds the search field, button, category icon and list, routes both clicks to onClick, and
     * prepares the category dialog and its list.
     */
    private void initView() {

        et_s = (EditText) findViewById(R.id.aneed_et_searchp);
        btn_s = (Button) findViewById(R.id.aneed_btn_sp);
        img_s = (ImageView) findViewById(R.id.aneed_pright);
        btn_s.setOnClickListener(this);
        img_s.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.aneed_listviewthree);

        // Built once and reused.
        View view = getLayoutInflater().inflate(R.layout.menu_dialog_layout, null);
        menuShowDialog = new Dialog(this, R.style.Dialog);
        menuShowDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listviewitem = (ListView) view.findViewById(R.id.dialog_listviews);
    }

    /**
     * Loads the first page with GET. A failed request is dropped without a message, and a status
     * other than 1 is ignored.
     */
    private void initData() {

        String url = "apps/index/need/sign/aggregation/";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("status");
                    if (code == 1) {
                        // "list" is compared as text: only an empty string counts as no data, and
                        // anything else, even "[]", goes on to parsing. A missing key throws
                        // JSONException, which is caught.
                        String listsize = jsonObject.getString("list");
                        if (listsize.length() < 1) {
                            Toast("没有数据了哦！");
                        } else {
                            // The reply is parsed into the entity before setData binds it;
                            // canLoadMore is set afterwards so scrolling can then fetch page 2.
                            mAneedEntity = JSON.parseObject(s, AneedEntity.class);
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
     * Sets page back to 1 and binds a NeedAdapter over the current list, replacing the previous
     * scroll listener, so every full load pages from its own start.
     */
    private void setData() {
        page = 1;
        adapter = new NeedAdapter(this, mAneedEntity.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests a page only when scrolling stops with the final row visible and canLoadMore
                // is true.
                if (scrollState == SCROLL_STATE_IDLE) {

                    // For example, with 10 rows loaded the last visible position must be 9 before
                    // page 2 is requested.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (canLoadMore) {
                            canLoadMore = false;
                            // page is raised before sending. After a failed request it stays
                            // raised and canLoadMore stays false, so paging pauses until the next
                            // successful full load.
                            page++;
                            String url = null;
                            if (TYPE == 1) {
                                url = "apps/index/need/sign/aggregation/?page=" + page;
                            } else if (TYPE == 2) {
                                url = "apps/index/need/sign/aggregation/?page=" + page + "&title=" + Uri.encode(keyword);
                            } else if (TYPE == 3) {
                                url = "apps/index/need/sign/aggregation/?page=" + page + "&cid=" + cid;
                            }
                            // Pages are fetched with GET, while the title search itself is sent as
                            // POST.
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
                                            // An empty list text ends paging: canLoadMore is left
                                            // false, so further scrolls send nothing.
                                            if (listsize.length() < 1) {
                                                Toast("没有数据了哦！");
                                            } else {
                                                AneedEntity pageentity = JSON.parseObject(s, AneedEntity.class);
                                                // New rows are appended to the current list and the
                                                // adapter is notified, keeping the earlier rows in
                                                // place.
                                                mAneedEntity.getList().addAll(pageentity.getList());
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
     * Dispatches on the clicked view's id: the search button runs a title search and the category
     * icon opens the category dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aneed_btn_sp) {
            Until.isKeyboard(context, et_s);
            // Rows are cleared before the search reply arrives. A non-empty list implies setData
            // has already bound adapter, so the notify call has an adapter to reach.
            if (mAneedEntity.getList() != null && mAneedEntity.getList().size() > 0) {
                mAneedEntity.getList().clear();
                adapter.notifyDataSetChanged();
            }
            // A field of only spaces trims to an empty title.
            keyword = et_s.getText().toString().trim();
            // Uri.encode escapes keyword, so spaces or '&' cannot break the query string.
            String url = "apps/index/need/sign/aggregation/?title=" + Uri.encode(keyword);
            // The search is sent as POST with the title in the query string and no body
            // parameters.
            OkHttpUtils.post().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast("数据访问失败！");
                }

                @Override
                public void onResponse(String s, int id) {
                    Log(s + "00000000");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("status");
                        // A status other than 1 leaves the list cleared and shows no message.
                        if (code == 1) {
                            String listsize = jsonObject.getString("list");
                            if (listsize.length() < 1) {
                                Toast("没有数据了哦！");
                                // No matches hide the list view until a later non-empty result
                                // shows it again.
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                // TYPE is set before setData so that the new scroll listener keeps
                                // paging by this keyword.
                                TYPE = 2;
                                mAneedEntity = JSON.parseObject(s, AneedEntity.class);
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
        if (id == R.id.aneed_pright) {
            // Fetches the need categories shown in the dialog.
            String url = "apps/index/needCategory/sign/aggregation/";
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
                                // Each fetch replaces the category entity, the dialog's adapter
                                // and its click listener, so a pick always reads from the list on
                                // screen.
                                dialogItemEntity = JSON.parseObject(s, DialogItemEntity.class);
                                itemAdapter = new DialogItemAdapter(Aneed.this, dialogItemEntity.getList());
                                listviewitem.setAdapter(itemAdapter);
                                showDialog();
                                listviewitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Rows are cleared before the category request. adapter
                                        // can still be null if no full load has succeeded, hence
                                        // the check.
                                        mAneedEntity.getList().clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The picked entry's id is stored in cid for the category
                                        // request and for later paging with TYPE 3.
                                        cid = dialogItemEntity.getList().get(position).getId();
                                        String url = "apps/index/need/sign/aggregation/?cid=" + cid;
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
                                                            mAneedEntity = JSON.parseObject(s, AneedEntity.class);
                                                            setData();
                                                            canLoadMore = true;
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Dismissed after any reply reaching onResponse,
                                                // including an empty list or a JSONException. A
                                                // failed request leaves the dialog open.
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
     * Passes the tapped row's url, title, id and the value from Token.get as uuid to WebActivity,
     * with a type value of "4".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = mAneedEntity.getList().get(position).getUrl();
        String itemid = mAneedEntity.getList().get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", mAneedEntity.getList().get(position).getTitle());
        bundle.putString("uuid", Token.get(context));
        bundle.putString("type", "" + 4);
        bundle.putString("id", itemid);
        StartActivity(WebActivity.class, bundle);
    }

    /**
     * Applies the animation style and a full-width, content-height window at offset 0,0, allows
     * closing by a touch outside, and shows the dialog. It is called only after the dialog list's
     * adapter has been replaced.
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
