package org.apache.cordova.custom.api;

/**
 * Contract for a bean. It gets the full request JSON, code field included.
 */
public interface MessageInterface {
	/**
	 * 业务执行体
	 * 
	 * @param msgJson
	 *            请求的JSON
	 * @return 处理结果
	 */
	public String execute(String msgJson) throws Exception;
}
