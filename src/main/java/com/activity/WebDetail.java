package com.activity;

import android.os.Bundle;

/**
 * 图文详情: the product's web detail page; the member's uuid comes in the extra "token".
 */
public class WebDetail extends WebActivity {

    @Override
    protected void showPage(Bundle extras) {
        show(extras.getString("title"), extras.getString("url"), extras.getString("token"));
    }
}
