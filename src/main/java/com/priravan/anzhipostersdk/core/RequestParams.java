/*
 * Mutable holder for one network request: the URL, context, AppInfo header, JSON parser, body and
 * response callback, all public and set by the caller.
 */
package com.priravan.anzhipostersdk.core;

import android.content.Context;

import com.priravan.anzhipostersdk.inter.AdvertResponseListener;
import com.priravan.anzhipostersdk.inter.JsonParser;

public class RequestParams {

	/** 网络请求地址 */
	public String requestUrl;
	/** Android应用上下文 */
	public Context context;
	/** 请求头用户信息 */
	public AppInfo requestHeader;
	/** 网络数据解析类 */
	public JsonParser parser;
	/** 网络请求内容 */
	public String requestContent;
	/** 请求结果回调监听 */
	public AdvertResponseListener responseCallback;

	@Override
	public String toString() {
		// Every field is printed with its default toString, and the parser is labelled
		// "jsonParser".
		return "RequestVo [requestUrl=" + requestUrl + ", context=" + context
				+ ", requestHeader=" + requestHeader + ", jsonParser=" + parser
				+ ", requestContent=" + requestContent + ", responseCallback="
				+ responseCallback + "]";
	}

}
