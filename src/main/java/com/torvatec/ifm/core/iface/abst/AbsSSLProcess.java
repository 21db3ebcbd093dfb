/*
 * Hook for an SSL setup step: subclasses implement initSSL, which may throw.
 */
package com.torvatec.ifm.core.iface.abst;

/**
 * SSL 设置(由配置 http.server.ssl.process 指定实现类), 每次建立连接前执行
 */
public abstract class AbsSSLProcess {
	public abstract void initSSL() throws Exception;
}
