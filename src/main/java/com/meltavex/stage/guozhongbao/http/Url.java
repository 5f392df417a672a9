/*
 * Builds each server endpoint by appending a fixed path to the mutable HOST, so every getter
 * reflects the HOST value at the moment it is called.
 */
package com.meltavex.stage.guozhongbao.http;

/**
 * 服务器地址和接口，HOST可设置（默认本机）
 */
public class Url {

	public static String HOST = "http://localhost:8099/";

	// 请求标记，回到handler的arg1
	public static final int nGetPushClient = 1;
	public static final int nGetPayTaskid = 2;
	public static final int nRegister = 3;
	public static final int nGetCode = 4;
	public static final int nGetPayDetail = 5;
	public static final int nGetPayCard = 6;
	public static final int nGetUserInfo = 7;

	/** 上报推送客户端标识 */
	public static String getUpload_push() {
		return HOST + "push/client";
	}

	/** 获取支付流水号 */
	public static String getPayTask() {
		return HOST + "pay/task";
	}

	/** 获取U付交易号 */
	public static String getUpayNo() {
		return HOST + "pay/upay_no";
	}

	/** 请求支付短信验证码 */
	public static String getReqSMSCut() {
		return HOST + "pay/sms";
	}

	/** 协议支付 */
	public static String getOrderAgreementPay() {
		return HOST + "pay/agreement";
	}

	/** 用户绑定的银行卡 */
	public static String getPayCard() {
		return HOST + "pay/cards";
	}

	/** 用户资料 */
	public static String getUserInfo() {
		return HOST + "user/info";
	}
}
