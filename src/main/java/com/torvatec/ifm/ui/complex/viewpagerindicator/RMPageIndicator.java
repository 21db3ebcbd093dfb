/*
 * Shared contract for RMTabPageIndicator and RMTitlePageIndicator, which both register themselves
 * as the pager's page-change listener when bound.
 */
package com.torvatec.ifm.ui.complex.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * 页面指示器: 绑定 ViewPager 后显示各页并跟随翻页
 */
public interface RMPageIndicator {

	void setViewPager(ViewPager view);
}
