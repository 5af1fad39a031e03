package com.adapter;

import android.content.Context;

import com.entity.AllCollectEntity;

import java.util.List;

import org.unionapp.fsfl.R;

/**
 * Product favourites: an InformationAdapter (same data, selection flags and mIds) with a product
 * row layout.
 */
public class ProductAdapter extends InformationAdapter {

    public ProductAdapter(Context context, List<AllCollectEntity.ListEntity> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.listview_product_collect_check_item;
    }
}
