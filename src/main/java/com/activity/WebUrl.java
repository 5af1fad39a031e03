package com.activity;

import android.os.Bundle;

/**
 * 网页 (route, comment page): the extras url, uuid and title, or one Bundle extra "url" holding
 * url and uuid.
 */
public class WebUrl extends WebActivity {

    @Override
    protected void showPage(Bundle extras) {
        Object value = extras.get("url");
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            show("评价", bundle.getString("url"), bundle.getString("uuid"));
        } else {
            String title = extras.getString("title");
            show(title != null ? title : "评价", extras.getString("url"), extras.getString("uuid"));
        }
    }
}
