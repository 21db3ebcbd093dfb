/*
 * Lists the fixed per-payment limit choices for password-free payment so the user can pick one.
 * initAmtList fills two parallel lists, display text and amount string, at matching indexes. It
 * hands both lists to a MultiModeListAdapter, and taps go to PennyAmtItemClickListener.
 */
package com.brivavia.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.adapter.MultiModeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 免密支付单笔限额列表
 */
public class PennyPayAmtActivity extends ActivityBase implements View.OnClickListener {
	private RelativeLayout goBackLayout;
	private TextView titleView;
	private ListView amtListView;
	private MultiModeListAdapter amtAdapter;
	
	List<String> descList;
	List<String> amtList;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penny_pay_amt);
        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_penny_pay_amt);
        amtListView = (ListView)findViewById(R.id.lv_amt_list);
        
        goBackLayout.setOnClickListener(this);
        initAmtList();
    }
	
	/**
	 * 加载列表
	 */
	private void initAmtList() {
		// descList and amtList must stay aligned by index, so a new option has to be added to both
		// at the same position. Each amount string is 100 times the figure in its label; for
		// example, "100元/笔" pairs with "10000".
		descList = new ArrayList<String>();
		amtList = new ArrayList<String>();
		
		descList.add(0, "100元/笔");
		amtList.add(0, "10000");
		descList.add(1, "200元/笔");
		amtList.add(1, "20000");
		descList.add(2, "500元/笔");
		amtList.add(2, "50000");
		descList.add(3, "800元/笔");
		amtList.add(3, "80000");
		descList.add(4, "1000元/笔");
		amtList.add(4, "100000");
		descList.add(5, "2000元/笔");
		amtList.add(5, "200000");
		
		amtAdapter = new MultiModeListAdapter(this, descList, amtList, 1);
		amtListView.setAdapter(amtAdapter);
		amtListView.setOnItemClickListener(new PennyAmtItemClickListener(this));
	}
	
	@Override
    public void onClick(View selectView) {
        switch (selectView.getId()) {
            case R.id.rl_goback:
            	finish();
                break;
            default:
                break;
        }
	}
}
