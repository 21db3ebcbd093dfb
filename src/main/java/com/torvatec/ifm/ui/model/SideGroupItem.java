/*
 * Holds one sidebar group: its name, id, icon and name-color resource ids, and its list of child
 * items.
 */
package com.torvatec.ifm.ui.model;

import java.util.ArrayList;
import java.util.List;

public class SideGroupItem{

	private String groupName;
	private String groupId;
	private int groupIconResId;
	private int groupNameColorResId;
	/**
	 * Created eagerly, so getChildItems never returns null and setChildItems can append to it.
	 */
	private List<SideChildItem> childItems = new ArrayList<SideChildItem>();

	public SideGroupItem(){}
	
	public int getGroupNameColorResId() {
		return groupNameColorResId;
	}

	public void setGroupNameColorResId(int groupNameColorResId) {
		this.groupNameColorResId = groupNameColorResId;
	}

	public int getGroupIconResId() {
		return groupIconResId;
	}

	public void setGroupIconResId(int groupIconResId) {
		this.groupIconResId = groupIconResId;
	}

	/**
	 * Returns the live list, so callers' changes alter this group directly.
	 */
	public List<SideChildItem> getChildItems() {
		return childItems;
	}

	public void setChildItems(List<SideChildItem> childItems) {
		// Appends instead of replacing, so two calls keep both lists' items; a null argument
		// throws NullPointerException.
		this.childItems.addAll(childItems);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	
	
}
