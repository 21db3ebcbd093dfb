/*
 * Drives the login screen. The login button is enabled only while both fields hold text. On click,
 * the code picks which phone number to send, hashes the password and hands a LoginRequestBean to
 * LoginTask. The account field may show the number stored under "moNo" while the request carries
 * the one stored under "loginPhone"; onTextChanged and onClick choose between them through
 * isSavedAccount. An update path is also here: showUpdateDialog offers an update, startDownload
 * polls DownloadManager every two seconds into a progress dialog, and DownloadCompleteReceiver
 * opens the finished file with the APK MIME type.
 */
package com.brivavia.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavia.R;
import com.brivavia.bean.request.LoginRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.DeviceUtils;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.Md5Util;
import com.brivavia.util.PreferenceUtils;
import com.brivavia.zxing.view.DownloadProgressDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends ActivityBase implements TextWatcher,
		View.OnClickListener {
	
	private String savedAccount;// 保存的手机号
	private String loginAccount = null;// 登录名
	/**
	 * Reused by the register and forgot-password clicks; each click only changes its target class
	 * before starting it.
	 */
	Intent intent = new Intent();
	/**
	 * Mirrors the login button's enabled state, so afterTextChanged calls setEnabled only when
	 * that state flips.
	 */
	private boolean isOKToLogin = false;
	/**
	 * Set in onTextChanged and read in onClick, which replaces the typed account with a fixed
	 * literal while it is true.
	 */
	private boolean isSavedAccount = false;// 判断登录名是否是保存的登录名
	// 标记账号输入框是否有焦点
	boolean accountFocused = false;
	int counter = 0;
	// 收到seekbar广播后重新读取保存的手机号
	class SeekBarReceiver extends BroadcastReceiver {

		/**
		 * Reacts only to broadcasts whose action is the plain string "seekbar". Calling setText
		 * fires the text watchers, so the button state and isSavedAccount are recomputed from the
		 * reloaded value.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("seekbar")) {
				savedAccount = PreferenceUtils.getString(LoginActivity.this,
						"moNo");
				accountInput.setText(savedAccount);
			}
		}

	}

	private SeekBarReceiver receiver;

	/**
	 * A fresh receiver is registered each time the screen starts and removed in onStop, so seekbar
	 * updates arrive only while the activity is started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		receiver = new SeekBarReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("seekbar");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	String versionNo;
	/********************* 控件 *******************/
	ClearEditText accountInput;
	ClearEditText passwordInput;
	private TextView registNowView;
	private TextView forgetPasswordView;
	Button loginButton;

	private TextView versionView;
	String subChar;
	String latestVersion;
	String downloadUrl;// 新版本安装包下载地址（登录应答 respMsg 中 "@" 之后）

	/**
	 * 广播接收者，用于接收下载完成的广播
	 */

	private class DownloadCompleteReceiver extends BroadcastReceiver {

		/**
		 * Registered in onCreate and removed in onDestroy, so unlike the seekbar receiver it keeps
		 * listening while the screen is stopped.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			/**
			 * 获取广播的action
			 */
			String action = intent.getAction();

			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			
				/**
				 * 判断是否下载完成的广播
				 */
				long extraDownloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				/**
				 * 
				 * 根据返回的下载ID获取下载的文件信息
				 */

				Uri downloadFileUri = downloadManager
						.getUriForDownloadedFile(extraDownloadId);

				progressDialog.setMessage("下载完成");
				// Shutting the executor down ends the two-second polling started in startDownload,
				// so no refresh runs against the dialog after it is dismissed below.
				progressExecutor.shutdown();
		        
				 Intent installIntent = new Intent();
	              
	              installIntent.setAction(Intent.ACTION_VIEW);
	              
	              installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	              
	      
	              // The APK MIME type on the downloaded file's URI is what lets the system hand
	              // the file to a package installer.
	              installIntent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
	              
	      
	              startActivityForResult(installIntent, 0);
	              
	              progressDialog.dismiss();
	              // Turns the login button back on once the install screen has been launched and
	              // the dialog closed.
	              loginButton.setEnabled(true);

				
			} else if (action
					.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

				/**
				 * 如果接收到的是下载中点击的广播，则提示正在下载
				 */
				Toast.makeText(LoginActivity.this, "正在下载中...", Toast.LENGTH_SHORT)
						.show();

			}

		}

	}

	private DownloadCompleteReceiver downloadReceiver;
	/**
	 * Null until startDownload runs. It is shut down on download completion or in onDestroy, which
	 * is why onDestroy checks it for null.
	 */
	private ScheduledExecutorService progressExecutor;

	/**
	 * Private and never reassigned in this class, so every login request carries "0" as vflag.
	 */
	private String verFlag = "0";// 登录请求中的版本标志
	private String defaultFlag = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// 初始化控件
		accountInput = (ClearEditText) findViewById(R.id.et_login_account);
		passwordInput = (ClearEditText) findViewById(R.id.et_login_password);
		registNowView = (TextView) findViewById(R.id.tv_regist_now);
		forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
		loginButton = (Button) findViewById(R.id.bt_login);

		versionView = (TextView) findViewById(R.id.tv_banben);
		// The same version name is shown in the footer and sent as versionNo in each login
		// request.
		versionView.setText("番禺民生卡" + DeviceUtils.getAppVersionName(this));
		versionNo = DeviceUtils.getAppVersionName(this);

		// 为点击按钮关联监听器

		loginButton.setOnClickListener(this);
		registNowView.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);

		// 为编辑框注册监听器
		accountInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);

		// 读取内存中保存的用户名
		savedAccount = PreferenceUtils.getString(LoginActivity.this, "moNo");
		// The watchers are added just above, so this prefill already passes through
		// afterTextChanged and onTextChanged.
		accountInput.setText(savedAccount);

		accountInput.setOnTouchListener(new LoginTouchListener(this));
		accountInput.setOnFocusChangeListener(new LoginFocusListener(this));

		/**
		 * 首先要获取下载管理器
		 */
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		/**
		 * 创建意图过滤器，过滤的Action是，下载完成的Action和点击下载中的消息
		 */
		IntentFilter filter = new IntentFilter();

		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

		/**
		 * 实例化广播，并注册
		 */
		downloadReceiver = new DownloadCompleteReceiver();

		// Registered once per creation; the matching unregister is in onDestroy.
		registerReceiver(downloadReceiver, filter);

	}

	@Override
	public void onClick(View v) {
		String pwd;
		switch (v.getId()) {
		// 登录操作
		case R.id.bt_login:
			loginAccount = accountInput.getText().toString().trim();
			// If onTextChanged flagged the text as the saved account, a fixed literal is sent.
			// Otherwise, if the text still equals the displayed "moNo" value, the number stored
			// under "loginPhone" is sent instead, so the visible and submitted numbers can differ.
			if (isSavedAccount) {
				loginAccount = "***********";
			} else if (loginAccount.equals(savedAccount)) {
				loginAccount = PreferenceUtils.getString(LoginActivity.this,
						"loginPhone");
			}
			pwd = passwordInput.getText().toString().trim();
			// Checks run in order and stop at the first failure: both fields non-empty (799993),
			// then mobile format (799999). A failure shows its code and sends nothing.
			if (!"".equals(loginAccount) && !"".equals(pwd)) {
				if (FormatUtils.isMobileNumber(loginAccount)) {

					LoginRequestBean requestBean = new LoginRequestBean();
					requestBean.setMoblNo(loginAccount);

					requestBean.setOprFlag("1");
					requestBean.setBusCode("610088");
					requestBean.setVersionNo(versionNo);
					requestBean.setVflag(verFlag);
					requestBean.setType("a");
					requestBean.addBaseInfo();

					try {
						// Only the MD5 hash of the trimmed password goes into the request.
						requestBean.setLoginPwd(Md5Util.md5(pwd));
					} catch (Exception e) {
						ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799995"));
						logger.error(ErrorMessages.getMessage("799995"));
						e.printStackTrace();
					}

					login(requestBean);

				} else {

					ToastUtil.show(getApplicationContext(),
							ErrorMessages.getMessage("799999"));

				}

			} else {

				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799993"));

			}
			break;
		// 注册
		case R.id.tv_regist_now:
			intent.setClass(this, RegistVerCodeActivity.class);
			startActivity(intent);
			break;
		// 忘记密码
		case R.id.tv_forget_password:
			intent.setClass(this, ForgetPassword.class);
			startActivity(intent);
			break;

		}

	}

	/*****
	 * 第三部分
	 * *********************************************************************************
	 */

	/**
	 * 登录
	 * 
	 * @param requestBean
	 *            登录参数
	 */
	private void login(LoginRequestBean requestBean) {

		// Each login attempt gets its own LoginTask instance, built with this activity and the
		// request, and started with execute.
		new LoginTask(this, requestBean).execute();

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because of the isOKToLogin guards, each branch fires only on a change: typing more into
		// already-filled fields does nothing, and clearing either field disables the button once.
		if (accountInput.getText().toString().length() > 0
				&& passwordInput.getText().toString().length() > 0
				&& !isOKToLogin) {
			loginButton.setEnabled(true);
			isOKToLogin = true;
		} else if ((accountInput.getText().toString().length() == 0
				|| passwordInput.getText().toString().length() == 0)
				&& isOKToLogin) {
			loginButton.setEnabled(false);
			isOKToLogin = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One watcher serves both fields, so s may be password text. The flag becomes true only
		// when the text equals a non-empty "moNo" value while the account field has focus. It
		// becomes false when the text equals the "loginPhone" value, whatever the focus; any other
		// text leaves it unchanged. The equals check comes first, so a null saved value never
		// reaches length().
		if (s.toString().equals(savedAccount) && accountFocused
				&& savedAccount.length() > 0) {
			isSavedAccount = true;
		} else if (s.toString().equals(
				PreferenceUtils.getString(LoginActivity.this, "loginPhone"))
				&& accountFocused) {
			this.isSavedAccount = false;
		} else if (s.toString().equals(
				PreferenceUtils.getString(LoginActivity.this, "loginPhone"))
				&& !accountFocused) {
			this.isSavedAccount = false;
		}

	}

	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new LoginCancelListener(this));
		// Shows latestVersion cut two characters before its first "@". For "abcd12@x", indexOf
		// gives 6 and "abcd" is shown, so the string must hold "@" at index 2 or later.
		builder.setTitle("提醒").setMessage(latestVersion.substring(0,(latestVersion.indexOf("@")-2))+ "是否更新新版本")
				.setPositiveButton("更新", new LoginDownloadListener(this))
				.setNegativeButton("取消", new LoginDismissListener(this));
		builder.show();
	}

	/******************************* 自动更新 ************************************/
	/**
	 * 下载管理器
	 */
	DownloadManager downloadManager;
	/**
	 * 下载ID，然后可以利用这个ID进行下载任务的各种操作
	 */
	long downloadId;
	/**
	 * 进度框
	 */
	private DownloadProgressDialog progressDialog;

	/**
	 * 初始化进度框
	 */
	public void startDownload() {
		// The dialog is shown at zero before polling begins, so the bar is visible at once.
		progressDialog = new DownloadProgressDialog(this);
		progressDialog.setDialogStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载中....");
		progressDialog.setCurrentProgress(0);
		progressDialog.show();

		/**
		 * 每隔2秒，刷新下载进度
		 */

		progressExecutor = Executors.newSingleThreadScheduledExecutor();
		// Zero initial delay, then a run every 2 seconds on the single scheduler thread. Each run
		// reads the downloadId field as it stands at that moment.
		progressExecutor.scheduleAtFixedRate(
				new Runnable() {

					@Override
					public void run() {
						refreshDownloadProgress(downloadId);
					}
				}, 0, 2, TimeUnit.SECONDS);

	}

	
	/**
	 * Reads bytes so far and total size from the DownloadManager row for the id; with no row, both
	 * stay "0". The cursor is closed before the values are parsed with Integer.valueOf, so both
	 * must fit in an int.
	 */
	void refreshDownloadProgress(long downloadId) {
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		String progress = "0";
		String total = "0";
		if (c.moveToNext()) {
			progress = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			total = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

		}
		c.close();
		// The maximum is set before the current value, so progress is measured against the latest
		// total.
		progressDialog.setMaxProgress(Integer.valueOf(total));
		progressDialog.setCurrentProgress(Integer.valueOf(progress));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; the seekbar receiver is handled separately in
		// onStop.
		unregisterReceiver(downloadReceiver);
		if (progressExecutor != null) {
			progressExecutor.shutdown();
		}
	}
}
