/*
 * Base for these fragments: tag holds the subclass's simple class name, and each fragment turns on
 * its options menu once its activity exists.
 */
package com.brivavia.fragment;

import android.os.Bundle;

import com.torvatec.ifm.ui.app.RMFragmentBase;

public class FragmentBase extends RMFragmentBase {

    protected final String tag = this.getClass().getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
