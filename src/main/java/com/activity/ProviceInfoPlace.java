/*
 * Walks the member down three region levels, fetching the children of the last pick from the
 * server each time and refilling one list in place. onCreate loads the top level with pid "0".
 * Each tap stores the pick for the current level and requests the next level, until the third
 * level or an empty child list ends it through choose. The click handler and the network callback
 * share level, the parallel ids/names lists and the chosen arrays. The loading and chosen flags
 * block taps while a request is pending or after a result is set.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Constant;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * Region picker for AddAddress: province, then city, then county. It always hands back a result:
 * erID "0" when left without a choice, otherwise erID "1" with name, pid, cityid and countryid
 * (null when the city has no counties).
 */
public class ProviceInfoPlace extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The prompt shown after the path, indexed by level.
     */
    private static final String[] HINTS = {"请选择省份", "请选择城市", "请选择区县"};
    private ListView listView;
    private TextView tv_path;
    private ArrayAdapter<String> adapter;
    /**
     * ids and names run in parallel: list position i is the region ids[i] named names[i]. names is
     * the adapter's own backing list, so clearing and refilling it changes the rows once
     * notifyDataSetChanged runs.
     */
    private List<String> ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /** 0 provinces, 1 cities, 2 counties: the level the list shows. */
    private int level = 0;
    /**
     * One slot per level, 0 to 2. A slot is null until that level is picked, and it is cleared
     * again when a level above it is picked.
     */
    private String[] chosenIds = new String[3];
    private String[] chosenNames = new String[3];
    /**
     * loading is true from the start of a request until either callback runs, and taps are ignored
     * meanwhile. chosen is set by choose, so finish keeps the OK result and later taps are
     * ignored.
     */
    private boolean loading = false;
    private boolean chosen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_proviceinfoplace, true);
        initView();
        // pid "0" asks for the top level. Until it arrives, the list is empty and the path shows
        // the province hint.
        initData("0", 0);
    }

    private void initView() {
        toolbar.setTitle("选择地区");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_path = (TextView) findViewById(R.id.region_tv_path);
        listView = (ListView) findViewById(R.id.region_listview);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        showPath();
    }

    /**
     * Loads the children of pid into the list shown at the given level. A region without children
     * ends the choice with what is chosen so far.
     */
    private void initData(String pid, final int newLevel) {
        // Both callbacks clear this flag, so a failed request unblocks taps on the list still
        // shown.
        loading = true;
        String url = "apps/member/region/sign/aggregation/?pid=" + pid;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
                Toast("数据访问失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                Log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On a status other than 1, the current list and level stay as they were.
                    if (jsonObject.getInt("status") != 1) {
                        Toast(jsonObject.getString("info"));
                        return;
                    }
                    // A list whose string form is empty means no children. At level 0 there is
                    // nothing to pick. Deeper down, the picks so far become the result; for
                    // example, a city with no counties returns countryid null.
                    if (jsonObject.getString("list").length() < 1) {
                        if (newLevel == 0) {
                            Toast("暂无地区数据");
                        } else {
                            choose();
                        }
                        return;
                    }
                    JSONArray array = jsonObject.getJSONArray("list");
                    // The lists are cleared only once usable data is in hand, so an error or empty
                    // answer leaves the previous level on screen.
                    ids.clear();
                    names.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        ids.add(item.optString("id"));
                        names.add(item.optString("name"));
                    }
                    // level moves only together with the new rows, so level always describes what
                    // the list shows when onItemClick indexes into it.
                    level = newLevel;
                    adapter.notifyDataSetChanged();
                    // Scrolls back to the top, since the refilled list is a different level.
                    listView.setSelection(0);
                    showPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (loading || chosen) {
            return;
        }
        // position indexes the rows of the current level, which are exactly ids and names.
        chosenIds[level] = ids.get(position);
        chosenNames[level] = names.get(position);
        // Clears the levels below this pick so the result never mixes it with picks made under an
        // older one.
        for (int i = level + 1; i < chosenIds.length; i++) {
            chosenIds[i] = null;
            chosenNames[i] = null;
        }
        // A county completes the choice. Otherwise the picked id becomes the pid of the next
        // level's request.
        if (level == 2) {
            choose();
        } else {
            initData(chosenIds[level], level + 1);
        }
    }

    private void showPath() {
        String path = joinNames(level);
        // For example, at level 1 after picking province P, the text is "P", two spaces, then
        // HINTS[1]. At level 0 only the hint shows.
        tv_path.setText(path.length() > 0 ? path + "  " + HINTS[level] : HINTS[level]);
    }

    /** The chosen names of the levels above the given one, joined with spaces. */
    private String joinNames(int upTo) {
        StringBuilder builder = new StringBuilder();
        // The bound is capped at the array length, and null slots are skipped without adding a
        // space. For example, slots A, B, null with upTo 3 give "A B".
        for (int i = 0; i < upTo && i < chosenNames.length; i++) {
            if (chosenNames[i] != null) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(chosenNames[i]);
            }
        }
        return builder.toString();
    }

    /** Hands back the regions chosen so far and closes. */
    private void choose() {
        Intent intent = new Intent();
        intent.putExtra("erID", "1");
        // Joins every filled level. When the city had no counties, the name holds two parts and
        // countryid below is null.
        intent.putExtra("name", joinNames(chosenNames.length));
        intent.putExtra("pid", chosenIds[0]);
        intent.putExtra("cityid", chosenIds[1]);
        intent.putExtra("countryid", chosenIds[2]);
        setResult(RESULT_OK, intent);
        // Set before finish so the override does not replace RESULT_OK with the cancel result.
        chosen = true;
        finish();
    }

    /**
     * AddAddress reads the result without a null check, so every other way out reports erID "0".
     */
    @Override
    public void finish() {
        if (!chosen) {
            Intent intent = new Intent();
            intent.putExtra("erID", "0");
            setResult(RESULT_CANCELED, intent);
        }
        super.finish();
    }
}
