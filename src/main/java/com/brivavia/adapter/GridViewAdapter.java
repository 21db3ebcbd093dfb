/*
 * Feeds a grid with GridViewInf items. Each gridview_item row gets its icon set as a background
 * resource and its label text set. Positions double as item ids. The list is kept by reference, so
 * the caller must call notifyDataSetChanged after changing it.
 */
package com.brivavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.entity.GridViewInf;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<GridViewInf> items;

	public GridViewAdapter(Context context, List<GridViewInf> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
		}

		// ViewHolder caches both lookups on the row, so findViewById runs only once per row view
		// even when rows are recycled.
		TextView tvItem = ViewHolder.findView(convertView, R.id.tv_item);
		ImageView ivItem = ViewHolder.findView(convertView, R.id.iv_item);
		ivItem.setBackgroundResource(items.get(position).getIconResId());
		tvItem.setText(items.get(position).getText());
		return convertView;
	}

}
