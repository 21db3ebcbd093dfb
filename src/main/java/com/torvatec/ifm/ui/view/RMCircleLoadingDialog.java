/*
 * Dialog that shows the rm_circle_loading_dialog layout and hands out its RMCircleLoadingView.
 * Every constructor runs init, which sets the content and makes the dialog cancelable.
 */
package com.torvatec.ifm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torvatec.ifm.pad.ui.R;

public class RMCircleLoadingDialog extends Dialog {
    private RMCircleLoadingView circleLoadingView;
    private Context mContext;

    public RMCircleLoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
        init();
    }

    protected RMCircleLoadingDialog(Context context, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        // Uses the default dialog theme, and init's later setCancelable(true) overrides the
        // cancelable argument.
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    public RMCircleLoadingDialog(Context context, int theme) {
        // The theme argument is not used; the loading_dialog style is applied as in the
        // single-argument constructor.
        super(context, R.style.loading_dialog);
        this.mContext = context;
        init();
    }

    private void init() {
    	setContentView(R.layout.rm_circle_loading_dialog);
		// Must follow setContentView, since the view exists only once the layout is inflated.
		circleLoadingView = (RMCircleLoadingView) this.findViewById(R.id.circleLoadingView);
        this.setCancelable(true);
    }
    
    public RMCircleLoadingView getCircleLoadingView(){
    	return circleLoadingView;
    }
}
