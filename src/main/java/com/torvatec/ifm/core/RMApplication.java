package com.torvatec.ifm.core;

import android.app.Application;
import android.content.Context;

import com.torvatec.ifm.core.exception.FmUncaughtExceptionHandler;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.torvatec.ifm.ui.app.RMAttributeValues;

/**
 * 框架应用: 启动时载入框架配置(assets/ifm.properties), 初始化日志, 安装未捕获异常处理器,
 * 读取控件的尺寸和主题颜色(RMAttributeValues), 然后调用子类的 onCreate(Context).
 */
public class RMApplication extends Application {
	private static RMApplication instance;
	private FmLog log = FmLogFactory.getFmLog(RMApplication.class);

	public static RMApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			PropertiesUtil.load(getAssets().open("ifm.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FmLogFactory.init(CoreUtil.getApplicationName());
		FmUncaughtExceptionHandler.getInstance().init(this);
		RMAttributeValues.init(this);
		try {
			onCreate(this);
		} catch (Exception e) {
			log.error("application onCreate exception!", e);
		}
	}

	/**
	 * 子类的启动处理, 在框架初始化之后执行
	 */
	public void onCreate(Context context) throws Exception {
	}
}
