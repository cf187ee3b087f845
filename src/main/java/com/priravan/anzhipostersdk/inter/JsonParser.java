/*
 * Turns a response body into the object handed to the response callback.
 */
package com.priravan.anzhipostersdk.inter;

import org.json.JSONException;

/**
 * 网络数据解析
 */
public interface JsonParser {

	Object parse(String json) throws JSONException;
}
