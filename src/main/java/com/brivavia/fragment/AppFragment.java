/*
 * Builds the app tab: a title bar without a back button, a swipeable banner with one dot indicator
 * per image, and a grid of service tiles. onCreateView looks up the views first, then initBanner
 * and initGridMenu fill them, so both depend on the views already being found. Tile taps go
 * through onItemClick, which launches the tile's Intent or shows a not-ready hint when the tile
 * has none. The pager callbacks keep the dots in step with the page and wrap the banner around at
 * either end, sharing the isScrolling flag between calls.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.app.HandlingActivity;
import com.brivavia.activity.app.MedicalActivity;
import com.brivavia.activity.app.ParkinglotActivity;
import com.brivavia.adapter.BannerAdapter;
import com.brivavia.adapter.GridViewAdapter;
import com.brivavia.entity.GridViewInf;
import com.brivavia.plugin.MultiGridView;
import com.brivavia.plugin.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用
 */
public class AppFragment extends FragmentBase implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private View rootView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private MultiGridView gridView;
    private ViewPager bannerPager;
    private ViewGroup tipsGroup;
    private ImageView[] indicators;
    private ImageView[] bannerImages;
    /**
     * True once the pager enters settling and false again when a drag starts; at idle it tells an
     * edge drag that moved nothing apart from a completed page change.
     */
    private boolean isScrolling = false;
    // 广告资源
    private int[] bannerResIds = {
            R.drawable.home_add,
            R.drawable.app_add
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app, null);

        backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_goback);
        backLayout.setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.maintab_app);
        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_ad);
        tipsGroup = (ViewGroup) rootView.findViewById(R.id.vg_tips);
        gridView = (MultiGridView) rootView.findViewById(R.id.gv_app);
        // Runs after tipsGroup, bannerPager and gridView are assigned above, because both init
        // methods write into those views.
        initBanner();
        initGridMenu();
        gridView.setOnItemClickListener(this);

        return rootView;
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
            // Only the first dot starts checked, which matches the pager's starting page 0.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.checkbox_ischeck);
            } else {
                indicators[i].setBackgroundResource(R.drawable.checkbox_uncheck);
            }
            // The params handed to addView are the ones each dot keeps: wrap-content size with a 5
            // px margin on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            tipsGroup.addView(imageView, layoutParams);
        }
        // 初始化广告
        bannerImages = new ImageView[bannerResIds.length];
        //循环加入显示的图片
        for (int i = 0; i < bannerImages.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            bannerImages[i] = imageView;
            // Each page shows its resource as background; both arrays take their length from
            // bannerResIds, so adding a resource adds a page and a dot together.
            imageView.setBackgroundResource(bannerResIds[i]);
        }
        bannerPager.setAdapter(new BannerAdapter(bannerImages));
        // Registers this fragment so that onPageSelected and onPageScrollStateChanged drive the
        // dots and the wrap-around.
        bannerPager.setOnPageChangeListener(this);
    }

    /**
     * 初始化菜单
     */
    public void initGridMenu() {
        List<GridViewInf> gridList = new ArrayList<GridViewInf>();
        // 封装信息
        GridViewInf park = new GridViewInf("1", getResources().getText(R.string.menu_app_park) . toString(), R.drawable.menu_app_park , new Intent(getActivity(), ParkinglotActivity.class));
        GridViewInf hospital = new GridViewInf("2", getResources().getText(R.string.menu_app_hospital) . toString(), R.drawable.menu_app_hospital , new Intent(getActivity() , MedicalActivity.class) );
        // Tiles 3 to 10 carry a null Intent, so onItemClick shows the not-ready hint for them;
        // only park, hospital and affairs open an activity.
        GridViewInf scene = new GridViewInf("3", getResources().getText(R.string.menu_app_scen) . toString(), R.drawable.menu_app_scen,null);
        GridViewInf movie = new GridViewInf("4", getResources().getText(R.string.menu_app_cinema) . toString(), R.drawable.menu_app_cinema ,null);
        GridViewInf market = new GridViewInf("5", getResources().getText(R.string.menu_app_market) . toString(), R.drawable.menu_app_market ,null);
        GridViewInf restaurant = new GridViewInf("6", getResources().getText(R.string.menu_app_cafeteria) . toString(), R.drawable.menu_app_cafeteria ,null);
        GridViewInf museum = new GridViewInf("7", getResources().getText(R.string.menu_app_museum) . toString(), R.drawable.menu_app_museum ,null);
        GridViewInf theatre = new GridViewInf("8", getResources().getText(R.string.menu_app_theatre) . toString(), R.drawable.menu_app_theatre ,null);
        GridViewInf smpay = new GridViewInf("9", getResources().getText(R.string.menu_app_smpay) . toString(), R.drawable.menu_app_smpay ,null);
        GridViewInf redeem = new GridViewInf("10", getResources().getText(R.string.menu_app_redeem) . toString(), R.drawable.menu_app_redeem ,null);
        GridViewInf affairs = new GridViewInf("11", getResources().getText(R.string.menu_app_government_affairs) . toString(), R.drawable.menu_app_government_affairs, new Intent(getActivity(), HandlingActivity.class));
        // The add order sets the grid order; the string ids are not read by onItemClick in this
        // class.
        gridList.add(park);
        gridList.add(hospital);
        gridList.add(scene);
        gridList.add(movie);
        gridList.add(market);
        gridList.add(restaurant);
        gridList.add(museum);
        gridList.add(theatre);
        gridList.add(smpay);
        gridList.add(redeem);
        gridList.add(affairs);

        GridViewAdapter adapter = new GridViewAdapter(getContext() , gridList);
        gridView.setAdapter(adapter);
    }

    /**
     * 设置点击
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // The tile is looked up by position through the grid's adapter and cast to GridViewInf;
        // its Intent alone decides the outcome.
        GridViewInf entity = (GridViewInf)adapter.getItem(position);
        if(entity.getIntent() != null)
            startActivity(entity.getIntent());
        else
            ToastUtil.show(getActivity() , getResources().getText(R.string.hint_doing).toString() );
    }

    /**
     * Left empty: only state changes and page selections drive the banner.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * 滑动切换
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Wrap-around with N adapter pages: dragging past the last page never settles, so the
        // state goes dragging then idle with isScrolling false, and the pager jumps to page 0;
        // dragging back from page 0 likewise jumps to page N-1.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isScrolling = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // A settle marks the move as a real page change, so the idle that follows leaves
                // the page alone until the next drag clears the flag.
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
     * Maps the page position to a dot index with modulo, e.g. two images and position 3 give dot
     * 1, so the index stays inside the dot array even if the adapter reports more pages than
     * images.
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
        // Afterwards only the dot at position is checked, or none at all if position is outside
        // the array.
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i].setBackgroundResource(R.drawable.checkbox_ischeck);
            } else {
                indicators[i].setBackgroundResource(R.drawable.checkbox_uncheck);
            }
        }
    }
}
