/*
 * Builds the home tab: a banner pager with dot indicators, two tile grids and three shortcut
 * buttons. onCreateView stores a formatted phone value and sends a broadcast, then wires the views
 * and listeners and fills the banner and grids. After that it creates the user-info service and
 * requests the user's base info, in that order because the request needs the service. Grid taps
 * pass through onItemClick, which gates some tiles on stored preferences (authFlag and app) before
 * launching the tile's Intent, toggling the balance tile or showing a not-ready hint; the banner
 * wrap-around and dot logic is the same as in AppFragment.
 */
package com.brivavia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.app.HandlingActivity;
import com.brivavia.activity.app.MedicalActivity;
import com.brivavia.activity.app.ParkinglotActivity;
import com.brivavia.activity.home.BillActivity;
import com.brivavia.activity.home.DepositActivity;
import com.brivavia.activity.home.PayQrcodeActivity;
import com.brivavia.activity.home.PaymentlifeActivity;
import com.brivavia.activity.home.ScanQrcodeActivity;
import com.brivavia.activity.home.Wisdombasket;
import com.brivavia.activity.user.BindPyCardVerCodeActivity;
import com.brivavia.adapter.BannerAdapter;
import com.brivavia.adapter.GridViewAdapter;
import com.brivavia.bean.request.UserBaseInfRequestBean;
import com.brivavia.entity.GridViewInf;
import com.brivavia.plugin.MultiGridView;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.service.UserBaseInfService;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends FragmentBase implements ViewPager.OnPageChangeListener , View.OnClickListener, AdapterView.OnItemClickListener{
    private View rootView ;
    private RelativeLayout backLayout ;
    private TextView titleView ;
    private MultiGridView transGrid ;
    private MultiGridView otherGrid ;
    private LinearLayout scanLayout ;
    private LinearLayout qrcodeLayout ;
    private LinearLayout newsLayout ;
    // 用户基本信息接口
    private UserBaseInfService userService ;
    //存放主体radioButton  
    private RadioButton mainUserRadio;
    // 菜单适配器
    private GridViewAdapter transAdapter ;
    private ViewPager bannerPager;
    private ViewGroup tipsGroup;
    private ImageView[] indicators;
    private ImageView[] bannerImages;
    TextView userNameView;
    // 账户余额
    String balanceText = "0.00";
    /**
     * A single Intent reused by onClick; setClass replaces its target on each call, so only the
     * latest shortcut's activity is started.
     */
    private Intent navIntent = new Intent() ;
    /**
     * True while the balance tile shows balanceText instead of its label; initMenus resets it
     * because it builds a fresh tile that shows the label.
     */
    private boolean isBalanceShown = false ;
    /**
     * Set on settle and cleared on drag; read at idle to tell an edge drag that changed nothing
     * apart from a finished page change.
     */
    private boolean isScrolling = false;
    // 广告资源
    private int[] bannerResIds = {
            R.drawable.home_add,
            R.drawable.app_add
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home , null) ;
        // Reads the stored moblNo, passes it through FormatUtils.maskMobileNumber and saves the
        // result as moNo, on every view creation.
        PreferenceUtils.putString(getContext(), "moNo", FormatUtils.maskMobileNumber(PreferenceUtils.getString(getContext(), "moblNo")));

        Intent intent = new Intent();
        intent.setAction("seekbar");
        // Sends an Intent that has only the action "seekbar"; any receiver registered for that
        // action gets it, with no extras.
        getContext().sendBroadcast(intent);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_goback);
        backLayout.setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.maintab_home);

        // 扫一扫
        scanLayout = (LinearLayout) rootView.findViewById(R.id.ll_menu_scan);
        qrcodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_menu_qrcode);
        newsLayout = (LinearLayout) rootView.findViewById(R.id.ll_menu_news);
        transGrid = (MultiGridView) rootView.findViewById(R.id.gv_trans) ;
        otherGrid = (MultiGridView) rootView.findViewById(R.id.gv_other) ;
        // Looked up in the host activity's views rather than in rootView, so it is found only if
        // the activity's layout contains rb_main_user.
        mainUserRadio =(RadioButton) getActivity().findViewById(R.id.rb_main_user);
        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_ad);
        tipsGroup = (ViewGroup) rootView.findViewById(R.id.vg_tips);
        userNameView = (TextView) rootView.findViewById(R.id.user_id_name);

        // Both grids share onItemClick, and the position it receives counts within whichever grid
        // was tapped.
        transGrid.setOnItemClickListener(this);
        otherGrid.setOnItemClickListener(this);
        scanLayout.setOnClickListener(this);
        qrcodeLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);

        initBanner();
        // 初始化菜单
        initMenus();

        // 用户信息
        userService = new HomeUserInfoService(HomeFragment.this,getActivity()) ;
        // Runs after userService is created on the line above; otherwise fetchUserBaseInf would be
        // called on null.
        requestUserInfo();

        return rootView ;
    }


    /**
     * 初始化banner
     */
    public void initBanner() {
        // 初始化点
        indicators = new ImageView[bannerResIds.length];
        //循环加入点
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(getActivity()) ;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            indicators[i] = imageView;
            // Only dot 0 starts checked, which matches the pager's first page.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.checkbox_ischeck);
            } else {
                indicators[i].setBackgroundResource(R.drawable.checkbox_uncheck);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            // The wrap-content params with 5 px side margins given here are what each dot keeps.
            tipsGroup.addView(imageView, layoutParams);
        }
        // 初始化广告
        bannerImages = new ImageView[bannerResIds.length];
        // Built from the same bannerResIds as the dots, so pages and dots always come in equal
        // numbers.
        for (int i = 0; i < bannerImages.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            bannerImages[i] = imageView;
            imageView.setBackgroundResource(bannerResIds[i]);
        }
        bannerPager.setAdapter(new BannerAdapter(bannerImages));
        bannerPager.setOnPageChangeListener(this);

    }

    /**
     * 初始化菜单
     */
    public void initMenus() {
        // 封装信息
        List<GridViewInf> transList = new ArrayList<>();
        // These ids are the keys onItemClick matches (identification, deposit, acctbal, hospital);
        // renaming one silently drops its gate or toggle.
        GridViewInf identification = new GridViewInf("identification", getResources().getText(R.string.menu_identification).toString(), R.drawable.menu_home_icon , new Intent(getActivity() , BindPyCardVerCodeActivity.class)) ;
        transList.add(identification);
        GridViewInf deposit = new GridViewInf("deposit", getResources().getText(R.string.menu_deposit).toString(), R.drawable.menu_deposit, new Intent(getActivity() , DepositActivity.class));
        transList.add(deposit);
        // Has no Intent: tapping this tile toggles its text between the label and balanceText
        // instead of opening anything.
        GridViewInf acctBal = new GridViewInf("acctbal", getResources().getText(R.string.text_acct_bal).toString(), R.drawable.menu_withdraw, null);
        transList.add(acctBal);
        isBalanceShown = false ;
        GridViewInf bill = new GridViewInf("bill", getResources().getText(R.string.menu_bill).toString(), R.drawable.menu_bill, new Intent(getActivity(), BillActivity.class));
        transList.add(bill);

        GridViewInf hospital = new GridViewInf("hospital", getResources().getText(R.string.menu_app_hospital).toString(), R.drawable.menu_app_hospital, new Intent(getActivity(), MedicalActivity.class));
        transList.add(hospital);
        GridViewInf park = new GridViewInf("park", getResources().getText(R.string.menu_app_park).toString(), R.drawable.menu_app_park, new Intent(getActivity(), ParkinglotActivity.class));
        transList.add(park);
        // Market and ensure both open Wisdombasket.
        GridViewInf market = new GridViewInf("market", getResources().getText(R.string.menu_app_market).toString(), R.drawable.menu_app_market, new Intent(getActivity(), Wisdombasket.class));
        transList.add(market);
        GridViewInf security = new GridViewInf("ensure", getResources().getText(R.string.menu_app_ensure).toString(), R.drawable.menu_app_ensure, new Intent(getActivity(), Wisdombasket.class));
        transList.add(security);

        transAdapter = new GridViewAdapter(getContext(), transList);
        transGrid.setAdapter(transAdapter);

        List<GridViewInf> appList = new ArrayList<>();
        // As position 0 of otherGrid, this tile takes onItemClick's position-0 branch, so opening
        // it also finishes the host activity.
        GridViewInf affairs = new GridViewInf("affairs", getResources().getText(R.string.menu_app_government_affairs) . toString(), R.drawable.menu_app_government_affairs,new Intent(getActivity(), HandlingActivity.class));
        appList.add(affairs);

        // Redeem and Mall have no Intent and fall through to the not-ready hint.
        GridViewInf redeem = new GridViewInf("redeem", getResources().getText(R.string.menu_app_redeem) . toString(), R.drawable.menu_app_redeem,null);
        appList.add(redeem);
        GridViewInf tv = new GridViewInf("tv", getResources().getText(R.string.meau_app_jiaofei) . toString(), R.drawable.lifese2x,new Intent(getActivity() , PaymentlifeActivity.class));
        appList.add(tv);
        GridViewInf mall = new GridViewInf("Mall", getResources().getText(R.string.meau_app_mall) . toString(),R.drawable.tehu_mall,null);
        appList.add(mall);
        GridViewAdapter appAdapter = new GridViewAdapter(getContext(), appList);
        otherGrid.setAdapter(appAdapter);
    }

    /**
     * 设置视图内的点击
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An authFlag other than "00" makes deposit, acctbal and hospital show a not-verified
        // toast. The branches run top to bottom, so these gates come before the balance toggle and
        // any launch.
        String authFlag =  PreferenceUtils.getString(getContext() ,"authFlag");
        Adapter adapter = parent.getAdapter();
        GridViewInf entity = (GridViewInf)adapter.getItem(position);
         // The identification tile is refused whenever the stored app preference is non-empty,
         // with a toast saying the card account is already bound.
         if(entity.getId().equals("identification") && PreferenceUtils.getString(getActivity(),"app").length()>0){
            ToastUtil.show(getActivity(),"民生卡账户已绑定") ;
        }else if(entity.getId().equals("deposit") && !authFlag.equals("00")){
            //用户未认证不允许充值
            ToastUtil.show(getActivity(),"用户未认证，不允许充值") ;
        }else if(entity.getId().equals("acctbal") && !authFlag.equals("00")){
             ToastUtil.show(getActivity(),"用户未认证，不允许查询");
         }else if(entity.getId().equals("hospital") && !authFlag.equals("00")){
             ToastUtil.show(getActivity(),"用户未认证，请先进行绑卡实名认证");
         }else if(entity.getId().equals("acctbal")){
            // Example: with authFlag "00", the first tap sets the tile text to balanceText ("0.00"
            // by default) and sets the flag to true; the second tap restores the label and clears
            // the flag.
            if(!isBalanceShown){
                entity.setText(balanceText);
                isBalanceShown = true ;
            }else {
                entity.setText(getResources().getText(R.string.text_acct_bal).toString());
                isBalanceShown = false ;
            }
            // Only the entity's text changed, so the adapter is told to redraw the grid.
            transAdapter.notifyDataSetChanged();
        }
        else if(entity.getIntent() != null){
            // Position 0 is identification in transGrid and affairs in otherGrid; both start their
            // activity and then finish the host activity.
            if ( position == 0 ){
                startActivity(entity.getIntent());
                getActivity().finish();
            }else{
                // Other tiles get their grid position as the "position" extra on their stored
                // Intent, overwritten on each tap.
                entity.getIntent().putExtra("position" , position);
                startActivity(entity.getIntent());
            }
        }
        else
            ToastUtil.show(getActivity() , getResources().getText(R.string.hint_doing).toString() );

    }

    /**
     * 设置图标对应功能
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_menu_scan:{
                navIntent.setClass(getActivity(), ScanQrcodeActivity.class);
                startActivity(navIntent) ;
            }break ;
            case R.id.ll_menu_qrcode:{
                navIntent.setClass(getActivity(), PayQrcodeActivity.class);
                startActivity(navIntent) ;
            }break ;
            case R.id.ll_menu_news:{
                // The news shortcut has no target and only shows the not-ready hint.
                ToastUtil.show(getActivity() , getResources().getText(R.string.hint_doing).toString() ) ;

            }break ;
            default:
                break ;
        }
    }

    /**
     * 向后台请求用户信息
     */
    private void requestUserInfo(){
        UserBaseInfRequestBean requestBean = new UserBaseInfRequestBean();
        // The bus code and operation flag are constants; only userId comes from stored
        // preferences.
        requestBean.setBusCode("620003");
        requestBean.setUserId(PreferenceUtils.getString(getActivity() , "userId"));
        requestBean.setOprFlag("0");
        requestBean.addBaseInfo();
        userService.fetchUserBaseInf(requestBean);
    }

    /**
     * 判断页面的状态--3种
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // With N adapter pages, an edge drag that never settles goes dragging then idle with
        // isScrolling false, so page N-1 wraps to 0 and page 0 wraps to N-1. A settle in between
        // blocks the wrap until the next drag.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // 循环滚动
                isScrolling = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isScrolling = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (bannerPager.getCurrentItem() == bannerPager.getAdapter().getCount() -1 && !isScrolling) {
                    bannerPager.setCurrentItem(0);
                } else if (bannerPager.getCurrentItem() == 0 && !isScrolling) {
                    bannerPager.setCurrentItem(bannerPager.getAdapter().getCount() -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: only state changes and page selections drive the banner.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 设置图片滚动事件间的切换
     * @param position 当前页面位置
     */
    @Override
    public void onPageSelected(int position) {
        // 选择按钮也滚动
        selectIndicator(position % bannerImages.length);
    }

    /**
     * 设置图片指示器的切换
     * @param position 指示器的下标
     */
    private void selectIndicator(int position) {
        // Called with position % bannerImages.length, e.g. two images and page 3 give index 1;
        // that dot is checked and every other dot is unchecked.
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i].setBackgroundResource(R.drawable.checkbox_ischeck);
            } else {
                indicators[i].setBackgroundResource(R.drawable.checkbox_uncheck);
            }
        }
    }
    
}
