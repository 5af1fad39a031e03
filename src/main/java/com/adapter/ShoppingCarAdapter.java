/*
 * Shows the shopping cart as a list where each row has a tick box, a quantity stepper and a link
 * to the product page, and keeps a running total in a price label owned by the host screen. Two
 * maps hold the shared state: isSelected maps each row position to its tick, and data maps each
 * ticked goods ID to its quantity, which callers read through choose(). Ticking a row or changing
 * a quantity updates both maps, syncs the select-all box and checkout button, and rewrites the
 * total. Each quantity change is also posted to the server through updateShooppingCar.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.MainActivity;
import com.activity.ProductDetail;
import com.base.BaseAdapter;
import com.common.Token;
import com.custom.NumChangeButton;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.ShoppingCarEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class ShoppingCarAdapter extends BaseAdapter {


    private Context context;
    /**
     * Shared with the caller; OnNumChange writes the new quantity back into these items, so later
     * totals use it.
     */
    private List<ShoppingCarEntity.ListShoppingCarDetail> list;
    //复选框
    private CheckBox checkBox;
    //结算按钮
    private Button button;
    //商品总价
    private TextView textView;
    //各商品的选中状态
    private Map<Integer, Boolean> isSelected;

    //选中商品ID -> 购买数量
    private Map<Integer,Integer> data ;


    /**
     * The select-all box, checkout button and total label belong to the host screen, and this
     * adapter only writes to them. All rows start unticked.
     */
    public ShoppingCarAdapter(Context context, List<ShoppingCarEntity.ListShoppingCarDetail> list, CheckBox checkBox, Button button, TextView textView) {
        this.context = context;
        this.list = list;
        this.checkBox = checkBox;
        this.button = button;
        this.textView = textView;

        //实例化
         isSelected = new HashMap<Integer, Boolean>();

         // Stays empty until a row is ticked, so choose() returns nothing at first.
         data = new HashMap<Integer, Integer>();
        initData();

    }

    /**
     * Puts one false entry for each row that is in the list now. Rows added to the list later get
     * no entry here.
     */
    private void initData() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);

        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it has no tie to the goods ID.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the stepper and tick listeners below can read this row's own views.
        final HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_shoppingcar, null);

            holderView.imgview = (ImageView) convertView.findViewById(R.id.shop_img);
            holderView.tv1 = (TextView) convertView.findViewById(R.id.shop_name);
            holderView.tv2 = (TextView) convertView.findViewById(R.id.shop_price);
            holderView.checkbox = (CheckBox) convertView.findViewById(R.id.shop_check);
            holderView.num = (NumChangeButton) convertView.findViewById(R.id.num);
            holderView.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.shoppingcar_detail);
            convertView.setTag(holderView);

        } else {

            holderView = (HolderView) convertView.getTag();

        }



        // Final so the click and change listeners keep this row's item even after the view is
        // reused for another row.
        final ShoppingCarEntity.ListShoppingCarDetail entity = list.get(position);

        ImageLoader.getInstance().displayImage(entity.getGpic(),holderView.imgview,options);
        holderView.tv1.setText(entity.getGoodname());
        holderView.tv2.setText("¥："+entity.getUnitprice());

        holderView.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page and passes the goods ID as the "id" extra.
                Intent intent = new Intent(context, ProductDetail.class);
                intent.putExtra("id",entity.getGoodid());
                context.startActivity(intent);
            }
        });

        // 给num设置监听 NumChangeButton
        holderView.num.setNum(entity.getNums());

        // A new listener is set on each bind, replacing the one left on a reused view by an
        // earlier row.
        holderView.num.setOnNumChangeListener(new NumChangeButton.OnNumChangeListener() {

            @Override
            public void OnNumChange(String num) {

                // Both the stepper text and the goods ID must parse as whole numbers, or parseInt
                // throws here.
                updateShooppingCar(Integer.parseInt(num),Integer.parseInt(entity.getGoodid()));
                entity.setNums(num);
                // Only a ticked row copies its new count into data, so choose() shows the edited
                // quantity.
                if (isSelected.get(position)) {
                    data.put(Integer.parseInt(entity.getGoodid()),holderView.num.getNum());
                }


                // Two fixed decimals, so a total of 25.5 shows as "¥25.50".
                DecimalFormat df = new DecimalFormat("0.00");
                textView.setText("¥" + df.format(calculateTotalPrice(list, isSelected)));
            }
        });

        //监听设置
        holderView.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Ticking stores the goods ID with the stepper's current count, and unticking
                // drops that ID from data.
                if (isChecked) {
                    //打钩状态
                    isSelected.put(position, true);
                    button.setEnabled(true);
                    data.put(Integer.parseInt(entity.getGoodid()),holderView.num.getNum());
                } else {
                    //取消状态
                    isSelected.put(position, false);
                    data.remove(Integer.parseInt(entity.getGoodid()));
                }
                for (int i = 0; i < isSelected.size(); i++) {
                    Log(isSelected.get(i)+"");
                }
                // Some rows ticked and some not: checkout stays on and select-all is cleared.
                if (isSelected.containsValue(false) && isSelected.containsValue(true)) {
                    button.setEnabled(true);
                    checkBox.setChecked(false);
                } else if (isSelected.containsValue(false)) {
                    button.setEnabled(false);
                    checkBox.setChecked(false);
                    data.clear();
                } else if (isSelected.containsValue(true)) {
                    checkBox.setChecked(true);
                    data.clear();
                    for (int i = 0; i < list.size() ; i++) {
                        data.put(Integer.parseInt(list.get(i).getGoodid()),Integer.parseInt(list.get(i).getNums()));
                    }
                }
                // 格式化 double  保留小数点后两位数
                DecimalFormat df = new DecimalFormat("0.00");
                textView.setText("¥" + df.format(calculateTotalPrice(list, isSelected)));

            }


        });
        //判断: after this row's own listener is set, so a tick changed by select-all (or a re-bound
        // row) updates this row's choice and the total as a tap does
        if (isSelected.get(position)==true) {
            holderView.checkbox.setChecked(true);
        }else if(isSelected.get(position)==false){
            holderView.checkbox.setChecked(false);
        }

        return convertView;
    }

    public static class HolderView {
        ImageView imgview;
        TextView tv1;
        TextView tv2;
        CheckBox checkbox;
        RelativeLayout relativeLayout;
        NumChangeButton num;


    }

    /**
     * Returns the live map itself, so changes made by a caller (for example select-all) are seen
     * by the adapter.
     */
    public Map <Integer, Boolean> getIsSelected(){
        return isSelected;
    }

   /**
    * Live map of goods ID to quantity for the ticked rows, read when placing the order.
    */
   public Map choose(){
       return data;
   }
    //计算总价
    public double calculateTotalPrice(List<ShoppingCarEntity.ListShoppingCarDetail> list, Map<Integer, Boolean> isSelected) {
        // Reads the ticks by position, so entries 0 to size-1 must line up with the list. For
        // example, take rows ("12.50", 2) and ("3.00", 1): with only row 0 ticked the mixed branch
        // gives 12.5 × 2 = 25.0, and with both ticked it gives 25.0 + 3.0 = 28.0.
        Double totalprice = 0.0;
        if (isSelected.containsValue(false) && isSelected.containsValue(true)) {
            for (int i = 0; i < isSelected.size(); i++) {
                if (isSelected.get(i) == true) {
                    totalprice += (Float.parseFloat(list.get(i).getUnitprice())) * Integer.parseInt(list.get(i).getNums());

                }
            }
        } else if (!isSelected.containsValue(false) && isSelected.containsValue(true)) {
            // Everything is ticked, so every row is added without checking its flag.
            for (int i = 0; i < isSelected.size(); i++) {

                totalprice += (Float.parseFloat(list.get(i).getUnitprice())) * Integer.parseInt(list.get(i).getNums());
            }

        }

        // When nothing is ticked, or the map is empty, neither branch runs and the total stays
        // 0.0.
        return totalprice;
    }

    /** 修改购物车信息
     *
     */
    public void  updateShooppingCar (int n, final int id){

        // Sends the new quantity for one goods ID, with type "0". On success (status 1) the cart
        // count is refreshed through MainActivity.mainActivity.adapter. On failure or a refusal only
        // a toast is shown, and the row keeps its new number locally until the cart is reloaded.
        String url = "apps/cart/addcart/sign/aggregation/?uuid=" + Token.get(context);
        // All three values go as strings. type "0" is sent for every quantity edit made from this
        // screen.
        Map<String,String> req = new HashMap<>();
        req.put("id",id + "");
        req.put("nums",n + "");
        req.put("type","0");

        OkHttpUtils.post().url(url).params(req).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context,"修改失败！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // If the reply cannot be parsed, status stays 0 and the edit is treated as
                // refused.
                int status = 0;
                try {
                    status = new JSONObject(response).getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status != 1) {
                    Toast.makeText(context,"修改失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();

                MainActivity.mainActivity.adapter.getShoppingNums();


            }
        });
    }



}
