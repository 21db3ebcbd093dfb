/*
 * Single-method callback that receives its result as an Android Bundle.
 */
package com.torvatec.ifm.ui.htmlsupport.filedialog;

import android.os.Bundle;

public interface CallbackBundle {
	public void callback(Bundle bundle);
}
