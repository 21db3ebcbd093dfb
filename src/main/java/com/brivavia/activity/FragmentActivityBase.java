/*
 * Switches fragments inside one container, adding each fragment the first time it is shown and
 * afterwards only hiding and showing it. The list of added fragments is the state kept between
 * calls; a null fragment is ignored.
 */
package com.brivavia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivityBase extends ActivityBase {
	// 已添加的Fragment。support-v4 r7 的 FragmentManager 没有 getFragments()，由本类自己记录；未添加过时为 null
	private List<Fragment> addedFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 显示Fragment：未添加时先添加，再隐藏其他Fragment并显示该Fragment
	 */
	protected void showFragment(Fragment fragment, int containerId){
		if(fragment != null){
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			List<Fragment> fragments = addedFragments;
			logger.debug("fragments==============>"+ fragments);
			logger.debug("fragment==============>"+ fragment);
			// The record is null before any fragment has been added; the else branch
			// handles that case.
			if(fragments != null){
				if(!fragments.contains(fragment)){
					logger.debug("add==============>"+ fragment);
					ft.add(containerId, fragment).commit();
					fragments.add(fragment);
				}
				// A fresh transaction is needed since the previous one was committed. Every
				// recorded fragment is hidden, the target included, and the target is then shown
				// in the same commit.
				ft = fragmentManager.beginTransaction();
				fragments = addedFragments;
				for (int i = 0; i< fragments.size(); i++) {
					ft.hide(fragments.get(i));
				}
				ft.show(fragment).commit();
			}else{
				// First call: the fragment is added visible with no hide step, and the record
				// starts with it.
				ft.add(containerId, fragment).commit();
				addedFragments = new ArrayList<Fragment>();
				addedFragments.add(fragment);
			}
		}
	}
}
