/*
 * Binds news article entities to rows of picture, title and date. Each row view is inflated once
 * and then reused, with its three views found through a holder kept in the row's tag. Pictures
 * load through the shared ImageLoader with the options inherited from BaseAdapter.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.NewsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.unionapp.fsfl.R;

/**
 * Article rows of the news tab: picture, title and date.
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    private List<NewsEntity.ListBean.ArticleBean> list;

    public NewsAdapter(Context context, List<NewsEntity.ListBean.ArticleBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of calling
        // getView.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // The holder is made only for a newly inflated row. Recycled rows take it from the tag, so
        // both views and holder are reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_news_item, parent, false);
            holderView = new HolderView();
            holderView.image = (ImageView) convertView.findViewById(R.id.news_item_image);
            holderView.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holderView.time = (TextView) convertView.findViewById(R.id.news_item_time);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        NewsEntity.ListBean.ArticleBean article = list.get(position);
        // Called on every bind, so a reused row's image view takes the current article's picture.
        ImageLoader.getInstance().displayImage(article.getImage(), holderView.image, options);
        holderView.title.setText(article.getTitle());
        // The date is shown exactly as the server sent it, with no formatting here.
        holderView.time.setText(article.getAdd_time());
        return convertView;
    }

    static class HolderView {
        ImageView image;
        TextView title, time;
    }
}
