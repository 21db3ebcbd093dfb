/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so repeated lookups by id
 * skip findViewById. Rows must not use their tag for anything else, or the cast fails.
 */
package com.brivavia.adapter;

import android.util.SparseArray;
import android.view.View;

/*
  * ViewHolder模式获取控件的简单封装
  */
public class ViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view, int id) {
		SparseArray<View> views = (SparseArray<View>) view.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			view.setTag(views);
		}
		View childView = views.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			views.put(id, childView);
		}
		return (T) childView;
	}
}
