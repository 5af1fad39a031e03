/*
 * Shows a paged product list loaded from the aggregation endpoint with ID=3. The list can be
 * unfiltered (TYPE 1), filtered by a keyword search (TYPE 2) or filtered by a category id (TYPE
 * 3). The first two kinds of request run on their own: initData asks for the unfiltered list, and
 * in both its callbacks it then calls chan, which asks for the list of the category passed in the
 * launch extras. A keyword search or a pick in the category dialog also replaces the list. Each
 * successful first-page load parses into producesEntity, records its source in TYPE and calls
 * setData, which installs the scroll listener that appends further pages under the same filter.
 * Row and tile taps open ProductDetail with the same set of extras.
 */
package com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.DialogItemAdapter;
import com.adapter.ProducesAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Token;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.DialogItemEntity;
import com.entity.ProducesEntity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class ActivityProduct extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    /**
     * keyword is the trimmed search text from the last search click and is reused by TYPE 2
     * paging; cid is the category id reused by TYPE 3 paging, set by a dialog pick or copied from
     * category by chan.
     */
    private String keyword, cid;
    private EditText et_s;
    private Button btn_s;
    private ImageView img_s;
    /**
     * Category picker, built once in initView; its list (listviewitem) gets a fresh adapter each
     * time the picker icon is tapped.
     */
    private Dialog menuShowDialog;
    private DialogItemAdapter itemAdapter;
    private ListView listviewitem;
    private ListView listView;
    private ListView listViews;
    private ProducesAdapter adapter;
    /**
     * Replaced as a whole by each successful first-page load; later pages are appended into its
     * list, which is the same list the current adapter shows.
     */
    private ProducesEntity producesEntity = new ProducesEntity();
    private DialogItemEntity dialogItemEntity = new DialogItemEntity();
    /**
     * Starts false, and the scroll listener only exists after setData, so no page request can
     * start before a first list has been shown.
     */
    private boolean canLoadMore = false;
    /**
     * Number of the last page requested; setData resets it to 1 for each new list.
     */
    private int page = 1;
    /**
     * Which filter the paging URL carries: 1 none, 2 keyword, 3 cid; set just before setData by
     * whichever load succeeded.
     */
    private int TYPE = 1;
    private LinearLayout lv_head;
    private TextView tv_title_1;
    private TextView tv_title_2;
    private TextView tv_title_3;
    private TextView tv_title_4;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private TextView tv_short_title_1;
    private TextView tv_short_title_2;
    private TextView tv_short_title_3;
    private TextView tv_short_title_4;
    private TextView tv_price_1;
    private TextView tv_price_2;
    private TextView tv_price_3;
    private TextView tv_price_4;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll_4;
    /**
     * Stays "" when the activity starts without extras, so chan then requests "...&cid=" with no
     * value; Bundle.getString gives null for a missing key, which concatenates as "cid=null".
     */
    private String category = "";
    /**
     * Read only by the header-tile branches of onClick, which pass them to ProductDetail as "url"
     * and "id".
     */
    private String url_1;
    private String url_2;
    private String url_3;
    private String url_4;
    private String url_1_image;
    private String url_2_image;
    private String url_3_image;
    private String url_4_image;
    private String id1;
    private String id2;
    private String id3;
    private String id4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_);
        // Must run before initData, because chan, which is called from initData's callbacks,
        // builds its URL from category.
        initBundle();
        // Runs before any request, so the views that the callbacks touch (listView, the dialog)
        // already exist when responses arrive.
        initView();
        // initData and chan both end in setData. chan is sent once initData's answer is in, so the
        // list of the category (chan) is the one shown.
        initData();
    }

    /**
     * Copies the "category" extra into the category field when the launch intent carries extras.
     */
    private void initBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            category = bundle.getString("category");
        }
    }

    /**
     * Looks up the search box, button, picker icon and lists, builds the category dialog, and
     * inflates the four-tile header layout, whose tiles route taps to onClick.
     */
    private void initView() {
        et_s = (EditText) findViewById(R.id.et_searchp);
        btn_s = (Button) findViewById(R.id.btn_sp);
        img_s = (ImageView) findViewById(R.id.pright);
        btn_s.setOnClickListener(this);
        img_s.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listviewthree);
        listViews = (ListView) findViewById(R.id.listviewthrees);
        // Inflated with no parent, so the dialog's width and height are given explicitly in
        // setContentView just below.
        View view = getLayoutInflater().inflate(R.layout.menu_dialog_layout, null);
        menuShowDialog = new Dialog(context, R.style.Dialog);
        menuShowDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated separately from the activity layout; its tiles and text views are found on this
        // view, not through the activity's findViewById.
        View viewsLv = LayoutInflater.from(context).inflate(R.layout.listview_heat_product, null);
        lv_head = (LinearLayout)viewsLv.findViewById(R.id.lv_head);

        tv_title_1 = (TextView)viewsLv.findViewById(R.id.tv_title_1);
        tv_title_2 = (TextView)viewsLv.findViewById(R.id.tv_title_2);
        tv_title_3 = (TextView)viewsLv.findViewById(R.id.tv_title_3);
        tv_title_4 = (TextView)viewsLv.findViewById(R.id.tv_title_4);

        image1 = (ImageView)viewsLv.findViewById(R.id.image1);
        image2 = (ImageView)viewsLv.findViewById(R.id.image2);
        image3 = (ImageView)viewsLv.findViewById(R.id.image3);
        image4 = (ImageView)viewsLv.findViewById(R.id.image4);

        tv_short_title_1 = (TextView)viewsLv.findViewById(R.id.tv_short_title_1);
        tv_short_title_2 = (TextView)viewsLv.findViewById(R.id.tv_short_title_2);
        tv_short_title_3 = (TextView)viewsLv.findViewById(R.id.tv_short_title_3);
        tv_short_title_4 = (TextView)viewsLv.findViewById(R.id.tv_short_title_4);

        tv_price_1 = (TextView)viewsLv.findViewById(R.id.tv_price_1);
        tv_price_2 = (TextView)viewsLv.findViewById(R.id.tv_price_2);
        tv_price_3 = (TextView)viewsLv.findViewById(R.id.tv_price_3);
        tv_price_4 = (TextView)viewsLv.findViewById(R.id.tv_price_4);

        ll_1 = (LinearLayout)viewsLv.findViewById(R.id.ll_1);
        ll_2 = (LinearLayout)viewsLv.findViewById(R.id.ll_2);
        ll_3 = (LinearLayout)viewsLv.findViewById(R.id.ll_3);
        ll_4 = (LinearLayout)viewsLv.findViewById(R.id.ll_4);

        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);


        // Looked up on the dialog's content view, because this list lives inside the dialog and
        // not in the activity layout.
        listviewitem = (ListView) view.findViewById(R.id.dialog_listviews);
    }

    /**
     * Requests the unfiltered first page, and in both outcomes hands over to chan for the category
     * list.
     */
    private void initData() {
        String url = "apps/index/product/sign/aggregation/?ID=3";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("数据访问失败！");
                // chan still runs after a failed request, so the category list can load even when
                // this one does not.
                chan();
            }
            @Override
            public void onResponse(String s, int id) {
                Log(s + "---Fragment3");
                // Like chan, only status 1 with rows replaces the list; canLoadMore is then enabled
                // for paging.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString returns the text under "list", so an empty string means no rows; a
                    // missing key throws JSONException, which is caught, and chan is still called
                    // below.
                    if (jsonObject.getInt("status") == 1 && jsonObject.getString("list").length() > 0) {
                        producesEntity = JSON.parseObject(s,ProducesEntity.class);
                        TYPE = 1;
                        setData();
                        canLoadMore = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chan();
            }
        });
    }

    /**
     * Starts a new list. It resets page, wraps producesEntity's list in a new adapter and replaces
     * the list's item and scroll listeners, so each call discards the previous paging state.
     */
    private void setData() {
        page = 1;
        adapter = new ProducesAdapter(context, producesEntity.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading starts only once scrolling stops with the last row visible.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // With 20 rows, getCount() is 20 and the check fires only when position 19 is
                    // the last visible row.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // canLoadMore lets only one page request run at a time. It is cleared before
                        // the request and set back only after a non-empty page is appended. After
                        // an error, a bad status or an empty page it stays false, so further
                        // scrolling fetches nothing until a new list is loaded.
                        if (canLoadMore) {
                            canLoadMore = false;
                            // page is raised before the request and setData sets it back to 1, so
                            // the first load-more from a fresh list asks for page=2.
                            page ++;
                            String url = null;
                            // TYPE 1 pages the plain list. TYPE 2 appends the last search keyword
                            // and TYPE 3 the category's cid, so later pages stay within the list.
                            if(TYPE == 1){
                                url = "apps/index/product/sign/aggregation/?ID=3&page=" + page;
                            }
                            else if(TYPE == 2){
                                // keyword is the trimmed text saved by the last search click.
                                url = "apps/index/product/sign/aggregation/?ID=3&page=" + page + "&keyword=" + Uri.encode(keyword);
                            }
                            else if(TYPE == 3){
                                // cid goes into the URL as it is, while keyword above is passed
                                // through Uri.encode.
                                url = "apps/index/product/sign/aggregation/?ID=3&page=" + page + "&cid=" + cid;
                            }
                            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // canLoadMore is not restored here, so after a network error
                                    // further scrolling requests nothing.
                                    Toast("数据访问失败！");
                                }
                                @Override
                                public void onResponse(String s, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        int code = jsonObject.getInt("status");
                                        if (code == 1) {
                                            String listsize = jsonObject.getString("list");
                                            // getString returns the raw text under "list". Only an
                                            // empty string counts as no data here, and canLoadMore is
                                            // then left false.
                                            if (listsize.length() < 1) {
                                                Toast("没有数据了哦！");
                                            } else {
                                                // The whole response is parsed again only to pull
                                                // out the new page's rows.
                                                ProducesEntity pageentity = JSON.parseObject(s,ProducesEntity.class);
                                                // Appends into whatever list producesEntity holds
                                                // when this answer arrives; notifyDataSetChanged is
                                                // enough because the adapter was built over that
                                                // same list in setData.
                                                producesEntity.getList().addAll(pageentity.getList());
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
     * position indexes producesEntity's list directly; no header view is added to listView, so
     * list positions and data indexes match.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = producesEntity.getList().get(position).getUrl();
        String itemid = producesEntity.getList().get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title",producesEntity.getList().get(position).getTitle());
        bundle.putString("uuid", Token.get(context));
        bundle.putString("id",itemid);
        // Every detail launch from this screen, from a row or a tile, sends type "2" together with
        // the session value from Token.get.
        bundle.putString("type","2");
        StartActivity(ProductDetail.class, bundle);
    }

    /**
     * Dispatches on the clicked view's id. The checks are separate ifs, but each tests a different
     * id, so only one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The four tile branches differ only in which title view, url field and id field they
        // read; they send the same extra keys as onItemClick.
        if(id == R.id.ll_1){
            Bundle bundle = new Bundle();
            bundle.putString("url", url_1);
            bundle.putString("title",tv_title_1.getText().toString());
            bundle.putString("uuid", Token.get(context));
            bundle.putString("id",id1);
            bundle.putString("type","2");
            StartActivity(ProductDetail.class, bundle);
        }
        if(id == R.id.ll_2){
            Bundle bundle = new Bundle();
            bundle.putString("url", url_2);
            bundle.putString("title",tv_title_2.getText().toString());
            bundle.putString("uuid", Token.get(context));
            bundle.putString("id",id2);
            bundle.putString("type","2");
            StartActivity(ProductDetail.class, bundle);
        }
        if(id == R.id.ll_3){
            Bundle bundle = new Bundle();
            bundle.putString("url", url_3);
            bundle.putString("title",tv_title_3.getText().toString());
            bundle.putString("uuid", Token.get(context));
            bundle.putString("id",id3);
            bundle.putString("type","2");
            StartActivity(ProductDetail.class, bundle);
        }
        if(id == R.id.ll_4){
            Bundle bundle = new Bundle();
            bundle.putString("url", url_4);
            bundle.putString("title",tv_title_4.getText().toString());
            bundle.putString("uuid", Token.get(context));
            bundle.putString("id",id4);
            bundle.putString("type","2");
            StartActivity(ProductDetail.class, bundle);
        }
        if(id == R.id.btn_sp){
            Until.isKeyboard(context, et_s);
            // A non-empty list means setData has already run, so adapter is non-null here;
            // clearing first empties the screen while the search request is pending.
            if (producesEntity.getList() != null && producesEntity.getList().size() > 0) {
                producesEntity.getList().clear();
                adapter.notifyDataSetChanged();
            }
            // Saved in the field so TYPE 2 paging repeats the same search; Uri.encode escapes it,
            // so "red tea" is sent as "red%20tea".
            keyword = et_s.getText().toString().trim();
            String url = "apps/index/product/sign/aggregation/?ID=3&keyword=" + Uri.encode(keyword);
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
                        // Any status other than 1 leaves the cleared list on screen and does not
                        // change TYPE or canLoadMore.
                        if (code == 1) {
                            String listsize = jsonObject.getString("list");
                            if (listsize.length() < 1) {
                                Toast("没有数据了哦！");
                                // The list is hidden when the search finds nothing, and it becomes
                                // visible again on the next non-empty result from a search, a
                                // category pick or chan.
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                TYPE = 2;
                                producesEntity = JSON.parseObject(s,ProducesEntity.class);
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
        // The picker icon first fetches the category list; the dialog opens only when that answer
        // has status 1 and a non-empty list.
        if(id == R.id.pright){
            String url = "apps/index/productCategory/sign/aggregation/";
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
                                // Kept in a field so the item listener below can look up the
                                // tapped category's id by position.
                                dialogItemEntity = JSON.parseObject(s, DialogItemEntity.class);
                                // A new adapter is built on each open, so the dialog always shows
                                // the latest category list.
                                itemAdapter = new DialogItemAdapter(context,dialogItemEntity.getList());
                                listviewitem.setAdapter(itemAdapter);
                                showDialog();
                                listviewitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Clears the current rows before the request. The adapter
                                        // may still be null if no product list has loaded yet,
                                        // hence the check.
                                        producesEntity.getList().clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Stored so TYPE 3 paging keeps asking for this category.
                                        cid = dialogItemEntity.getList().get(position).getId();
                                        String url = "apps/index/product/sign/aggregation/?ID=3&cid=" + cid;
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
                                                    // With any other status the cleared list stays empty
                                                    // and the dialog is still dismissed below.
                                                    if (code == 1) {
                                                        String listsize = jsonObject.getString("list");
                                                        if(listsize.length()<1){
                                                            Toast("没有数据了哦！");
                                                            listView.setVisibility(View.GONE);
                                                        }else {
                                                            listView.setVisibility(View.VISIBLE);
                                                            TYPE = 3;
                                                            producesEntity = JSON.parseObject(s,ProducesEntity.class);
                                                            setData();
                                                            canLoadMore = true;
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The dialog closes after any parsed or unparsable
                                                // answer, but not on a network error, where it stays
                                                // open for another pick.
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
     * Loads the first page of the category passed in the extras and switches paging to TYPE 3 with
     * cid copied from category. Its answer can arrive after initData's and then replaces that
     * list.
     */
    private void chan() {
        String url = "apps/index/product/sign/aggregation/?ID=3&cid=" + category;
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
                        if(listsize.length()<1){
                            Toast("没有数据了哦！");
                            listView.setVisibility(View.GONE);
                        }else {
                            listView.setVisibility(View.VISIBLE);
                            TYPE = 3;
                            // Without this copy, TYPE 3 paging would use a cid left over from a
                            // dialog pick, or null.
                            cid = category;
                            producesEntity = JSON.parseObject(s,ProducesEntity.class);
                            setData();
                            canLoadMore = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is only shown from the picker flow, so here this call only matters if
                // the picker was opened while this request was pending.
                menuShowDialog.dismiss();
            }
        });
    }

    /**
     * 显示Dialog
     */
    private void showDialog() {
        // Gives the dialog its animation, full width and content height, zero offsets and
        // dismissal on an outside touch, then shows it; it is called only after the item list has
        // an adapter.
        Window window = menuShowDialog.getWindow();
//        设置显示动画
        window.setWindowAnimations(R.style.Dialog_animstyle);
        // The window's own attribute object is edited in place and then applied through
        // onWindowAttributesChanged below.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
//        设置显示位置
        menuShowDialog.onWindowAttributesChanged(wl);
//        设置点击外围解散
        menuShowDialog.setCanceledOnTouchOutside(true);
        menuShowDialog.show();
    }

}
