/*
 * Reads logging settings through PropertiesUtil and publishes them in two static fields that FmLog
 * consults on each call, and hands out FmLog instances tagged with a class's short name. init must
 * run before any logging is wanted, because LOG_LEVEL starts at OFF. When file saving is enabled,
 * init also configures log4j to write a rolling file under external storage.
 */
package com.torvatec.ifm.core.log;

import android.os.Environment;

import com.torvatec.ifm.core.util.FmUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FmLogFactory {
	public static int LOG_LEVEL = Level.OFF_INT;
	public static boolean IS_SAVE_FILE = false;
	
	private FmLogFactory(){}
	
	public static void init(String appName)
	{
		String isSave = PropertiesUtil.getSysProValue("iFinMobile.log.issavefile", "false");
		System.out.println(isSave);
		IS_SAVE_FILE = Boolean.parseBoolean(PropertiesUtil.getSysProValue("iFinMobile.log.issavefile", "false"));

		// Level.toLevel falls back to DEBUG for a null or unrecognised name, so a missing level
		// property still enables logging from DEBUG upward.
		Level level = Level.toLevel(PropertiesUtil.getSysProValue("iFinMobile.log.level")); 
		LOG_LEVEL = level.toInt();
		if(IS_SAVE_FILE)
		{
			final LogConfigurator logConfigurator = new LogConfigurator();
			String file = PropertiesUtil.getSysProValue("iFinMobile.log.path");
			if(FmUtil.isNotBlank(file))
			{
				// a directory path gets the default file name appended
				if(file.endsWith(File.separator) || file.endsWith("/"))
				{
					file += appName + ".log";
				}
				// The configured path is appended directly to the storage directory, so it needs
				// its own leading separator; for example "/logs/" becomes
				// <storage>/logs/<appName>.log.
				logConfigurator.setFileName(Environment.getExternalStorageDirectory() 
			               + file);
			}
			else
			{
		        logConfigurator.setFileName(Environment.getExternalStorageDirectory() 
		        	       + File.separator + appName + ".log");
			}

	        logConfigurator.setRootLevel(level);
	        logConfigurator.setLevel("org.apache", level);
	        // The property is in megabytes: "5" gives 5 * 1024 * 1024 = 5242880 bytes. A missing
	        // or non-numeric value makes parseInt throw NumberFormatException out of init.
	        logConfigurator.setMaxFileSize(Integer.parseInt(PropertiesUtil.getSysProValue("iFinMobile.log.filesize")) * 1024 * 1024);
	        logConfigurator.setFilePattern(PropertiesUtil.getSysProValue("iFinMobile.log.pattern"));
	        logConfigurator.setMaxBackupSize(Integer.parseInt(PropertiesUtil.getSysProValue("iFinMobile.log.maxfile")));
	        logConfigurator.setImmediateFlush(true);
	        logConfigurator.configure();
		}
	}
	
	public static FmLog getFmLog(Class<?> cls)
	{
		return new FmLog(Logger.getLogger(cls),cls.getSimpleName());
	}
	
	public static FmLog getFmLog(String cls)
	{
		// For "com.x.Foo" the tag is "Foo"; a name without a dot gives index -1, so the tag is the
		// whole string.
		int index = cls.lastIndexOf(".");
		return new FmLog(Logger.getLogger(cls),cls.substring(index+1));
	}
}
