/*
 * Fills a grid with named, selectable entries: each row shows an item's name, a check-mark
 * drawable chosen by its selected flag, and a divider. Rows are inflated once and reused through a
 * holder kept in the view tag. getItems returns the very list the adapter reads, so selection
 * changes made through it show on the next getView.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa.eastfirst.entity.FanpaiBO;
import com.soltetro.R;

import java.util.List;

public class FanpaiGridAdapter extends BaseAdapter {
    private List<FanpaiBO> items;
    private Context context;
    private class FanpaiViewHolder {
        TextView titleView;
        TextView checkView;
        View dividerView;
    }
    public List<FanpaiBO> getItems() {
        return items;
    }
    public FanpaiGridAdapter(Context context, List<FanpaiBO> items) {
        super();
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return items == null ? 0 :items.size();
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
        FanpaiViewHolder holder;
        if(convertView == null){
           holder = new FanpaiViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fanpai_grid_layout_item, null, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.textview);
            holder.checkView = (TextView) convertView.findViewById(R.id.duihao);
            holder.dividerView =   convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }else{
            holder = (FanpaiViewHolder) convertView.getTag();
        }
        // Unlike getCount, this reads the list without a null check; it is only reached when
        // getCount is positive.
        FanpaiBO item = items.get(position);
        if(item!=null){
            holder.titleView.setText(item.getName());

            if(holder.titleView.getBackground()!=null){
            }
            // Both branches set a drawable, so a reused row never keeps the previous item's mark.
            if(item.isSelected()){
                holder.checkView.setBackgroundResource(R.drawable.duihao);
            }else{
                holder.checkView.setBackgroundResource(R.drawable.duihao_unselect);
            }
        }
        // The else branch restores the divider because a reused view may have been the last row
        // before; with 5 items only position 4 hides it.
        if(position == items.size()-1){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
