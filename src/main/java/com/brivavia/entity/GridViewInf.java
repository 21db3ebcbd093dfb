/*
 * Describes one menu cell. Only its text can change after construction, through setText. The icon
 * is a drawable resource id, and because the Intent may be null, a click handler must check it
 * before starting an activity.
 */
package com.brivavia.entity;

import android.content.Intent;

/**
 * 菜单格子：编号、文字、图标资源 id 和点击后打开的 Intent（可为 null）。
 */
public class GridViewInf {
    private String id;
    private String text;// 显示文字
    private int iconResId;// 图标 drawable 资源 id
    private Intent intent;

    public GridViewInf(String id, String text, int iconResId, Intent intent) {
        this.id = id;
        this.text = text;
        this.iconResId = iconResId;
        this.intent = intent;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Intent getIntent() {
        return intent;
    }
}
