/*
 * Lists TxnInf records as rows, each showing a day label, a time or date, a signed amount, the
 * type text and a fixed 成功 status. A date equal to FormatUtils.currentDate() shows 今天 with a clock
 * time. Other dates show the weekday name and the dashed date with its first five characters
 * dropped. setTxns replaces the list and refreshes.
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
import com.brivavia.entity.TxnInf;
import com.brivavia.util.FormatUtils;

import java.util.List;

public class TxnListAdapter extends BaseAdapter {

	private Context context;
	private List<TxnInf> txns;

	@Override
	public Object getItem(int position) {
		return getTxn(position);
	}

	public TxnListAdapter(Context context, List<TxnInf> txns) {
		this.context = context;
		this.txns = txns;
	}

	@Override
	public int getCount() {
		return txns.size();
	}

	public TxnInf getTxn(int position) {
		return txns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.txn_list_item, parent, false);
		}

		TextView tvWeekday = ViewHolder.findView(convertView, R.id.tv_week);
		TextView tvTime = ViewHolder.findView(convertView, R.id.tv_time);
		TextView tvVal = ViewHolder.findView(convertView, R.id.tv_trans_amt);
		TextView tvDesc = ViewHolder.findView(convertView, R.id.tv_type);
		TextView tvState = ViewHolder.findView(convertView, R.id.tv_state);
		ImageView ivIcon=ViewHolder.findView(convertView, R.id.iv_type);

		String date = getTxn(position).getSysDate();// 交易日期
		String time = getTxn(position).getSysTime();// 交易时间
		String nowDate = FormatUtils.currentDate();// 当前日期

		// 判断是否为当天的交易
		if (date.equals(nowDate)) {
			date = "今天";
			// This step is outside the try, so a colon time shorter than five characters throws
			// out of getView.
			time = FormatUtils.toColonTime(time).substring(0, 5);
		} else {
			// If formatting fails, the catch leaves whatever was set. If toDashDate throws, both
			// values stay raw. If getWeekdayName throws, time is formatted but date stays raw.
			try {
				time = FormatUtils.toDashDate(date).substring(5);
				date = FormatUtils.getWeekdayName(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tvWeekday.setText(date);
		tvTime.setText(time);
		// Only flag 2 gets a minus sign. Every other flag, including unknown ones, shows a plus,
		// and a null flag throws.
		String sign = getTxn(position).getAmtFlag().equals("2") ? "-" : "+";
		tvVal.setText(sign + FormatUtils.centsToYuan(getTxn(position).getTxnAmt()));
		tvDesc.setText(getTxn(position).getTxnType());
		tvState.setText("成功");

		return convertView;
	}

	public void setTxns(List<TxnInf> txns) {
		this.txns = txns;
		notifyDataSetChanged();
	}

}
