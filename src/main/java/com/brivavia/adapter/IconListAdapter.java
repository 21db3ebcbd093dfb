/*
 * Shows a list of strings in a layout the caller chooses. Each row puts its text in tv_inf and a
 * keyword-chosen icon in tv_icon. The layout passed in must contain both ids; otherwise ViewHolder
 * returns null and the setter throws.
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
import com.brivavia.util.DeviceUtils;

import java.util.List;

public class IconListAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private int layoutId;

	@Override
	public Object getItem(int position) {
		return getText(position);
	}

	public IconListAdapter(Context context, List<String> items, int layoutId) {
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
		TextView tvText = ViewHolder.findView(convertView, R.id.tv_inf);
		tvText.setText(items.get(position));
		ImageView ivIcon = ViewHolder.findView(convertView, R.id.tv_icon);
		// When DeviceUtils.containsText matches 医院 the hospital icon is used, otherwise a match on
		// 森林 uses the parks icon. Any other text sets no icon, so a recycled row keeps the icon it
		// showed before.
		if(DeviceUtils.containsText(items.get(position), "医院")){//医院图标
			ivIcon.setBackgroundResource(R.drawable.hosptaol);
		}else if(DeviceUtils.containsText(items.get(position), "森林")){//森林图标
			ivIcon.setBackgroundResource(R.drawable.parks);
		}
		return convertView;
	}

}
