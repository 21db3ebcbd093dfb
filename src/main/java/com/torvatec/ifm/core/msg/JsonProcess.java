/*
 * Implements IMsgProcess for JSON by handing both directions to JsonUtil and logging the full text
 * at info level. Any failure, whatever its cause, is rethrown as FmException with code "999997",
 * and the original exception is not attached.
 */
package com.torvatec.ifm.core.msg;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.IMsgProcess;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.msg.json.JsonUtil;

import java.util.List;

public class JsonProcess implements IMsgProcess {
	private FmLog log = FmLogFactory.getFmLog(JsonProcess.class);

	@Override
	public String msgFormat(Object obj) throws FmException {
		try
    {
    	String json = JsonUtil.objectToJson(obj);
    	log.info("jsonProcess msgFormat:" + json);
    	return json;
    }
    catch(Exception e)
    {
    	throw new FmException("999997");
    }
	}

	@Override
	public <T> List<T> msgUnFormat(String responseValue, Class<T> cls) throws FmException {
		try
    {
    	log.info("jsonProcess unMsgFormat:" + responseValue + " to " + cls.getName());
    	// Returns a list even for a single JSON object; JsonUtil.jsonToObject decides what the
    	// elements are.
    	return JsonUtil.jsonToObject(responseValue, cls);
    }
    catch(Exception e)
    {
    	throw new FmException("999997");
    }
	}

	@Override
	public String getMsgType() {
		return "JSON";
	}

}
