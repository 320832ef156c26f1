/*
 * ListView adapter that shows the given message list, one inflated row per message, reusing rows
 * through a tagged ViewHolder. Each bind shows title, summary, date and an unread dot, and
 * attaches an ItemClickListener. The listener runs the message's action and hides the dot when the
 * action reports it handled the click.
 */
package com.oa.eastfirst.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetro.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	List<MessageInfo> messages;
	
	LayoutInflater inflater;
	
	Context context;
	
	public MessageListAdapter(Context context,List<MessageInfo> messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is the caller's own object; changes to it show up after notifyDataSetChanged.
		return this.messages.size();
	}

	@Override
	public Object getItem(int pos) {
		// Item lookup is not supported; rows are reached only by position in getView.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A new row is inflated only when there is no recycled view; otherwise its ViewHolder is
		// taken back from the tag.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.item_messagelist,null);
			
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.summaryView = (TextView) convertView.findViewById(R.id.txt_summary);
			holder.readIndicator = (ImageView) convertView.findViewById(R.id.img_isRead);
			holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageInfo info = messages.get(pos);
		
		String title = info.getTitle();
		String summary = info.getSummary();
		boolean read = info.isRead();
		// This keeps the day part of the date, for example the first 10 characters of "yyyy-MM-dd
		// HH:mm". A shorter string throws StringIndexOutOfBoundsException.
		String createDate = info.getCreateDate().substring(0, 10);
		
		holder.titleView.setText(title);
		holder.summaryView.setText(summary);
		holder.dateView.setText(createDate);
		
		// INVISIBLE keeps the dot's space, so row layout does not shift when a message is read.
		if (read) {
			holder.readIndicator.setVisibility(View.INVISIBLE);
		} else {
			holder.readIndicator.setVisibility(View.VISIBLE);
		}
		
		// A fresh listener is attached on every bind, so a recycled row always acts on the message
		// it currently shows.
		convertView.setOnClickListener(new ItemClickListener(info));
		
		return convertView;
	}
	
	class ViewHolder {
		TextView titleView;
		TextView summaryView;
		ImageView readIndicator;
		TextView dateView;
	}
	
    class ItemClickListener implements View.OnClickListener {

    	MessageInfo msg;
    	
        public ItemClickListener(MessageInfo msg) {
        	this.msg = msg;
        }

        @Override
        public void onClick(View v) {
        	// v is the row whose tag is the ViewHolder. The dot is hidden only when the action
        	// returns true.
        	if (msg.invokeAction(context)) {
        		ViewHolder vh = (ViewHolder) v.getTag();
            	vh.readIndicator.setVisibility(ImageView.INVISIBLE);
        	}
        }
    }
}
