/*
 * Walks the home area's secondary screens from a logged-in shell: the bill list with month
 * picking, paging, type filter and detail; top-up through the card channel and the other wallet;
 * points per station; paying a charge from the user's own pay QR code; the scanner decoding a
 * frame fed through the camera preview; and the placeholder life-payment and market menus. Each
 * test reaches a screen by tapping the shell and taking the launched activity with next(), or
 * builds it directly with Robolectric. The helpers at the end drive the month picker, list paging,
 * the filter popup and row reading. payCode turns the QR bitmap back into its text with ZXing so
 * the test can charge it.
 */
package com.brivavia.homearea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavia.AppTestBase;
import com.brivavia.R;
import com.brivavia.activity.HomeActivity;
import com.brivavia.activity.home.BillActivity;
import com.brivavia.activity.home.BillDetailActivity;
import com.brivavia.activity.home.DepositActivity;
import com.brivavia.activity.home.Integralinquiry;
import com.brivavia.activity.home.PayQrcodeActivity;
import com.brivavia.activity.home.PayQrcodeDetailActivity;
import com.brivavia.activity.home.PaymentlifeActivity;
import com.brivavia.activity.home.ScanQrcodeActivity;
import com.brivavia.activity.home.Wisdombasket;
import com.brivavia.entity.TxnInf;
import com.brivavia.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brivavia.wxapi.WXPayEntryActivity;
import com.lanvelix.cyberpay.assist.main.CyberPay;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Home area jobs (bills, top-up, points, pay QR code, QR payment, scan, menus) against the server stand-in. */
public class HomeAreaTest extends AppTestBase {

	@Test
	public void billsOfAMonthPagedFilteredAndInDetail() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		tapTile(home.findViewById(R.id.gv_trans), 3);
		BillActivity bills = next(home, BillActivity.class);
		ListView list = (ListView) bills.findViewById(R.id.lv_list);
		loaded();
		// The list opens empty for the default month, because the seeded bills lie in the month
		// picked next. The picker's month index is zero-based, so index 2 shows as 03.
		assertEquals(0, list.getCount());
		pickMonth(bills, 2024, 2);
		assertEquals("2024-03", text(bills, R.id.tv_month));
		// The first page holds 8 rows; scrolling to the end loads one more row, giving 9.
		assertEquals(8, list.getCount());
		assertEquals("+5.00", row(list, 0, R.id.tv_trans_amt));
		scrollToEnd(bills, list);
		assertEquals(9, list.getCount());
		assertEquals("-12.80", row(list, 8, R.id.tv_trans_amt));
		// Filter position 1 narrows the list to 3 rows, whose first row is the +5.00 top-up opened
		// below.
		filter(bills, 1);
		assertEquals(3, list.getCount());
		list.performItemClick(null, 0, 0);
		BillDetailActivity detail = next(bills, BillDetailActivity.class);
		assertEquals("+5.00", text(detail, R.id.tv_trans_amt));
		assertEquals("交易类型=充值;充值渠道=红包充值;商户名称=红包活动;交易时间=2024-03-29  11:00:00;交易单号=20240329110000100010;"
				+ "卡号=6216610000000000011;交易状态=成功;", rows(detail));
		// a channel with no name shows its code, in its own row
		TxnInf txn = (TxnInf) detail.getIntent().getSerializableExtra("txnInf");
		// chargeType is private, so it is set through reflection. The detail screen is then
		// rebuilt from the changed entity passed as the same extra.
		Field channel = TxnInf.class.getDeclaredField("chargeType");
		channel.setAccessible(true);
		channel.set(txn, "6");
		detail = Robolectric.buildActivity(BillDetailActivity.class, new Intent().putExtra("txnInf", txn)).setup().get();
		assertTrue(rows(detail).startsWith("交易类型=充值;充值渠道=6;商户名称=红包活动;"));
		// choosing a month starts its list afresh (page 1, all types); the picker opens on the chosen month
		assertEquals(2, pickMonth(bills, 2024, 2));
		assertEquals(8, list.getCount());
	}

	@Test
	public void topUpByCardChannelAndByWeChat() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		tapTile(home.findViewById(R.id.gv_trans), 1);
		final DepositActivity deposit = next(home, DepositActivity.class);
		// Waits until the card channel's icon shows as checked, which it is by default once the
		// screen has loaded.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return checked(deposit, R.id.iv_zx_state);
			}
		});
		click(deposit, R.id.bt_next);
		toast("信息不能为空!");
		// "." holds no digits and passes as an amount of zero, which gets its own toast separate
		// from the empty-field one.
		type(deposit, R.id.et_trans_amt, ".");
		click(deposit, R.id.bt_next);
		toast("充值金额不能为零!");
		type(deposit, R.id.et_trans_amt, "12.5");
		// With the pay result left as it is by default, a valid amount ends in the failure toast.
		click(deposit, R.id.bt_next);
		toast("支付失败");
		click(deposit, R.id.ll_pay_mode_wx);
		// Choosing a pay mode checks its icon and unchecks the other one.
		assertTrue(checked(deposit, R.id.iv_wx_state) && !checked(deposit, R.id.iv_zx_state));
		click(deposit, R.id.bt_next);
		toast("微信客户端未安装，请确认");
		click(deposit, R.id.ll_pay_mode_zx);
		try {
			// The pay SDK's result is switched for this one tap and put back in finally, so later
			// tests keep the result that produced the failure toast above.
			CyberPay.setPayResult("01");
			click(deposit, R.id.bt_next);
			// the result screen shows the server's word on the top-up order: no money received yet
			final WXPayEntryActivity result = next(deposit, WXPayEntryActivity.class);
			assertTrue(deposit.isFinishing());
			// The result rows are filled from a reply, so the check waits until they match.
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return rows(result).matches("类型=充值;.*交易状态=处理中;.*");
				}
			});
			click(result, R.id.rl_goback);
		} finally {
			CyberPay.setPayResult("02");
		}
	}

	@Test
	public void pointsPerStation() throws Exception {
		login(PHONE, PASSWORD);
		// Built directly rather than through a tile; it relies only on the session that login set
		// up.
		Integralinquiry points = Robolectric.buildActivity(Integralinquiry.class).setup().get();
		final ListView list = (ListView) points.findViewById(R.id.Integra_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Four station rows; row 2's name and two point columns are checked.
		assertEquals(4, list.getCount());
		assertEquals("教育", row(list, 2, R.id.Integra_name));
		assertEquals("200", row(list, 2, R.id.integra_list_one));
		assertEquals("50", row(list, 2, R.id.integra_list_two));
	}

	@Test
	public void qrPaymentWithThePayPassword() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		// Reading the code back from its bitmap gives the exact string that server.charge must be
		// given.
		String code = payCode(home);
		server.charge(code, "1250", "鲜果铺", "水果拼盘");
		// The notice carries the amount in cents: "1250" is shown as 12.50.
		Intent notice = new Intent(RuntimeEnvironment.getApplication(), PayQrcodeDetailActivity.class)
				.putExtra("txnAmt", "1250").putExtra("mchtName", "鲜果铺").putExtra("orderDesc", "水果拼盘").putExtra("qRcode", code);
		PayQrcodeDetailActivity pay = Robolectric.buildActivity(PayQrcodeDetailActivity.class, notice).setup().get();
		assertEquals("12.50|鲜果铺|水果拼盘", text(pay, R.id.tv_trans_amt) + "|" + text(pay, R.id.tv_mcht_name) + "|" + text(pay, R.id.tv_order_desc));
		// The pay password step is driven through bt_next; only after it does the result screen
		// start and this screen finish.
		payWrongThenRight(pay, R.id.bt_next);
		WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
		assertTrue(pay.isFinishing());
		assertEquals("12.50", text(result, R.id.tv_trans_amt));
		assertTrue(rows(result).startsWith("交易状态=成功;"));
		// The new payment then heads a freshly opened bill list, marked as today, with a minus
		// sign and the pay-code type.
		tapTile(home.findViewById(R.id.gv_trans), 3);
		BillActivity bills = next(home, BillActivity.class);
		loaded();
		ListView list = (ListView) bills.findViewById(R.id.lv_list);
		assertEquals("今天 -12.50 付款码支付", row(list, 0, R.id.tv_week) + " " + row(list, 0, R.id.tv_trans_amt) + " " + row(list, 0, R.id.tv_type));
	}

	@Test
	public void scanShowsTheQrCodeInTheCameraPreview() throws Exception {
		// the beep: any data source is a 150 ms sound; the player made for it is kept
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(150, 0);
			}
		});
		// A one-element array lets the anonymous listener hand the created player's shadow back to
		// the test.
		final ShadowMediaPlayer[] beep = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				beep[0] = shadow;
			}
		});
		HomeActivity home = login(PHONE, PASSWORD);
		click(home, R.id.ll_menu_scan);
		ScanQrcodeActivity scan = next(home, ScanQrcodeActivity.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// The fake holder's callbacks are called by hand, so the screen sees its surface as
		// created and opens the camera.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// camera is a private field of the CameraManager singleton, read through reflection to
		// check it and to reach the open camera.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		// leaving the screen frees the camera; coming back opens it again
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(scan);
		assertNull(field.get(CameraManager.get()));
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(scan);
		Camera camera = (Camera) field.get(CameraManager.get());
		// The frame is sized from this preview size, so it matches what the decoder expects.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 frame: white luminance with a QR code in the middle, neutral chroma
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		// The code takes 3/5 of the shorter edge and is centred: for 640x480, side = 288, left =
		// (640-288)/2 = 176, top = (480-288)/2 = 96.
		int side = Math.min(size.width, size.height) * 3 / 5, left = (size.width - side) / 2, top = (size.height - side) / 2;
		BitMatrix qr = new QRCodeWriter().encode("http://pay.example/m/1024", BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Luminance is stored row by row, so pixel (x, y) sits at row*width + column; dark
				// modules become 0 on the white ground.
				frame[(top + y) * size.width + left + x] = qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		// Delivering the frame as a preview callback makes the screen decode it, toast the text,
		// finish, vibrate for 200 ms and start the beep player.
		shadowOf(camera).invokePreviewCallback(frame);
		toast("http://pay.example/m/1024");
		assertTrue(scan.isFinishing());
		assertEquals(200, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(ShadowMediaPlayer.State.STARTED, beep[0].getState());
	}

	@Test
	public void lifePaymentAndMarketMenus() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		tapTile(home.findViewById(R.id.gv_other), 2);
		Activity life = next(home, PaymentlifeActivity.class);
		click(life, R.id.ll_payment_tv);
		toast("开发中");
		// Tiles 6 and 7 open the same screen class, which shows different content for each, as the
		// titles and lists below show.
		tapTile(home.findViewById(R.id.gv_trans), 6);
		Activity market = next(home, Wisdombasket.class);
		ListView list = (ListView) market.findViewById(R.id.zhihui_list);
		assertEquals("智慧菜篮 绿野农场 鲜蔬快递", text(market, R.id.tv_topbar_title) + " " + row(list, 0, R.id.ll_gonggong_tvcal)
				+ " " + row(list, 1, R.id.ll_gonggong_tvcal));
		ShadowToast.reset();
		list.performItemClick(null, 1, 1);
		toast("开发中");
		tapTile(home.findViewById(R.id.gv_trans), 7);
		Activity ensure = next(home, Wisdombasket.class);
		list = (ListView) ensure.findViewById(R.id.zhihui_list);
		assertEquals("智慧保险 1 保险商城", text(ensure, R.id.tv_topbar_title) + " " + list.getCount() + " " + row(list, 0, R.id.ll_gonggong_tvcal));
		ShadowToast.reset();
		list.performItemClick(null, 0, 0);
		toast("开发中");
	}

	/** Opens my pay QR code from the home tab and reads it as a till's scanner would. */
	static String payCode(HomeActivity home) throws Exception {
		click(home, R.id.ll_menu_qrcode);
		final PayQrcodeActivity qr = next(home, PayQrcodeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) qr.findViewById(R.id.iv_pay_qrcode)).getDrawable() instanceof BitmapDrawable;
			}
		});
		// The ARGB pixels feed a luminance source and a hybrid binarizer for the QR reader; decode
		// throws if no code is found.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_pay_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}

	static boolean checked(Activity a, int icon) {
		// An icon counts as checked when its drawable was created from the selected-state
		// resource.
		return shadowOf(((ImageView) a.findViewById(icon)).getDrawable()).getCreatedFromResId() == R.drawable.menu_user_pay_set;
	}

	/** Picks a month in the bill month picker; returns the month the picker opened on. */
	static int pickMonth(Activity bills, int year, int month) throws Exception {
		click(bills, R.id.tv_month);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is read before updateDate, so the caller learns which zero-based month the
		// picker opened on.
		int opened = picker.getDatePicker().getMonth();
		// Day 1 is picked because the screen keeps only the year and the month.
		picker.getDatePicker().updateDate(year, month, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		loaded();
		return opened;
	}

	/** Scrolls to the last row and stops there, which loads the next page. */
	static void scrollToEnd(BillActivity bills, ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		idle();
		// setSelection alone reports no scroll state change, so the listener is told the list
		// stopped, and it loads the next page when the last row is showing.
		bills.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		loaded();
	}

	static void filter(BillActivity bills, int position) throws Exception {
		click(bills, R.id.tv_topbar_opr);
		// The filter popup's content is the type list; the item position selects the bill type.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		types.performItemClick(null, position, position);
		idle();
		loaded();
	}

	static String row(ListView list, int position, int id) {
		// A fresh row view is built from the adapter, so rows that are off screen or not laid out
		// can still be read.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
