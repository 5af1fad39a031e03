/*
 * Searches companies by keyword and lists them; tapping a row opens the company's page in
 * WebActivity. Startup runs the same search with an empty keyword. Each successful search replaces
 * aenterpriseEntityTest and puts a new adapter on the list, and the click listener reads rows from
 * that entity by position.
 */
package com.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.adapter.EnterpriseAdaptaerTest;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AenterpriseEntityTest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class AenterpriseTest extends BaseActivity implements View.OnClickListener {

    private List<AenterpriseEntityTest.ListEntity> mData;
    private AenterpriseEntityTest aenterpriseEntityTest = new AenterpriseEntityTest();
    private EnterpriseAdaptaerTest enterpriseAdaptaerTest;
    private ListView mListView = null;
    private Button mBtnSeek = null;
    private EditText mTet_searchp = null;
    private String mSeek = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aenterprise_test);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("url", aenterpriseEntityTest.getList().get(position).getUrl());
                bundle.putString("uuid", Token.get(getApplicationContext()));
                bundle.putString("title", aenterpriseEntityTest.getList().get(position).getName());
                bundle.putString("type", "3");
                StartActivity(WebActivity.class, bundle);
            }
        });

    }

    private void initData() {
        // An empty keyword is still sent, as "keyword=" with no value.
        initDataSeek("");
    }

    private void initDataSeek(final String keyword) {
        mData = new ArrayList<>();
        // The query begins "?&keyword=" and the keyword is escaped with Uri.encode.
        String url = "apps/index/company/sign/aggregation/?&keyword=" + Uri.encode(keyword);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt yields 0 for a missing status, so such replies are ignored like any
                    // other non-1 status; request errors are ignored too.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        String list = jsonObject.optString("list");
                        // The "list" value is read as a string, and only an empty one counts as no
                        // results; the previous rows, if still present, stay on screen.
                        if (list.length() < 1) {
                            Toast("没有数据了哦！");
                        } else {
                            aenterpriseEntityTest = JSON.parseObject(s, AenterpriseEntityTest.class);

                            // Each successful search builds a new adapter over the freshly parsed
                            // list, so later item clicks index the same rows the list shows.
                            enterpriseAdaptaerTest = new EnterpriseAdaptaerTest(getApplicationContext(), aenterpriseEntityTest.getList());
                            mListView.setAdapter(enterpriseAdaptaerTest);
                            enterpriseAdaptaerTest.notifyDataSetInvalidated();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.tlistviewthree);
        mBtnSeek = (Button) findViewById(R.id.tbtn_sp);
        mBtnSeek.setOnClickListener(this);
        mTet_searchp = (EditText) findViewById(R.id.tet_searchp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbtn_sp:
                // Uses the trimmed text, so a blank field searches with an empty keyword, the same
                // as the initial load.
                mSeek = mTet_searchp.getText().toString().trim();
                // Clears the rows before the request and shows that, so a search that returns
                // nothing leaves an empty list.
                aenterpriseEntityTest.getList().clear();
                if (enterpriseAdaptaerTest != null) {
                    enterpriseAdaptaerTest.notifyDataSetChanged();
                }
                initDataSeek(mSeek);
                break;
            default:
                break;
        }
    }
}
