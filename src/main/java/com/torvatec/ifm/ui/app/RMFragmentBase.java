/*
 * Base fragment whose getContext returns the hosting Activity, replacing the support library's
 * version.
 */
package com.torvatec.ifm.ui.app;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类
 */
public class RMFragmentBase extends Fragment {

	/**
	 * The activity this fragment is attached to, or null before attach and after detach.
	 */
	public Context getContext() {
		return getActivity();
	}
}
