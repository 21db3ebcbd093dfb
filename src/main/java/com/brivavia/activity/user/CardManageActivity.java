/*
 * Shows the signed-in user's bank cards in a list and lets them add a new one. onCreate builds the
 * views and attaches the adapter to the cards list. It then sends a card-list request built from
 * the stored userId. The add button opens BindCardActivity with request code 1. When that screen
 * returns OK, onActivityResult sends the same request again, so the list reloads. unbindCard
 * passes an already built unbind request to a new task.
 */
package com.brivavia.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.adapter.BankCardAdapter;
import com.brivavia.bean.request.BankCardListRequestBean;
import com.brivavia.bean.request.UnbindCardRequestBean;
import com.brivavia.entity.BankCardInf;
import com.brivavia.plugin.BaseConfirmDialog;
import com.brivavia.service.PayModeSelector;
import com.brivavia.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理银行卡控制器
 */
public class CardManageActivity extends ActivityBase implements View.OnClickListener {
	private RelativeLayout goBackLayout;
	private TextView titleView;
	private TextView addButton;
	private ListView cardListView;
	BankCardAdapter cardAdapter;
	/**
	 * Created when the field is initialized, so it is non-null when initAdapter hands it to the
	 * adapter, before any card data has arrived.
	 */
	List<BankCardInf> cards = new ArrayList<BankCardInf>();
	
	BaseConfirmDialog passwordPopup;
	
	String selectedCardNo = "";
	String enteredPayPwd = "";
	
	private PayModeSelector cardService;
	View rootView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_card_manage);
        rootView = getWindow().getDecorView();
        
        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_card_manage);
        addButton = (TextView)findViewById(R.id.tv_topbar_opr);
        addButton.setBackgroundResource(R.drawable.top_add);
        cardListView = (ListView)findViewById(R.id.lv_card_list);
        cardService = new CardManageService(this, this, this);
        
        goBackLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Runs before loadBankCards so the ListView already has its adapter when the first request
        // goes out.
        initAdapter();
        loadBankCards();
        
        passwordPopup = new UnbindConfirmDialog(this, this, this);
    }
	
	/**
	 * 银行卡列表加载
	 */
	private void initAdapter() {
		cardAdapter = new CardListAdapter(this, this, cards);
		cardListView.setAdapter(cardAdapter);
	}
	
	@Override
    public void onClick(View selectView) {
        switch (selectView.getId()) {
            case R.id.rl_goback:
            	finish();
                break;
            case R.id.tv_topbar_opr:
            	Intent intent = new Intent();
            	intent.setClass(this, BindCardActivity.class);
            	// Request code 1 is matched in onActivityResult; only an OK result from the bind
            	// screen causes a reload.
            	startActivityForResult(intent, 1);
            	break;
            default:
                break;
        }
	}
	
	/**
	 * 组装并发送银行卡列表请求
	 */
	final void loadBankCards() {
		BankCardListRequestBean cardInfoReq = new BankCardListRequestBean();
		cardInfoReq.setBusCode("620007");
		
		// Read from preferences on every call, so each reload uses whatever userId is stored at
		// that moment.
		String userId = PreferenceUtils.getString(this, "userId");
		cardInfoReq.setUserId(userId);
		// Asks for page 1 with a page size of 100, so one request returns at most 100 cards; there
		// is no paging beyond the first page.
		cardInfoReq.setPageNo("1");
		cardInfoReq.setPageSize("100");
		cardInfoReq.setSelType("5");
		cardInfoReq.addBaseInfo();
		new BankCardListTask(this, cardInfoReq).execute();
	}
	
    // 解绑银行卡
	final void unbindCard(UnbindCardRequestBean unbindBankCardReq) {
		new UnbindCardTask(this, unbindBankCardReq).execute();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled bind, or any other request code, leaves the list as it was.
        if(requestCode == 1 && resultCode == RESULT_OK) {
        	loadBankCards();
        }
    }
    
}
