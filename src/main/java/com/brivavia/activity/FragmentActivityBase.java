package com.brivavia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentActivityBase extends ActivityBase {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 显示Fragment：未添加时先添加，再隐藏其他Fragment并显示该Fragment
	 */
	protected void showFragment(Fragment fragment, int containerId){
		// A null fragment is ignored.
		if(fragment != null){
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			List<Fragment> fragments = fragmentManager.getFragments();
			logger.debug("fragments==============>"+ fragments);
			logger.debug("fragment==============>"+ fragment);
			// getFragments can return null before any fragment has been added; the else branch
			// handles that case.
			if(fragments != null){
				// contains compares instances, so a new instance of an already shown class counts
				// as absent.
				if(!fragments.contains(fragment)){
					logger.debug("add==============>"+ fragment);
					ft.a(containerId, fragment).a();
				}
				// A new transaction is started and the list is read again instead of reusing the
				// earlier one. The loop visits every entry, the target included, before the final
				// call on the target.
				ft = fragmentManager.beginTransaction();
				fragments = fragmentManager.getFragments();
				for (int i = 0; i< fragments.size(); i++) {
					ft.b(fragments.get(i));
				}
				ft.c(fragment).a();
			}else{
				ft.a(containerId, fragment).a();
			}
		}
	}
}
