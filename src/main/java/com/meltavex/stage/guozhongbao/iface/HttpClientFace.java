/*
 * Callback contract for HTTP requests: connection failure, a response body, or an error message,
 * the last two tagged with the request type.
 */
package com.meltavex.stage.guozhongbao.iface;

public interface HttpClientFace {
/**
 * http连接失败
 */
	public void httpError();
/**
 * 请求有应答
 * @param res
 */
	public void httpResult(String res,int requestType);
	
	public void showError(String res,int requestType);
}
