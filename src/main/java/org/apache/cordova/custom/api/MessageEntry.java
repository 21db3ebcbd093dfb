/*
 * Immutable pair mapping a request code to the name of the class that handles it; only the class
 * name has a getter.
 */
package org.apache.cordova.custom.api;

/**
 * beans.xml 中的一项: code 对应的实现类(MessageApi 子类)
 */
public class MessageEntry {
	private String code;
	private String beanClass;

	public MessageEntry(String code, String beanClass) {
		this.code = code;
		this.beanClass = beanClass;
	}

	public String getBeanClass() {
		return beanClass;
	}
}
