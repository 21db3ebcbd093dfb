/*
 * Binds a list of strings to rows whose layout holds a tv_inf text view, with m_list_item as the
 * default layout. setItems swaps the backing list and calls notifyDataSetChanged, so the attached
 * view redraws with the new count.
 */
package com.brivavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavia.R;

import java.util.List;

/**
 * 单行文本列表适配器
 */
public class SimpleListAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private int layoutId;

	@Override
	public Object getItem(int position) {
		return getText(position);
	}

	public SimpleListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		this.layoutId = R.layout.m_list_item;
	}

	public SimpleListAdapter(Context context, List<String> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public String getText(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}

		// A custom layoutId must contain tv_inf. If it doesn't, ViewHolder returns null and
		// setText throws.
		TextView tvText = ViewHolder.findView(convertView, R.id.tv_inf);
		tvText.setText(items.get(position));

		return convertView;
	}

	public void setItems(List<String> items) {
		// The new list is kept by reference. Editing it elsewhere without another
		// notifyDataSetChanged leaves the view out of step with getCount.
		this.items = items;
		notifyDataSetChanged();
	}
}
