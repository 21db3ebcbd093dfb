/*
 * Renders string lists in one of two layouts. Mode 0 uses lr_list_item with a title in tv_desc and
 * a value in tv_inf. Any other mode uses wisdombaskout with one text in ll_gonggong_tvcal. type
 * chooses what is filled: 0 fills both, 1 only the title or single text, 2 only the value. The row
 * count always follows items.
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

public class MultiModeListAdapter extends BaseAdapter {
	private Context context;
	private List<String> items; 
	/**
	 * Only the items-and-mode constructor changes this. That constructor leaves titles null, so it
	 * needs a nonzero mode: with mode 0, getView reads titles and throws.
	 */
	private int mode = 0;
	private int type;
	private List<String>  titles;

	@Override
	public Object getItem(int position) {
		return getValue(position);
	}

	// 0: 标题副标题值 1: 标题 2:值
	public MultiModeListAdapter(Context context, List<String> titles, List<String> values) {
		this.context = context;
		this.titles = titles;
		this.items = values;
		this.type = 0;
	}
	/**
	 * 只显示内容列表，mode 非0时使用 wisdombaskout 布局
	 */
	public MultiModeListAdapter(Context context, List<String> items,int mode) {
		this.context = context;
		this.items = items;
		this.type = 0;
		this.mode = mode;
	}
	public MultiModeListAdapter(Context context, List<String> titles, List<String> values,int type) {
		this.context = context;
		this.titles = titles;
		this.items = values;
		this.type = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public String getValue(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if(mode == 0){
				convertView = LayoutInflater.from(context).inflate(R.layout.lr_list_item, parent, false);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.wisdombaskout, parent, false);
			}
		}
		TextView tvTitle  =  null;
		TextView tvMessage = null;
		TextView tvItemMessage = null;
		if(mode == 0){
			tvTitle = ViewHolder.findView(convertView, R.id.tv_desc);
			tvMessage = ViewHolder.findView(convertView, R.id.tv_inf);
		}else{
			tvItemMessage = ViewHolder.findView(convertView, R.id.ll_gonggong_tvcal);
		}
		if(type == 0 || type == 1){
			// Only mode 1 fills the single text. Other nonzero modes inflate wisdombaskout but set
			// no text.
			if(mode==1){
				tvItemMessage.setText(items.get(position));
			}else if(mode == 0){
				tvTitle.setText(titles.get(position));
			}
		}
		// The value is set only in mode 0, because the single-text layout has no separate value
		// view.
		if(type == 0 || type == 2){
			if(mode == 0){
				tvMessage.setText(items.get(position));
			}
		}
		return convertView;
	}

}
