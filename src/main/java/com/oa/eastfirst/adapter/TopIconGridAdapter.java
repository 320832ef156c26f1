/*
 * Fills a grid of cells that each show an icon above a text label, taken from items carrying a
 * drawable resource id and a text. Cells are inflated only when no recycled view is given, and
 * their views are cached in a holder stored in the view tag.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.entity.GridViewTopIconBottomTextBO;
import com.soltetro.R;

import java.util.List;

public class TopIconGridAdapter extends BaseAdapter {

    private List<GridViewTopIconBottomTextBO> items;
    private Context context;
    private class TopIconViewHolder {
        ImageView iconView;
        TextView textView;
    }

    public TopIconGridAdapter(Context context, List<GridViewTopIconBottomTextBO> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving a grid with no cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TopIconViewHolder holder;
        if (convertView == null) {
            holder = new TopIconViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_yujingditu, null, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.top_icon);
            holder.textView = (TextView) convertView.findViewById(R.id.bottom_text);
            convertView.setTag(holder);
        }else {
            holder = (TopIconViewHolder) convertView.getTag();
        }
        GridViewTopIconBottomTextBO item = items.get(position);
        // A null item leaves a reused cell showing the previous icon and text.
        if(item!=null){
            // getResId must be a valid drawable resource id, as setImageResource loads it
            // directly.
            holder.iconView.setImageResource(item.getResId());
            holder.textView.setText(item.getText());
        }
        return convertView;
    }
}
