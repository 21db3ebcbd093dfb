/*
 * Builds rows from three parallel lists: at each position a title with a matching icon, a value
 * and a sub-value. getCount follows values, so titles and subValues need at least as many entries
 * or getView throws IndexOutOfBoundsException.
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

import java.util.List;

public class IntegraListAdapter extends BaseAdapter {
	private Context context;
	private List<String> titles;
	private List<String> values;
	private List<String> subValues;
	/**
	 * Only the constructor sets this, always to 0, so getView fills the title, value and sub-value
	 * on every row.
	 */
	private int mode;

	@Override
	public Object getItem(int position) {
		return getValue(position);
	}

	// 0: 标题副标题值 1: 标题 2:值
	public IntegraListAdapter(Context context, List<String> titles, List<String> values,List<String> subValues) {
		this.context = context;
		this.titles = titles;
		this.values = values;
		this.subValues = subValues;
		this.mode = 0;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	public String getValue(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.integra_list_item, parent, false);
		}
		TextView tvTitle = ViewHolder.findView(convertView, R.id.Integra_name);
		ImageView ivIcon = ViewHolder.findView(convertView, R.id.Integra_icon);
		TextView tvPoints = ViewHolder.findView(convertView, R.id.integra_list_one);
		TextView tvPointName = ViewHolder.findView(convertView, R.id.integra_list_two);
		if (mode == 0 || mode == 1) {
			tvTitle.setText(titles.get(position));
		}

		if (mode == 0 || mode == 2) {
			tvPoints.setText(values.get(position));
		}
		if (mode == 0 || mode == 2) {
			tvPointName.setText(subValues.get(position));
		}

		// The icon is picked by exact match on four titles. Any other title sets no icon, so a
		// recycled row keeps its earlier one. A null title throws here.
		if(titles.get(position).equals("血站")){
			ivIcon.setBackgroundResource(R.drawable.xuezhan2x);
		}else if (titles.get(position).equals("流管")) {
			ivIcon.setBackgroundResource(R.drawable.liuguan2x);
		}else if (titles.get(position).equals("教育")) {
			ivIcon.setBackgroundResource(R.drawable.jiaoyu2x);
		}else if (titles.get(position).equals("计生")) {
			ivIcon.setBackgroundResource(R.drawable.jisheng2x);
		}
		return convertView;
	}

}
