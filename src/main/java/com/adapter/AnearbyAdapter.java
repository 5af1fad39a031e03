package com.adapter;

import android.content.Context;

import com.entity.EnterproseEntity;

import java.util.List;

/**
 * Companies near the member (Anearby), shown as the enterprise list's rows.
 */
public class AnearbyAdapter extends EnterprisesAdapter {

    public AnearbyAdapter(Context context, List<EnterproseEntity.ListEntity> list) {
        super(context, list);
    }
}
