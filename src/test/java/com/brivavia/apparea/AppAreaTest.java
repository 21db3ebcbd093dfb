/*
 * Runs the app tab's jobs end to end as a logged-in user, placing cars in lots through
 * server.enter and reading the results back from the screens. Helpers chain the usual path: appTab
 * opens a tile's screen from home, plates reaches the plate list of the first lot, and fee opens
 * the fee screen for the first plate. Payment tests switch static controls on CyberPay and
 * WXAPIFactory, which the @After method puts back for the next test. Lists are compared through
 * rows, so expected strings use its "title=value;" form.
 */
package com.brivavia.apparea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivavia.AppTestBase;
import com.brivavia.R;
import com.brivavia.activity.HomeActivity;
import com.brivavia.activity.app.AddCarActivity;
import com.brivavia.activity.app.HandingDatail;
import com.brivavia.activity.app.HandlingActivity;
import com.brivavia.activity.app.MedicalActivity;
import com.brivavia.activity.app.Pakinglotthree;
import com.brivavia.activity.app.Pakinglottwo;
import com.brivavia.activity.app.ParkingActivity;
import com.brivavia.activity.app.ParkingPayActivity;
import com.brivavia.activity.app.ParkinglotActivity;
import com.brivavia.activity.app.WevieActivity;
import com.brivavia.config.AppConfig;
import com.brivavia.wxapi.WXPayEntryActivity;
import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** App tab jobs (parking, parking fee payment, pay result screen, government and medical pages) against the server stand-in. */
public class AppAreaTest extends AppTestBase {

	/** The screen that the app tab's tile at pos opens. */
	static <T extends Activity> T appTab(final HomeActivity home, int pos, Class<T> cls) throws Exception {
		// The app tab's grid appears only after this click, so the test waits for gv_app before
		// tapping.
		home.findViewById(R.id.rb_main_app).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.gv_app) != null;
			}
		});
		tapTile(home.findViewById(R.id.gv_app), pos);
		return next(home, cls);
	}

	/**
	 * Waits for an exact match, because rows fill in only after the server answers.
	 */
	static void waitRows(final Activity a, final String expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(a).equals(expected);
			}
		});
	}

	/**
	 * For screens whose exact rows vary, this only waits for at least one row.
	 */
	static Callable<Boolean> rowsShown(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(a).length() > 0;
			}
		};
	}

	@After
	public void resetStandIns() {
		// These controls are static and shared by every test. Restoring them keeps a payment
		// outcome set in one test from reaching the next. With "02", the cyber pay in
		// payParkingByCyberPay ends in the failure toast.
		CyberPay.setPayResult("02");
		WXAPIFactory.setWXAppInstalled(false);
	}

	/** My plates, opened from the first parking lot. */
	static ParkingActivity plates(String expected) throws Exception {
		ParkinglotActivity lots = appTab(login(PHONE, PASSWORD), 0, ParkinglotActivity.class);
		tapTile(lots.findViewById(R.id.lo_list), 0);
		ParkingActivity plates = next(lots, ParkingActivity.class);
		waitRows(plates, expected);
		return plates;
	}

	/**
	 * One hour in milliseconds; entry times are now minus multiples of it.
	 */
	static final long HOUR = 3600000;

	/**
	 * Formats in the default time zone, so the expected times match what the screens show on the
	 * same machine.
	 */
	static String at(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** The parking fee screen that the plate's row opens. */
	static ParkingPayActivity fee(ParkingActivity plates) throws Exception {
		// Row 0 is the seed user's car, the only plate these tests start with.
		tapTile(plates.findViewById(R.id.lv_list), 0);
		return next(plates, ParkingPayActivity.class);
	}

	/** The fee screen for the seed user's car, in lot A002 for the last hour. */
	ParkingPayActivity feeOfAnHour() throws Exception {
		// One hour in lot A002 makes the fee 8.00, the amount the payment tests check.
		server.enter("粤A12345", "A002", System.currentTimeMillis() - HOUR);
		ParkingPayActivity pay = fee(plates("粤A12345;"));
		waitUntil(rowsShown(pay));
		return pay;
	}

	@Test
	public void parkingLotsAndSpaces() throws Exception {
		// A car in A001 makes that lot's used count 1 in the check below.
		server.enter("粤A12345", "A001", System.currentTimeMillis());
		ParkinglotActivity lots = appTab(login(PHONE, PASSWORD), 0, ParkinglotActivity.class);
		ListView lv = (ListView) lots.findViewById(R.id.lo_list);
		// The list holds four lots, and tapping row 2 opens the same plate screen as row 0.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("何贤纪念医院沙湾分院停车场", lv.getAdapter().getItem(2));
		tapTile(lots.findViewById(R.id.lo_list), 2);
		ParkingActivity plates = next(lots, ParkingActivity.class);
		waitRows(plates, "粤A12345;");
		// The lot menu is built on its own here, not reached from the plate screen.
		Pakinglottwo menu = Robolectric.buildActivity(Pakinglottwo.class).setup().get();
		click(menu, R.id.tingchengwei);
		final Pakinglotthree spaces = next(menu, Pakinglotthree.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(spaces, R.id.parkCode).equals("A001");
			}
		});
		// The counts add up: 1 used + 104 free + 15 kept = 120 spaces.
		assertEquals("何贤纪念医院沙湾分院停车场|120|1|104|15", text(spaces, R.id.parkName) + "|" + text(spaces, R.id.parkcount)
				+ "|" + text(spaces, R.id.useCount) + "|" + text(spaces, R.id.surplusCount) + "|" + text(spaces, R.id.keepCount));
		click(menu, R.id.mychengpai);
		next(menu, ParkingActivity.class);
		// A static setting read when the menu is built, so it must be set before buildActivity.
		// Lot D001 hides the spaces entry.
		AppConfig.parkCode = "D001";
		menu = Robolectric.buildActivity(Pakinglottwo.class).setup().get();
		assertEquals(View.GONE, menu.findViewById(R.id.tingchengwei).getVisibility());
	}

	@Test
	public void platesAddedRefusedAndSwipeDeleted() throws Exception {
		ParkingActivity plates = plates("粤A12345;");
		click(plates, R.id.tv_topbar_opr);
		AddCarActivity add = next(plates, AddCarActivity.class);
		// Opening the add screen finishes the plate list, and the add screen opens a new one after
		// saving.
		assertTrue(plates.isFinishing());
		click(add, R.id.tv_get_park_fee);
		toast("信息不能为空!");
		// Province tile 3 and letter item 1, with the digits 12345, make the plate 京B12345 that
		// the row check below expects.
		tapTile(add.findViewById(R.id.gv_province), 3);
		click(add, R.id.tv_letter);
		// The view may be null; the position alone picks the letter.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		type(add, R.id.et_car_num, "12");
		click(add, R.id.tv_get_park_fee);
		// Two digits are refused as a bad plate format, while five are accepted.
		toast("车牌号格式有误");
		type(add, R.id.et_car_num, "12345");
		click(add, R.id.tv_get_park_fee);
		plates = next(add, ParkingActivity.class);
		waitRows(plates, "粤A12345;京B12345;");
		// swipe the second row left, tap its delete button and confirm
		ListView lv = (ListView) plates.findViewById(R.id.lv_list);
		View row = lv.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x 300, a move to x 100, then up: a 200 px drag to the left across the second
		// row.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Row child 1 holds the buttons revealed by the swipe, and its first child is the delete
		// button.
		View delete = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
		assertEquals("删除", ((TextView) delete).getText().toString());
		// A left edge inside the row's width shows that the buttons have slid into view.
		assertTrue(((ViewGroup) row).getChildAt(1).getLeft() < row.getWidth());
		delete.performClick();
		// Deleting waits for confirmation in an AlertDialog, after which the list shows only the
		// first plate.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitRows(plates, "粤A12345;");
	}

	@Test
	public void parkingFeeOfTheCarInTheLot() throws Exception {
		ParkingActivity plates = plates("粤A12345;");
		ParkingPayActivity pay = fee(plates);
		// With no entry recorded the car is in no lot, so the fee screen toasts and finishes
		// itself.
		toast("该车辆不在停车场内");
		assertTrue(pay.isFinishing());
		// 125 minutes ago; in lot D001 this costs 15.00.
		long in = System.currentTimeMillis() - 125 * 60000;
		server.enter("粤A12345", "D001", in);
		pay = fee(plates);
		waitRows(pay, "当前费用=15.00;入场时间=" + at("yyyy-MM-dd HH:mm", in) + ";停车时长=125分钟;");
		// tv_inf on the fee screen shows the plate number.
		assertEquals("粤A12345", text(pay, R.id.tv_inf));
		assertTrue(pay.findViewById(R.id.bt_next).isEnabled());
	}

	@Test
	public void payParkingByBalance() throws Exception {
		ParkingActivity plates = plates("粤A12345;");
		long now = System.currentTimeMillis();
		// over the password-free limit (100 yuan): the pay password
		server.enter("粤A12345", "A002", now - 400 * HOUR);
		ParkingPayActivity pay = fee(plates);
		waitRows(pay, "当前费用=3,200.00;入场时间=" + at("yyyy-MM-dd HH:mm", now - 400 * HOUR) + ";停车时长=24000分钟;");
		payWrongThenRight(pay, R.id.bt_next);
		// Balance payments also end on WXPayEntryActivity, the same result screen that WeChat
		// calls back into.
		WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
		assertEquals("3,200.00", text(result, R.id.tv_trans_amt));
		// A balance result shows only the status row and the discount row.
		assertEquals("交易状态=成功;优惠信息=无优惠;", rows(result));
		// 1,800 yuan left on the card
		server.enter("粤A12345", "A002", now - 300 * HOUR);
		pay = fee(plates);
		waitUntil(rowsShown(pay));
		click(pay, R.id.bt_next);
		// The amount is still over the limit, so the password is asked first and the refusal comes
		// after it.
		payPassword(PAY_PASSWORD);
		toast("账户余额不足");
		// within the password-free limit: paid at once
		server.enter("粤A12345", "A002", now - HOUR);
		// One hour (8.00) is under the limit, so no password popup appears and the result screen
		// opens straight away.
		pay = fee(plates);
		waitUntil(rowsShown(pay));
		click(pay, R.id.bt_next);
		result = next(pay, WXPayEntryActivity.class);
		assertEquals("8.00", text(result, R.id.tv_trans_amt));
	}

	@Test
	public void payParkingByCyberPay() throws Exception {
		ParkingPayActivity pay = feeOfAnHour();
		// Picks the cyber pay mode before paying.
		click(pay, R.id.ll_pay_mode_zx);
		click(pay, R.id.bt_next);
		// With the result restored in the @After method, the pay page reports failure and the fee
		// screen stays open.
		toast("支付失败");
		// the pay page reports paid: the result screen asks for the order, which the server has not been paid for
		CyberPay.setPayResult("01");
		click(pay, R.id.bt_next);
		WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
		waitUntil(rowsShown(result));
		assertEquals("8.00", text(result, R.id.tv_trans_amt));
		// The status row reads 处理中 for this order, and the order number may be any 18 digits.
		assertTrue(rows(result), rows(result).matches("类型=支付;时间=" + at("yyyy-MM-dd", System.currentTimeMillis())
				+ "  \\d\\d:\\d\\d:\\d\\d;订单号=\\d{18};交易状态=处理中;优惠信息=无优惠;"));
		click(result, R.id.rl_goback);
	}

	/** The callback screen as WeChat starts it after a payment. */
	static Intent wxIntent(int errCode, String prepayId) {
		// Writes the PayResp into a Bundle the way the WeChat SDK delivers it, so the activity
		// parses it as it would a real callback.
		PayResp r = new PayResp();
		r.errCode = errCode;
		r.prepayId = prepayId;
		Bundle b = new Bundle();
		r.toBundle(b);
		return new Intent().putExtras(b);
	}

	/**
	 * setup delivers the intent at creation; the newIntent call below covers a result screen that
	 * is already open.
	 */
	static WXPayEntryActivity wxCallback(int errCode, String prepayId) {
		return Robolectric.buildActivity(WXPayEntryActivity.class, wxIntent(errCode, prepayId)).setup().get();
	}

	@Test
	public void payResultScreenAndWeChatCallback() throws Exception {
		// transAmt is in hundredths: 123456 is shown as 1,234.56.
		Intent mode0 = new Intent().putExtra("payMode", "0").putExtra("transAmt", "123456").putExtra("descInf", "满100减5");
		ActivityController<WXPayEntryActivity> balanceResult = Robolectric.buildActivity(WXPayEntryActivity.class, mode0).setup();
		WXPayEntryActivity result = balanceResult.get();
		assertEquals("1,234.56|交易状态=成功;优惠信息=满100减5;", text(result, R.id.tv_trans_amt) + "|" + rows(result));
		// ordered through WeChat, then paid by balance back on the fee screen; WeChat's callback comes after
		WXAPIFactory.setWXAppInstalled(true);
		ParkingPayActivity pay = feeOfAnHour();
		click(pay, R.id.ll_pay_mode_wx);
		click(pay, R.id.bt_next);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return WXAPIFactory.getSentReq() != null;
			}
		});
		// The prepayId of the sent request is the order number that the callback below must show.
		String order = ((PayReq) WXAPIFactory.getSentReq()).prepayId;
		click(pay, R.id.ll_pay_mode_acct_bal);
		click(pay, R.id.bt_next);
		// 8.00 is under the limit, so the balance pays without a password.
		next(pay, WXPayEntryActivity.class);
		// The callback for an order that has now been paid shows the status 成功.
		result = wxCallback(BaseResp.ErrCode.ERR_OK, order);
		waitUntil(rowsShown(result));
		assertTrue(rows(result), rows(result).matches("类型=支付;时间=" + at("yyyy-MM-dd", System.currentTimeMillis())
				+ "  \\d\\d:\\d\\d:\\d\\d;订单号=" + order + ";交易状态=成功;优惠信息=无优惠;"));
		assertEquals("8.00", text(result, R.id.tv_trans_amt));
		// the red packet: pops up over a dimmed screen, opening it only toasts, then closed
		assertEquals(View.VISIBLE, result.findViewById(R.id.iv_icon).getVisibility());
		click(result, R.id.iv_icon);
		PopupWindow red = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(red.isShowing());
		// The window is dimmed to alpha 0.6 while the red packet shows; closing it restores 1.
		assertEquals(0.6f, result.getWindow().getAttributes().alpha, 0.01);
		assertTrue(red.getContentView().findViewById(R.id.bt_red_open).performClick());
		toast("拆开了这个红包");
		assertTrue(red.getContentView().findViewById(R.id.red_close).performClick());
		assertTrue(!red.isShowing() && result.getWindow().getAttributes().alpha == 1f);
		// Back from the result screen starts home instead of returning to the fee screen, and
		// finishes the result screen.
		result.onBackPressed();
		assertEquals(HomeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());
		// WeChat's callback may reach the balance result screen too
		assertTrue(balanceResult.newIntent(wxIntent(BaseResp.ErrCode.ERR_USER_CANCEL, order)).get().isFinishing());
		// A communication error closes the screen and shows a toast.
		assertTrue(wxCallback(BaseResp.ErrCode.ERR_COMM, order).isFinishing());
		toast("微信支付异常");
	}

	@Test
	public void governmentAndMedicalWebPages() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		// Tile 10 of the app grid opens government services; tile 1 opens medical.
		HandlingActivity handling = appTab(home, 10, HandlingActivity.class);
		assertEquals("政务服务", text(handling, R.id.tv_topbar_title));
		click(handling, R.id.ll_zhihui_dating);
		toast("开发中");
		click(handling, R.id.ll_zhihui_ban);
		HandingDatail detail = next(handling, HandingDatail.class);
		int[] tiles = { R.id.ll_banshi, R.id.ll_qiye, R.id.ll_Departments, R.id.ll_TownsServices };
		String[] pages = { "personal|个人办事", "company|企业办事", "department|部门服务", "town|镇街服务" };
		WevieActivity[] web = new WevieActivity[4];
		for (int i = 0; i < 4; i++) {
			click(detail, tiles[i]);
			web[i] = next(detail, WevieActivity.class);
			// Each tile loads its own page under the same base address, with a matching title.
			assertEquals("http://spzx.panyu.gov.cn/PanyuWeixin/" + pages[i], page(web[i]) + "|" + text(web[i], R.id.tv_topbar_title));
		}
		// a volume key leaves the page open
		web[2].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(web[2].isFinishing());
		// no page to go back to: back closes; else back goes back, and "close" shows once more than two pages loaded
		click(web[0], R.id.rl_goback);
		assertTrue(web[0].isFinishing());
		WebView wv = (WebView) web[1].findViewById(R.id.webView1);
		// Pretends there is history, so back calls goBack instead of closing.
		shadowOf(wv).setCanGoBack(true);
		for (int i = 0; i < 3; i++) {
			// Three finished loads, more than two, make the close control appear.
			shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		}
		click(web[1], R.id.rl_goback);
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertEquals(View.VISIBLE, web[1].findViewById(R.id.tv_topbar_guanbi).getVisibility());
		click(web[1], R.id.tv_topbar_guanbi);
		assertTrue(web[1].isFinishing());
		// medical: the server gives the online medical page's address
		MedicalActivity medical = appTab(home, 1, MedicalActivity.class);
		click(medical, R.id.ll_zhihui_xianshang);
		WevieActivity online = next(medical, WevieActivity.class);
		assertEquals("http://www.medical-host.example/online|在线医疗", page(online) + "|" + text(online, R.id.tv_topbar_title));
	}

	static String page(WevieActivity web) {
		// Returns the last URL handed to the web view, whether or not the page loaded.
		return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
	}
}
