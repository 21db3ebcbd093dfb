/*
 * Immutable form submission: one named text part plus file paths, which CoreProcess.submit unpacks
 * into the transport's multipart call; the path array is stored as given.
 */
package com.torvatec.ifm.core.process.bean;

/**
 * 表单提交: 一个文本部分和若干文件
 */
public class FormBean {
	private String textName;
	private String textValue;
	private String[] filePaths;

	public FormBean(String textName, String textValue, String[] filePaths) {
		this.textName = textName;
		this.textValue = textValue;
		this.filePaths = filePaths;
	}

	public String getTextName() {
		return textName;
	}

	public String getTextValue() {
		return textValue;
	}

	public String[] getFilePaths() {
		return filePaths;
	}
}
