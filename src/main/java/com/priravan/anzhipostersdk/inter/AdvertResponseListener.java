/*
 * Receives the parsed result of a network request.
 */
package com.priravan.anzhipostersdk.inter;

/**
 * 网络请求结果回调
 */
public interface AdvertResponseListener {

	void onAdvertsLoaded(Object data);
}
