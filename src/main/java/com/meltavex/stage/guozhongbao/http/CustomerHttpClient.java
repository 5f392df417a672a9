/*
 * Blocking HTTP helpers for form POSTs, GETs with query parameters, raw image uploads and DELETEs
 * with headers. Every method ends in execute, which builds a client with the given timeouts, runs
 * one request, logs the method, URL, status and body, and closes the client. Callers get the body
 * text only for status 200. A failed connection, a read error or any other status returns the
 * httpError string instead, so callers compare against it before parsing.
 */
package com.meltavex.stage.guozhongbao.http;

import com.meltavex.stage.guozhongbao.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求，在子线程中调用，返回应答文本，失败时返回httpError
 */
public class CustomerHttpClient {
	private static final String TAG = "CustomerHttpClient";
	private static final String CHARSET = "UTF-8";
	/** 请求失败时交给handler的文本 */
	public static final String httpError = "httpError";

	/**
	 * All in milliseconds: 10 s to get a pooled connection, 10 s to connect, and 20 s of silence
	 * while reading data.
	 */
	private static final int TIMEOUT = 10000;
	private static final int CONNECTION_TIMEOUT = 10000;
	private static final int SO_TIMEOUT = 20000;

	public static String post(String url, List<NameValuePair> params) {
		return post(url, params, TIMEOUT, CONNECTION_TIMEOUT, SO_TIMEOUT);
	}

	/**
	 * @param timeout 连接池获取连接超时时间
	 * @param connectionTimeout Http连接超时
	 * @param soTimeout 数据传输超时
	 */
	public static String post(String url, List<NameValuePair> params, int timeout, int connectionTimeout,
			int soTimeout) {
		HttpPost request = new HttpPost(url);
		if (params != null) {
			// Parameters are form-encoded in UTF-8; with null params the POST has no body.
			request.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		}
		return execute(request, timeout, connectionTimeout, soTimeout);
	}

	public static String getClient(String url, List<? extends NameValuePair> params) {
		if (params != null && !params.isEmpty()) {
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, CHARSET);
		}
		return execute(new HttpGet(url), TIMEOUT, CONNECTION_TIMEOUT, SO_TIMEOUT);
	}

	/**
	 * 上传图片文件内容
	 */
	public static String uploadImage(String url, String filePath) {
		File file = new File(filePath);
		// A missing file returns httpError without any request, so callers see the same failure as
		// a network error.
		if (!file.exists()) {
			LogUtil.e(TAG, "文件不存在：" + filePath);
			return httpError;
		}
		HttpPost request = new HttpPost(url);
		request.setEntity(new FileEntity(file, ContentType.create("image/*")));
		return execute(request, TIMEOUT, CONNECTION_TIMEOUT, SO_TIMEOUT);
	}

	public static String delete(String url, Map<String, String> headers) {
		HttpDelete request = new HttpDelete(url);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				request.addHeader(header.getKey(), header.getValue());
			}
		}
		return execute(request, TIMEOUT, CONNECTION_TIMEOUT, SO_TIMEOUT);
	}

	private static String execute(HttpUriRequest request, int timeout, int connectionTimeout, int soTimeout) {
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(timeout)
				.setConnectTimeout(connectionTimeout).setSocketTimeout(soTimeout).build();
		// Each call builds a new client and closes it in finally, so no connections are shared
		// between calls.
		CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build();
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// The body is read for every status so it can be logged, then dropped unless the
			// status is 200.
			String content = EntityUtils.toString(response.getEntity(), CHARSET);
			LogUtil.d(TAG, request.getMethod() + " " + request.getURI() + " -> " + status + " " + content);
			return status == HttpStatus.SC_OK ? content : httpError;
		} catch (IOException e) {
			LogUtil.e(TAG, request.getURI() + " 请求失败：" + e.getMessage());
			return httpError;
		} finally {
			try {
				// Close errors are swallowed, so they cannot replace the result already returned.
				client.close();
			} catch (IOException e) {
			}
		}
	}
}
