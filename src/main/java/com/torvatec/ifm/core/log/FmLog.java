/*
 * Sends log calls either to a log4j Logger or to Android's Log, using a threshold and a switch
 * kept in static fields of FmLogFactory. Each level method takes the same two steps: isLevel
 * compares the method's log4j level with FmLogFactory.LOG_LEVEL, then the message goes to log4j
 * when FmLogFactory.IS_SAVE_FILE is true and a logger is present, and to the Android tag
 * otherwise. Both fields are read on every call, so an instance created before FmLogFactory.init
 * still follows the values that init sets later. Until init runs, LOG_LEVEL is OFF and every call
 * is dropped.
 */
package com.torvatec.ifm.core.log;

import android.util.Log;

import com.torvatec.ifm.core.exception.FmException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FmLog {
	/**
	 * May be null; the level methods then fall back to Android's Log even when file saving is on.
	 */
	private Logger logger;
	/**
	 * Tag passed to android.util.Log; FmLogFactory sets it to the class's short name.
	 */
	private String tagName;
	
	/**
	 * Returns true when a message at the given log4j level int passes the global threshold; OFF
	 * blocks everything and ALL lets everything through before the plain comparison is reached.
	 */
	public boolean isLevel(int level)
	{
		if(FmLogFactory.LOG_LEVEL == Level.OFF_INT)
		{
			return false;
		}
		
		if(FmLogFactory.LOG_LEVEL == Level.ALL_INT)
		{
			return true;
		}
		
		// Higher log4j ints are more severe, so with LOG_LEVEL at WARN_INT (30000) an info call
		// (20000) is dropped and an error call (40000) passes.
		return FmLogFactory.LOG_LEVEL <= level;
	}
	
	public FmLog(Logger logger,String tagName)
	{
		this.logger = logger;
		this.tagName = tagName;
	}
	
	public void trace(String msg)
	{
		if(this.isLevel(Level.TRACE_INT))
		{
			// Both conditions are needed: log4j output is configured only when IS_SAVE_FILE is
			// set, and a null logger must not be dereferenced.
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.trace(msg);
			}
			else
			{
				Log.v(tagName, msg);
			}
		}
	}
	
	public void trace(String msg,Throwable t)
	{
		if(this.isLevel(Level.TRACE_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.trace(msg, t);
			}
			else
			{
				Log.v(tagName, msg, t);
			}
		}
	}
	
	/**
	 * The FmException overloads log e.getMessage() as the text and pass e itself, so its stack
	 * trace is kept.
	 */
	public void trace(FmException e)
	{
		if(this.isLevel(Level.TRACE_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.trace(e.getMessage(), e);
			}
			else
			{
				Log.v(tagName, e.getMessage(), e);
			}
		}
	}
	
	public void debug(String msg)
	{
		if(this.isLevel(Level.DEBUG_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.debug(msg);
			}
			else
			{
				Log.d(tagName, msg);
			}
		}
	}
	
	public void debug(String msg,Throwable t)
	{
		if(this.isLevel(Level.DEBUG_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.debug(msg, t);
			}
			else
			{
				Log.d(tagName, msg, t);
			}
		}
	}
	
	public void debug(FmException e)
	{
		if(this.isLevel(Level.DEBUG_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.debug(e.getMessage(), e);
			}
			else
			{
				Log.d(tagName, e.getMessage(), e);
			}
		}
	}
	
	public void info(String msg)
	{
		if(this.isLevel(Level.INFO_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.info(msg);
			}
			else
			{
				Log.i(tagName, msg);
			}
		}
	}
	
	public void info(String msg,Throwable t)
	{
		if(this.isLevel(Level.INFO_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.info(msg, t);
			}
			else
			{
				Log.i(tagName, msg, t);
			}
		}
	}
	
	public void info(FmException e)
	{
		if(this.isLevel(Level.INFO_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.info(e.getMessage(), e);
			}
			else
			{
				Log.i(tagName, e.getMessage(), e);
			}
		}
	}
	
	public void warn(String msg)
	{
		if(this.isLevel(Level.WARN_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.warn(msg);
			}
			else
			{
				Log.w(tagName, msg);
			}
		}
	}
	
	public void warn(String msg,Throwable t)
	{
		if(this.isLevel(Level.WARN_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.warn(msg, t);
			}
			else
			{
				Log.w(tagName, msg, t);
			}
		}
	}
	
	public void warn(FmException e)
	{
		if(this.isLevel(Level.WARN_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.warn(e.getMessage(), e);
			}
			else
			{
				Log.w(tagName, e.getMessage(), e);
			}
		}
	}
	
	public void error(String msg)
	{
		if(this.isLevel(Level.ERROR_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.error(msg);
			}
			else
			{
				Log.e(tagName, msg);
			}
		}
	}
	
	public void error(String msg,Throwable t)
	{
		if(this.isLevel(Level.ERROR_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.error(msg, t);
			}
			else
			{
				Log.e(tagName, msg, t);
			}
		}
	}
	
	public void error(FmException e)
	{
		if(this.isLevel(Level.ERROR_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.error(e.getMessage(), e);
			}
			else
			{
				Log.e(tagName, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * On the Android path FATAL maps to Log.wtf, the only level here that does not use the method
	 * with the matching letter.
	 */
	public void fatal(String msg)
	{
		if(this.isLevel(Level.FATAL_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.fatal(msg);
			}
			else
			{
				Log.wtf(tagName, msg);
			}
		}
	}
	
	public void fatal(String msg,Throwable t)
	{
		if(this.isLevel(Level.FATAL_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.fatal(msg, t);
			}
			else
			{
				Log.wtf(tagName, msg, t);
			}
		}
	}
	
	public void fatal(FmException e)
	{
		if(this.isLevel(Level.FATAL_INT))
		{
			if(FmLogFactory.IS_SAVE_FILE && logger != null)
			{
				logger.fatal(e.getMessage(), e);
			}
			else
			{
				Log.wtf(tagName, e.getMessage(), e);
			}
		}
	}
}
