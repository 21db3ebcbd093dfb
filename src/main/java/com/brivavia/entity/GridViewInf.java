package com.brivavia.entity;

import android.content.Intent;

/**
 * 菜单格子：编号、文字、图标资源 id 和点击后打开的 Intent（可为 null）。
 */
public class GridViewInf {
    private String id;
    private String type;// 显示文字
    private int imgUrl;// 图标 drawable 资源 id
    private Intent intent;

    public GridViewInf(String id, String type, int imgUrl, Intent intent) {
        this.id = id;
        this.type = type;
        this.imgUrl = imgUrl;
        this.intent = intent;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public Intent getIntent() {
        return intent;
    }
}
