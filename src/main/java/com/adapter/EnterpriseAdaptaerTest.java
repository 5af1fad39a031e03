package com.adapter;

import android.content.Context;

import com.entity.AenterpriseEntityTest;

import java.util.List;

/**
 * Companies found by keyword (AenterpriseTest), shown as the enterprise list's rows.
 */
public class EnterpriseAdaptaerTest extends EnterprisesAdapter {

    public EnterpriseAdaptaerTest(Context context, List<AenterpriseEntityTest.ListEntity> list) {
        super(context, list);
    }
}
