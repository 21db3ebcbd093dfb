/*
 * Supplies list rows for a BankCardInf list. Each row shows the bank name, the card number masked
 * to its last four digits and a type label. Each row's unbind icon is wired to onUnbindClicked
 * through UnbindClickListener. onUnbindClicked is empty here, so a subclass overrides it to act on
 * the tapped position. The list is held by reference.
 */
package com.brivavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.entity.BankCardInf;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

	private Context context;
	private List<BankCardInf> cards;

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	public BankCardAdapter(Context context, List<BankCardInf> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	public BankCardInf getCard(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A row is inflated only when no recycled view is passed in. ViewHolder caches the
			// child lookups on the row's tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.card_list_item, parent, false);
		}


		TextView txtBankName = ViewHolder.findView(convertView, R.id.tv_bank_name);// 银行名称
		TextView txtCardType = ViewHolder.findView(convertView, R.id.tv_card_type);// 卡类型
		TextView txtCardNo = ViewHolder.findView(convertView, R.id.tv_card_no);// 卡号
		ImageView imgCardItem = ViewHolder.findView(convertView, R.id.iv_bank_icon);// 银行图标
		ImageView imgUnbind = ViewHolder.findView(convertView, R.id.iv_unbind_card);// 解绑图标

		txtBankName.setText(getCard(position).getIsBankNm());
		// 拼装卡号
		StringBuilder strCardNo = new StringBuilder("**** **** **** ");
		String cardNo = getCard(position).getCardNo();
		int len = cardNo.length();
		// For 1234567812345678 this gives **** **** **** 5678. A number of four digits or fewer is
		// appended whole, and a null number throws.
		strCardNo.append(len > 4 ? cardNo.substring(len - 4) : cardNo);
		txtCardNo.setText(strCardNo.toString());

		// Types other than 00 and 01 leave the label untouched, so a recycled row keeps the type
		// text of the card it showed before.
		if (getCard(position).getCardTp().equals("00")) {
			txtCardType.setText("储蓄卡");
		} else if (getCard(position).getCardTp().equals("01")) {
			txtCardType.setText("信用卡");
		}
		// A new listener is made on every bind with the current position, so a recycled row never
		// reports its old index.
		imgUnbind.setOnClickListener(new UnbindClickListener(this, position));
		return convertView;
	}

	protected void onUnbindClicked(int position) {
	}
}
