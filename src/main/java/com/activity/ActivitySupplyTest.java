/*
 * Shows a server-loaded list of supply items, with a title search, a category picker dialog and
 * paging on scroll. onCreate calls initView, which binds the widgets and builds the reusable
 * dialog, and then initData, which fetches the first page. Every full load (the first load, a
 * search or a category pick) replaces mAsupplyEntity and calls setData, which resets the page and
 * puts in a fresh adapter and scroll listener. TYPE, keyword and cid record which filter produced
 * the list, so each load-more request asks for the next page of that same filter. canLoadMore lets
 * only one paging request run at a time, and tapping a row opens ProductDetail for that row's id.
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
import com.adapter.SupplyAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Token;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AsupplyEntity;
import com.entity.DialogItemEntity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * The activity is its own click listener: onClick tells the search button from the category icon
 * by view id, and onItemClick serves the main list.
 */
public class ActivitySupplyTest extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText et_s;
    private Button btn_s;
    private ImageView img_s;
    private SupplyAdapter adapter;
    /**
     * Its list is the one handed to SupplyAdapter in setData. Load-more appends to it and search
     * or category picks clear it, each followed by notifyDataSetChanged.
     */
    private AsupplyEntity mAsupplyEntity = new AsupplyEntity(); //商家聚合实体类
    private ListView listView; //默认聚合列表
    private Dialog menuShowDialog;   //弹框
    private ListView listviewitem;  //弹框中的listView
    /**
     * Holds the categories last loaded for the dialog; a tapped dialog position indexes its list
     * to get cid.
     */
    private DialogItemEntity dialogItemEntity = new DialogItemEntity();
    private DialogItemAdapter itemAdapter;
    /**
     * Starts false and is set true only after a full load or page that had rows. A paging request
     * sets it false first, and an error, a non-1 status or an empty page leaves it false, so
     * scrolling stops paging until the next full load.
     */
    private boolean canLoadMore = false;
    /**
     * Set to 1 by every full load and incremented before each load-more request, so the first
     * scroll load asks for page=2.
     */
    private int page = 1;
    /**
     * Set by the last search and the last category pick, and reused by load-more when TYPE is 2 or
     * 3.
     */
    private String keyword, cid;
    /**
     * 1 pages the unfiltered list, 2 the last title search and 3 the last category (cid). Only a
     * search or a category pick with results sets 2 or 3.
     */
    private int TYPE=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asupply);
        // initView must run before initData, because the response handler uses listView.
        initView();
        initData();
    }

    //初始化控件
    private void initView() {
        et_s = (EditText) findViewById(R.id.asupply_et_searchp);
        btn_s = (Button) findViewById(R.id.asupply_btn_sp);
        img_s = (ImageView) findViewById(R.id.asupply_pright);
        btn_s.setOnClickListener(this);
        img_s.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.asupply_listviewthree);

        // Inflated once with no parent; the same dialog and inner ListView are reused for every
        // category tap.
        View view = getLayoutInflater().inflate(R.layout.menu_dialog_layout, null);

        menuShowDialog = new Dialog(this, R.style.Dialog);
        menuShowDialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));


        // The category list lives in the dialog's view, so it is found there and not in the
        // activity layout.
        listviewitem = (ListView) view.findViewById(R.id.dialog_listviews);

    }

    //加载聚合列表接口
    private void initData() {
        // The first load has no page, title or cid parameter, so it shows the unfiltered list and
        // TYPE stays 1.
        String url = "apps/index/supply/sign/aggregation/";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("数据访问失败！");
            }

            @Override
            public void onResponse(String s, int id) {
                // Only status 1 with rows replaces the entity and enables paging.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt and getString throw JSONException when a field is missing. The catch
                    // below swallows it, so the list stays empty and paging stays off.
                    if (jsonObject.getInt("status") == 1 && jsonObject.getString("list").length() > 0) {
                        mAsupplyEntity = JSON.parseObject(s, AsupplyEntity.class);
                        setData();
                        canLoadMore = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置Listview的适配器
    private void setData() {
        // Each full load restarts the page count, so after a new search the first scroll load asks
        // for page=2 of that search.
        page = 1;
        // A new adapter is built on each full load and the previous one is dropped.
        adapter = new SupplyAdapter(ActivitySupplyTest.this, mAsupplyEntity.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Replacing the listener here means only one scroll listener is active, whichever setData
        // call ran last.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 静止时处理
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && canLoadMore) {
                        // 加载更多功能的代码
                        canLoadMore = false;
                        // Paging only starts once the list is idle and the last row is fully
                        // reachable (last visible position == count - 1). canLoadMore blocks a second
                        // request while one is pending.
                        page++;
                        // For example, with TYPE 2, keyword "red shoe" and page 2, the URL ends
                        // "?page=2&title=red%20shoe". cid is added as it stands, without encoding.
                        String url=null;
                        if(TYPE==1){
                             url="apps/index/supply/sign/aggregation/?page=" + page;
                        }else if(TYPE==2){
                             url="apps/index/supply/sign/aggregation/?page=" + page+"&title="+Uri.encode(keyword);
                        }else if(TYPE==3){
                             url="apps/index/supply/sign/aggregation/?page=" + page+"&cid="+cid;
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
                                        // An empty page keeps canLoadMore false, so no more page
                                        // requests are made for this list.
                                        if (listsize.length() < 1) {
                                            Toast("没有数据了哦！");
                                        } else {
                                            AsupplyEntity pageentity = JSON.parseObject(s, AsupplyEntity.class);
                                            // New rows go on the end, so earlier positions keep
                                            // indexing the same items in onItemClick.
                                            mAsupplyEntity.getList().addAll(pageentity.getList());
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

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    //点击事件处理
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //搜索框搜索
        if (id == R.id.asupply_btn_sp) {
            Until.isKeyboard(context, et_s);
            // Emptying the current rows first makes the screen blank while the search is pending.
            if (mAsupplyEntity.getList() != null && mAsupplyEntity.getList().size() > 0) {
                mAsupplyEntity.getList().clear();
                adapter.notifyDataSetChanged();
            }
            // The trimmed text is kept in keyword so later pages reuse it; an empty box still
            // sends "title=".
            keyword = et_s.getText().toString().trim();
            String url = "apps/index/supply/sign/aggregation/?title=" + Uri.encode(keyword);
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
                                // With no results the list is hidden and TYPE keeps its old value.
                                // The next successful search or category pick makes the list
                                // visible again.
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                // TYPE changes only when the search returned rows.
                                TYPE=2;
                                mAsupplyEntity = JSON.parseObject(s, AsupplyEntity.class);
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

        //分类查询  弹出对话框显示商家类型
        if (id == R.id.asupply_pright) {
            // Categories are fetched again on every icon tap, and the dialog opens only when that
            // list has rows.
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
                                dialogItemEntity = JSON.parseObject(s, DialogItemEntity.class);
                                itemAdapter = new DialogItemAdapter
                                        (getApplicationContext(), dialogItemEntity.getList());
                                listviewitem.setAdapter(itemAdapter);
                                showDialog();

                                //分类查询的条目点击事件处理
                                listviewitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        // Clears the shown rows before the category request,
                                        // whether or not the request later returns rows.
                                        mAsupplyEntity.getList().clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        cid = dialogItemEntity.getList().get(position).getId();
                                        String url = "apps/index/supply/sign/aggregation/?cid=" + cid;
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
                                                            TYPE=3;
                                                            mAsupplyEntity = JSON.parseObject(s, AsupplyEntity.class);
                                                            setData();
                                                            canLoadMore = true;
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Placed after the catch, so the dialog closes after
                                                // any parsed or unparseable response. On a network
                                                // error onError runs instead and the dialog stays
                                                // open.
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

    //主ListView的点击事件处理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mAsupplyEntity's list, the same list the adapter displays, and the
        // stored token is passed as uuid alongside the row id.
        Bundle bundle = new Bundle();
        bundle.putString("uuid", Token.get(getApplicationContext()));
        bundle.putString("id", mAsupplyEntity.getList().get(position).getId());
        StartActivity(ProductDetail.class, bundle);
    }

    //dialog布局
    private void showDialog() {
        // Makes the dialog full width and as tall as its content, with zero x/y offset, applies
        // the edited params, and lets a touch outside close it.
        Window dialogWindow = menuShowDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.Dialog_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuShowDialog.onWindowAttributesChanged(lp);
        menuShowDialog.setCanceledOnTouchOutside(true);
        menuShowDialog.show();
    }

}
