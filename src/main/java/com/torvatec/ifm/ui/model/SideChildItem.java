/*
 * Plain mutable holder pairing a menu child's id with its display name; both stay null until set,
 * and nothing checks them.
 */
package com.torvatec.ifm.ui.model;

/**
 * 侧边菜单子项
 */
public class SideChildItem {
	private String childId;
	private String childName;

	public SideChildItem() {
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}
}
