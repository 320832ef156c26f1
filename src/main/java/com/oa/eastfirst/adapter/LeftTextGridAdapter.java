/*
 * Fills a grid with text labels, each paired with an icon view whose background is painted in the
 * item's color. A cell layout is inflated only when no recycled view is given, and its two views
 * are cached in a holder kept in the view tag.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.entity.GridViewBoLeftText;
import com.soltetro.R;

import java.util.List;

public class LeftTextGridAdapter extends BaseAdapter {
    private List<GridViewBoLeftText> items;
    private Context context;
    private class LeftTextViewHolder {
        ImageView iconView;
        TextView textView;
    }

    public LeftTextGridAdapter(Context context, List<GridViewBoLeftText> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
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
        LeftTextViewHolder holder;
        if (convertView == null) {
            holder = new LeftTextViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.left_text_grid_item, null, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        }else {
            holder = (LeftTextViewHolder) convertView.getTag();
        }
        GridViewBoLeftText item = items.get(position);
        // A null item leaves a reused cell showing its previous text and color.
        if(item!=null){
            holder.textView.setText(item.getText());
            // getColor is used as a color value, not a resource id, and is set as the icon view's
            // background.
            holder.iconView.setBackgroundColor(item.getColor());
        }
        return convertView;
    }
}
