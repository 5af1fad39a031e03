/*
 * Shows the signed-in user's delivery addresses and lets them add, edit, delete or pick one. The
 * "isChoose" extra decides what tapping an item does: with it set, the tap POSTs the address as
 * the chosen one and returns its fields to the caller; without it, the tap opens Update_Address
 * with those fields. initData fetches the list with the token as uuid and replaces addressEntity
 * and the adapter. It runs on create, on every resume (so the list reloads after returning from
 * the add or edit screens) and after a successful delete. Every list position is read from
 * addressEntity, so the adapter and the entity must come from the same parse.
 */
package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.AddressAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.custom.CustomDialog;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AddressEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * Serves as its own item-click and button-click listener; the toolbar and long-click handlers are
 * anonymous classes set up in initView.
 */
public class Address extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    private ListView listView;
    private RelativeLayout rl;
    private AddressAdapter addressAdapter;
    /**
     * Starts as an empty entity and is replaced on each successful load; the click handlers index
     * its list by adapter position.
     */
    private AddressEntity addressEntity = new AddressEntity();
    private Button btn_addr,write,btn_gods;
    private RelativeLayout rl_gaddr;
    /**
     * True only when the starting intent carries "isChoose" as true; it switches onItemClick
     * between picking and editing.
     */
    private Boolean flg=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_address,false);
        initView();
        initData();
    }

    private void initView() {
        Intent intent=this.getIntent();
        Bundle bundle=intent.getExtras();
        if (bundle != null) {
            // Without extras the flag keeps its default of false, so the screen opens in edit
            // mode.
            flg=bundle.getBoolean("isChoose");
        }
        toolbar= (Toolbar) findViewById(R.id.toolbarss);
        toolbar.setTitle("收货地址");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl = (RelativeLayout) findViewById(R.id.rl_all);
        listView = (ListView) findViewById(R.id.lv_list_addr);
        btn_addr= (Button) findViewById(R.id.btn_add_addr);
        btn_gods= (Button) findViewById(R.id.btn_gods);
        rl_gaddr= (RelativeLayout) findViewById(R.id.rl_gaddr);
        listView.setOnItemClickListener(this);
        btn_addr.setOnClickListener(this);
        btn_gods.setOnClickListener(this);

        // A long press asks before deleting the pressed address; returning true consumes the
        // press, so onItemClick does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                CustomDialog.Builder builder=new CustomDialog.Builder(context);
                // The confirming "确定" action is attached as the negative button and the cancelling
                // "取消" as the positive one, so these handlers hold the real meaning, not the
                // button roles.
                builder.setTitle("提示").setMessage("是否删除该条地址").setNegativeButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url= "apps/member/delAddressInfo/sign/aggregation/";
                                Map<String,String> requestParams=new HashMap<>();
                                requestParams.put("uuid",Token.get(context));
                                // The address id is read from addressEntity at the position
                                // captured when the long press began.
                                requestParams.put("ids",addressEntity.getList().get(position).getAddress_id());
                                Log(addressEntity.getList().get(position).getAddress_id());
                                OkHttpUtils.get().url(url).params(requestParams).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String s, int id) {
                                        try {
                                            JSONObject jsonObject=new JSONObject(s);
                                            // Status 1 means the delete worked: the server message
                                            // is shown and the list is fetched again, so the
                                            // removed row disappears. Any other status shows only
                                            // the message and leaves the list as it is.
                                            if(jsonObject.getInt("status")==1){
                                                Toast(jsonObject.optString("info"));
                                                initData();
                                            }else{
                                                Toast(jsonObject.optString("info"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                // The dialog closes as soon as the request is sent, before any
                                // reply arrives.
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create();
                builder.create().show();
                return true;
            }

        });

    }

    private void initData() {

        // The token goes into the query string as uuid; the list belongs to that user.
        final String url= "apps/member/addressInfo/sign/aggregation/?uuid="+Token.get(this)+"";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast("数据访问失败！");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log(Token.get(context));

                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            int code=jsonObject.getInt("status");
                            if(code==1){
                                String listsize=jsonObject.getString("list");
                                // The "list" value is read as a string, and only an empty string
                                // counts as having no addresses; any other value is parsed into
                                // rows.
                                if(listsize.length()<1){
                                   showEmptyState();
                                }else {
                                    showContentState();
                                    // The whole response body is parsed into AddressEntity, and a
                                    // new adapter is built on its list, so later clicks and the
                                    // adapter see the same rows.
                                    addressEntity= JSON.parseObject(s,AddressEntity.class);
                                    addressAdapter=new AddressAdapter(Address.this,addressEntity.getList());
                                    listView.setAdapter(addressAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {



        // Pick mode: the address becomes the chosen one on the server first. Only after status 1
        // does the screen hand the row's id, name, detail and phone back and close.
        if(flg){
            final String url= "apps/member/setAddress/sign/aggregation/";
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("address_id",addressEntity.getList().get(position).getAddress_id());
            requestParams.put("uuid", Token.get(context));
            OkHttpUtils.post().url(url).params(requestParams).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    Toast("数据访问失败！");
                }

                @Override
                public void onResponse(String s, int id) {
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        if (jsonObject.getInt("status")==1){
                            Toast(jsonObject.getString("info"));
                            Intent intent=new Intent();
                            intent.putExtra("id",addressEntity.getList().get(position).getAddress_id());
                            intent.putExtra("name",addressEntity.getList().get(position).getName());
                            intent.putExtra("address",addressEntity.getList().get(position).getAddress_detail());
                            intent.putExtra("phone",addressEntity.getList().get(position).getPhone());
                            // The caller has to read the "id", "name", "address" and "phone"
                            // extras rather than test for RESULT_OK.
                            setResult(RESULT_CANCELED,intent);
                            finish();
                        }else {
                            Toast(jsonObject.getString("info"));
                        }

                    } catch (Exception e) {

                    }

                }
            });

        }else {
            // Edit mode: the row's fields go to Update_Address under "mname", "mphone", "maddr",
            // "detailaddr" and "id"; onResume reloads the list when the user comes back.
            String maddr=addressEntity.getList().get(position).getAddress();
            String mname=addressEntity.getList().get(position).getName();
            String mphone=addressEntity.getList().get(position).getPhone();
            String detailaddr=addressEntity.getList().get(position).getAddress_detail();
            Bundle bundle=new Bundle();
            bundle.putString("mname",mname);
            bundle.putString("mphone",mphone);
            bundle.putString("maddr",maddr);
            bundle.putString("detailaddr",detailaddr);
            bundle.putString("id",addressEntity.getList().get(position).getAddress_id());
            Intent intent=new Intent(this,Update_Address.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,1);

        }




    }


    /**
     * Swaps the empty-state panel in for the list container; showContentState does the reverse, so
     * only one of them is ever visible.
     */
    private void showEmptyState(){
        rl_gaddr.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);

    }
    private void showContentState(){
        rl_gaddr.setVisibility(View.GONE);
        rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        // Both buttons open AddAddress; btn_gods sits in the empty-state panel, btn_add_addr in
        // the normal layout.
        int id=v.getId();
        if(id==R.id.btn_add_addr){
            StartActivity(AddAddress.class);

        }
        if(id==R.id.btn_gods){
            StartActivity(AddAddress.class);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the foreground, including right after onCreate, so the
        // first appearance triggers two loads.
        initData();
    }
}
