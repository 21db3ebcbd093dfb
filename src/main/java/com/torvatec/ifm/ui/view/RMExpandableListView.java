/*
 * Shows a two-level side menu: callers add groups with createItems, then call
 * notifyDataSetChanged, which builds the inner adapter on the first call and only refreshes it
 * afterwards. The adapter reads the same group list the view fills, so groups added later appear
 * on the next refresh. Group rows turn an arrow icon by animation when their expanded state
 * changes, tracked in a per-position flag list shared by the view and the adapter. Child clicks go
 * to an OnMItemClickedListener.
 */
package com.torvatec.ifm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.model.SideChildItem;
import com.torvatec.ifm.ui.model.SideGroupItem;

import java.util.ArrayList;
import java.util.List;

public class RMExpandableListView extends ExpandableListView{
	private List<SideGroupItem> sideGroupItems = new ArrayList<SideGroupItem>();
	private Context context;
	private ExpandableSidesAdapter adapter;
	/**
	 * One flag per group position, true when that group's arrow was last drawn pointing up; every
	 * group index needs an entry or getGroupView's get call throws IndexOutOfBoundsException.
	 */
	private List<Boolean> arrowStates = new ArrayList<Boolean>();
	private ImageView iv_close;
	private View rootView;
	private int menuWidth;
	private int menuHeight;
	private int screenWidth;
	
	/**
	 * The first call's adapter seeds one false flag per group added so far; later calls only
	 * report that the shared list changed.
	 */
	public void notifyDataSetChanged(){
		if (adapter == null) {
			adapter = new ExpandableSidesAdapter(sideGroupItems);
			setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}
	
	public void setOnMItemClickedListener(final OnMItemClickedListener listener){
		setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The id here comes from getChildId, which equals childPosition; returning true
				// marks the click as handled.
				listener.onMItemClicked(parent, v, groupPosition, id);
				return true;
			}
		});
	}
	
	public void createItems(int groupIconResId,String groupName,List<SideChildItem> childItems) {
		SideGroupItem sideGroupItem = new SideGroupItem();
		sideGroupItem.setGroupName(groupName);
		sideGroupItem.setGroupIconResId(groupIconResId);
		sideGroupItem.setChildItems(childItems);
		sideGroupItems.add(sideGroupItem);
		// A group added after the adapter was built needs its own arrow state.
		if (adapter != null) {
			arrowStates.add(false);
		}
	}
	
	
	public RMExpandableListView(Context context) {
		super(context);
		this.context = context;
	}

	public RMExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}


	class ExpandableSidesAdapter extends BaseExpandableListAdapter{
		private ViewHolder holder;
		private ChildViewHolder childholder;
		private List<SideGroupItem> groupItems;

		/**
		 * arrowStates belongs to the outer view; flags for groups added after this point come from
		 * createItems.
		 */
		public ExpandableSidesAdapter(List<SideGroupItem> groupItems) {
			this.groupItems = groupItems;
			int size = groupItems.size();
			for (int i = 0; i < size; i++) {
				arrowStates.add(false);
			}
		}
		
		public void notifyDataSetChanged(List<SideGroupItem> groupItems) {
			this.groupItems = groupItems;
			super.notifyDataSetChanged();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupItems.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupItems.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return groupItems.get(groupPosition).getChildItems().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupItems.get(groupPosition).getChildItems().size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused; the row's tag
			// holds the child's id.
			childholder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rm_expandable_sides_child_list_item, null);
			convertView.setTag(groupItems.get(groupPosition).getChildItems().get(childPosition).getChildId());
			childholder.childName = (TextView) convertView.findViewById(R.id.text);
			childholder.childName.setText(groupItems.get(groupPosition).getChildItems().get(childPosition).getChildName());

			return convertView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rm_expandable_sides_group_list_item, null);
			convertView.setTag(groupItems.get(groupPosition).getGroupId());
			holder.groupName = (TextView) convertView.findViewById(R.id.text);
			holder.arrow=(ImageView) convertView.findViewById(R.id.arrow);
			holder.icon=(ImageView) convertView.findViewById(R.id.icon);
			
			holder.groupName.setText(groupItems.get(groupPosition).getGroupName());
			holder.icon.setImageResource(groupItems.get(groupPosition).getGroupIconResId());
			// Since each row is freshly inflated, the arrow starts visible and is hidden only for
			// groups with no children.
			if (getChildrenCount(groupPosition) == 0) {
				holder.arrow.setVisibility(View.GONE);
			}
			
			// Rotate the arrow only when the expanded state actually changes
			if (isExpanded) {
				convertView.setBackgroundResource(R.color.white);
				// arrowStates holds the orientation last applied for each position, so redrawing a
				// group whose state has not changed turns the new arrow up without replaying the
				// rotation.
				if (arrowStates.get(groupPosition) == false) {
					rotateToUp(holder.arrow);
				} else {
					holder.arrow.setRotation(180);
				}
				// Example: group 0 starts false; expanding it plays the 0 to 180 rotation and
				// stores true; a redraw while still expanded sets 180 directly; collapsing finds
				// true, plays 180 to 0 and stores false.
				arrowStates.set(groupPosition, true);
			} else {
				convertView.setBackgroundResource(R.color.sides_menu_bg_gray);
				// A collapsed group whose flag is already false keeps the default arrow with no
				// animation.
				if (arrowStates.get(groupPosition) == true) {
					rotateToDown(holder.arrow);
				}
				arrowStates.set(groupPosition, false);
			}

			return convertView;
		}
		
		private class ViewHolder{
			TextView groupName;
			ImageView arrow;
			ImageView icon;
		}
		
		private class ChildViewHolder{
			TextView childName;
			
		}
		

	}
	
	/**
	 * Turns the view half a turn around its own center in 100 ms; setFillAfter keeps the 180
	 * degree pose after the animation ends.
	 */
	private void rotateToUp(View v){
		//TODO 当箭头朝上时的动画
		RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}
	
	/**
	 * Reverse of rotateToUp, from 180 back to 0 degrees around the view's center.
	 */
	private void rotateToDown(View v){
		//TODO 当箭头朝下时的动画
		RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}
	
	public interface OnMItemClickedListener {
		public abstract void onMItemClicked(AdapterView<?> adapterView, View itemView, int groupPosition, long id);  
	}
	

}
