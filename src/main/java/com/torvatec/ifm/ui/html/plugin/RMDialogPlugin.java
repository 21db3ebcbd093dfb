/*
 * Shows native alert dialogs requested by the web page and sends the user's choice back through
 * the Cordova callback. The title is read from argument 0 before the action is checked, and each
 * branch then reads its own positional arguments on the calling thread. A missing argument
 * therefore throws JSONException before any UI work starts. Each dialog is built inside
 * runOnUiThread, because Android views must be created on the main thread; the final locals and
 * the CallbackContext are captured for the click handlers. Button clicks pass their own label text
 * to success and dismiss the dialog.
 */
package com.torvatec.ifm.ui.html.plugin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.torvatec.ifm.res.util.common.ResUtil;
import com.torvatec.ifm.res.util.text.StringUtil;
import com.torvatec.ifm.ui.widget.RMAlertDialog;
import com.torvatec.ifm.ui.widget.common.DialogFactory;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 弹出对话框插件
 * 
 *
 */
public class RMDialogPlugin extends CordovaPlugin {

	/**
	 * 插件执行入口
	 * action 类型
	 * args 消息对象
	 */
	@Override
	public boolean execute(String action, JSONArray args, 
			final CallbackContext context) throws JSONException {
		// Set to true only inside a recognised branch; returning false lets Cordova treat the
		// action as not handled.
		boolean isAction = false;
		// 标题
		final String title = args.getString(0);
		
		if ("singleDialog".equals(action)) {
			isAction = true;
			// 一个按钮
			final String message = args.getString(1);
			// singleDialog arguments by position are 1 message, 2 button label and 3 title image
			// name, so ["Info","Saved","OK",""] shows one OK button with no image.
			final String option = args.getString(2);
			final String titleImg = args.getString(3);
			// 在UI线程上执行
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// resId stays 0 when no image name is given; otherwise the name is resolved
					// through ResUtil against the current activity.
					int resId = 0;
					if (StringUtil.isNotEmpty(titleImg))
						resId = ResUtil.getResource(cordova.getActivity(), 
								titleImg);
					// 显示对话框
					DialogFactory.showOneBtnAlert(cordova.getActivity(), 
							resId, title, message, option, 
							new RMAlertDialog.OnCenterBtnClickListener() {
								@Override
								public void centerBtnClicked(View v,
										Dialog dialog) {
									// The page receives the clicked button's label, not an index,
									// so it must compare against the text it sent.
									context.success(option);
									dialog.dismiss();
								}
					});			
				}	
			});
		} else if ("doubleDialog".equals(action)) {
			isAction = true;
			// 两个按钮
			final String message = args.getString(1);
			// doubleDialog arguments are 1 message, 2 left label, 3 right label and 4 title image
			// name.
			final String leftOption = args.getString(2);
			final String rightOption = args.getString(3);
			final String titleImg = args.getString(4);

			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int resId = 0;
					if (StringUtil.isNotEmpty(titleImg))
						resId = ResUtil.getResource(cordova.getActivity(), 
								titleImg);
					DialogFactory.showTwoBtnAlert(cordova.getActivity(),
							resId, title, message, leftOption, rightOption, 
							new RMAlertDialog.OnLeftBtnClickListener(){
								@Override
								public void leftBtnClicked(View v,
										Dialog dialog) {
									// Each button reports its own label, so the page can tell left
									// from right only if the two labels differ.
									context.success(leftOption);
									dialog.dismiss();
								}
					}, new RMAlertDialog.OnRightBtnClickListener() {
						@Override
						public void rightBtnClicked(View v, Dialog dialog) {
							context.success(rightOption);
							dialog.dismiss();
						}
					});		
				}

			});
		} else if ("threeDialog".equals(action)) {
			isAction = true;
			// 三个按钮
			final String message = args.getString(1);
			// threeDialog arguments are 1 message, 2 to 4 the left, center and right labels, and 5
			// the title image name.
			final String leftOption = args.getString(2);
			final String centerOption = args.getString(3);
			final String rightOption = args.getString(4);
			final String titleImg = args.getString(5);

			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int resId = 0;
					if (StringUtil.isNotEmpty(titleImg))
						resId = ResUtil.getResource(cordova.getActivity(), 
								titleImg);
					DialogFactory.showThreeBtnAlert(cordova.getActivity(), 
							resId, title, message, leftOption, centerOption,
							rightOption, new RMAlertDialog.OnLeftBtnClickListener() {
								@Override
								public void leftBtnClicked(View v,
										Dialog dialog) {
									context.success(leftOption);
									dialog.dismiss();
								}
					}, new RMAlertDialog.OnCenterBtnClickListener() {
						@Override
						public void centerBtnClicked(View v, Dialog dialog) {
							context.success(centerOption);
							dialog.dismiss();
						}
					}, new RMAlertDialog.OnRightBtnClickListener() {
						@Override
						public void rightBtnClicked(View v, Dialog dialog) {
							context.success(rightOption);
							dialog.dismiss();
						}
					});
				}					
			});
		} else if ("listDialog".equals(action)) {
			isAction = true;
			final String message = args.getString(1);
			final String option = args.getString(2);
			// For lists, index 3 holds a JSON array of item texts, which moves the image name to
			// index 4.
			final JSONArray arrayItems = args.getJSONArray(3);
			final String titleImg = args.getString(4);
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int resId = 0;
					if (StringUtil.isNotEmpty(titleImg))
						resId = ResUtil.getResource(cordova.getActivity(), 
								titleImg);
					// The items are copied into a String[] for the builder; an entry that cannot
					// be read sends an error to the page, leaves that slot null and the loop
					// continues.
					String[] items = new String[arrayItems.length()];
					for (int i = 0; i < arrayItems.length(); i++) {
						try {
							items[i] = arrayItems.getString(i);
						} catch (JSONException e) {
							context.error("error");
						}
					}
					// The builder form is used instead of showOneBtnAlert so the item list can be
					// attached before create and show.
					RMAlertDialog.Builder builder = DialogFactory.getOneBtnAlertBuilder(
							cordova.getActivity(), resId, title, message, 
							option, 
							new RMAlertDialog.OnCenterBtnClickListener() {
								@Override
								public void centerBtnClicked(View v,
										Dialog dialog) {
									context.success(option);
									dialog.dismiss();
								}
					});	
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A tapped item reports its zero-based index as a number, so tapping
							// the third item sends 2; without keepCallback this ends the callback.
							context.success(which);
						}
					});
					builder.create().show();
				}
			});
		} else if ("listSingleDialog".equals(action)) {
			isAction = true;
			final String message = args.getString(1);
			final String option = args.getString(2);
			final JSONArray arrayItems = args.getJSONArray(3);
			final String titleImg = args.getString(4);

			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int resId = 0;
					if (StringUtil.isNotEmpty(titleImg))
						resId = ResUtil.getResource(cordova.getActivity(), 
								titleImg);
					String[] items = new String[arrayItems.length()];
					for (int i = 0; i < arrayItems.length(); i++) {
						try {
							items[i] = arrayItems.getString(i);
						} catch (JSONException e) {
							context.error("error");
						}
					}
					RMAlertDialog.Builder builder = DialogFactory.getOneBtnAlertBuilder(
							cordova.getActivity(), resId, title, 
							message, option, 
							new RMAlertDialog.OnCenterBtnClickListener() {
								@Override
								public void centerBtnClicked(View v,
										Dialog dialog) {
									context.success(option);
									dialog.dismiss();
								}
					});
					// The first item (index 0) starts out checked.
					builder.setSingleChoiceItems(items, 0, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// keepCallback stays true, so every change of selection
									// reaches the page and the callback stays open until the
									// button sends its label through success.
									PluginResult pr = new PluginResult(PluginResult.Status.OK, which);
									pr.setKeepCallback(true);
									context.sendPluginResult(pr);
								}
					
					});
					builder.create().show();
				}
			});
		}
		return isAction;
	}
}
