/*
 * Builds a dialog's whole layout in code from the Builder's settings: a title row, an optional
 * message, an optional list and a row of up to three equal-width buttons, stacked vertically. The
 * Builder only collects values. create() passes it to the private constructor, which reads it once
 * for layout, while the click handlers keep reading its listener fields at click time. Each button
 * hands the dialog to its listener, so the listener decides whether the dialog closes.
 */
package com.torvatec.ifm.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 提示对话框: 标题图标和标题、内容、列表(可选)、一到三个按钮(左、中、右)。
 * 按钮的监听器收到对话框, 由监听器自己关闭; 没有监听器的按钮直接关闭对话框。
 */
public class RMAlertDialog extends Dialog {

	public interface OnLeftBtnClickListener {
		void leftBtnClicked(View v, Dialog dialog);
	}

	public interface OnCenterBtnClickListener {
		void centerBtnClicked(View v, Dialog dialog);
	}

	public interface OnRightBtnClickListener {
		void rightBtnClicked(View v, Dialog dialog);
	}

	private RMAlertDialog(final Builder b) {
		super(b.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context ctx = b.context;
		// Converts 12 dp to pixels for the current density; at density 2.0 this is 24 px. It is
		// used for the outer padding and halved for the gap after the icon.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				ctx.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout titleRow = new LinearLayout(ctx);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		// Zero means no icon, so no empty ImageView takes space in the row.
		if (b.titleIconResId != 0) {
			ImageView icon = new ImageView(ctx);
			icon.setImageResource(b.titleIconResId);
			icon.setPadding(0, 0, pad / 2, 0);
			titleRow.addView(icon);
		}
		TextView title = new TextView(ctx);
		title.setText(b.title);
		title.setTextSize(18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		titleRow.addView(title);
		root.addView(titleRow);

		// A null or empty message leaves out the message view entirely, not just its text.
		if (b.message != null && b.message.length() > 0) {
			TextView message = new TextView(ctx);
			message.setText(b.message);
			message.setTextSize(16);
			message.setPadding(0, pad, 0, pad);
			root.addView(message);
		}

		if (b.items != null) {
			ListView list = new ListView(ctx);
			// Any non-negative checkedItem selects single-choice mode, so setSingleChoiceItems
			// with -1 gives a plain list that closes on click.
			final boolean single = b.checkedItem >= 0;
			list.setAdapter(new ArrayAdapter<String>(ctx, single ? android.R.layout.simple_list_item_single_choice
					: android.R.layout.simple_list_item_1, b.items));
			if (single) {
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// setItemChecked marks the row without going through the item click listener, so
				// the preset choice is not reported.
				list.setItemChecked(b.checkedItem, true);
			}
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The listener receives this dialog as the DialogInterface, together with the
					// row position.
					if (b.itemListener != null) {
						b.itemListener.onClick(RMAlertDialog.this, position);
					}
					// 普通列表点击即关闭; 单选列表等待按钮
					if (!single) {
						dismiss();
					}
				}
			});
			root.addView(list);
		}

		// A LinearLayout is horizontal by default, so buttons sit side by side in the order left,
		// center, right. With no button text set, this row stays empty.
		LinearLayout buttons = new LinearLayout(ctx);
		if (b.leftText != null) {
			addButton(buttons, b.leftText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read from the builder when the button is clicked, not
					// copied when the dialog is created.
					if (b.leftListener != null) {
						b.leftListener.leftBtnClicked(v, RMAlertDialog.this);
					} else {
						dismiss();
					}
				}
			});
		}
		if (b.centerText != null) {
			addButton(buttons, b.centerText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (b.centerListener != null) {
						b.centerListener.centerBtnClicked(v, RMAlertDialog.this);
					} else {
						dismiss();
					}
				}
			});
		}
		if (b.rightText != null) {
			addButton(buttons, b.rightText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (b.rightListener != null) {
						b.rightListener.rightBtnClicked(v, RMAlertDialog.this);
					} else {
						dismiss();
					}
				}
			});
		}
		root.addView(buttons);
		setContentView(root);
	}

	/**
	 * Width 0 with weight 1 splits the row equally among however many buttons exist; with two
	 * buttons each takes half.
	 */
	private void addButton(LinearLayout buttons, String text, View.OnClickListener l) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(l);
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public static class Builder {
		private Context context;
		private int titleIconResId;
		private String title;
		private String message;
		private String leftText, centerText, rightText;
		private OnLeftBtnClickListener leftListener;
		private OnCenterBtnClickListener centerListener;
		private OnRightBtnClickListener rightListener;
		private String[] items;
		/**
		 * -1 marks a plain list. setItems resets it, so calling setItems after
		 * setSingleChoiceItems undoes the single-choice setting.
		 */
		private int checkedItem = -1;
		private DialogInterface.OnClickListener itemListener;

		public Builder(Context context) {
			this.context = context;
		}

		/** 0: 无图标 */
		public Builder setTitleIcon(int titleIconResId) {
			this.titleIconResId = titleIconResId;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setLeftButton(String text, OnLeftBtnClickListener l) {
			this.leftText = text;
			this.leftListener = l;
			return this;
		}

		public Builder setCenterButton(String text, OnCenterBtnClickListener l) {
			this.centerText = text;
			this.centerListener = l;
			return this;
		}

		public Builder setRightButton(String text, OnRightBtnClickListener l) {
			this.rightText = text;
			this.rightListener = l;
			return this;
		}

		/** 列表: 点击某项时 l 收到其序号, 对话框随即关闭 */
		public Builder setItems(String[] items, DialogInterface.OnClickListener l) {
			this.items = items;
			this.checkedItem = -1;
			this.itemListener = l;
			return this;
		}

		/** 单选列表: checkedItem 预先选中(不回调), 每次点选时 l 收到序号, 对话框保持显示 */
		public Builder setSingleChoiceItems(String[] items, int checkedItem,
				DialogInterface.OnClickListener l) {
			this.items = items;
			this.checkedItem = checkedItem;
			this.itemListener = l;
			return this;
		}

		/**
		 * Each call builds a new dialog from the builder's current state.
		 */
		public RMAlertDialog create() {
			return new RMAlertDialog(this);
		}
	}
}
