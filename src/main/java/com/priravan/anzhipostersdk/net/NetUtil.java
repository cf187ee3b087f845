/*
 * Wraps the SDK's HTTP traffic on the Apache client: a permission and active-network check, plain
 * GET and signed POST downloads that return the open response stream with its length, and a
 * retrying POST that parses a JSON reply. Both POST paths build the same envelope. The device
 * header from buildHeader and the request body are wrapped in a quoted request object, encrypted
 * with the secret stored in the "config" preferences, and sent alongside an MD5 of the unencrypted
 * text. The download methods return null when there is no network or the status is not 200, and
 * the caller must close the returned stream.
 */
package com.priravan.anzhipostersdk.net;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.priravan.anzhipostersdk.core.AppInfo;
import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.CipherUtils;
import com.priravan.anzhipostersdk.util.Logger;

import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetUtil {
	/**
	 * Produces the comma-separated header fields as single-quoted key/value pairs without braces,
	 * which callers add; values go in unchanged through %s, so a null field appears as the text
	 * null.
	 */
	public static String buildHeader(AppInfo appInfo){
	    	String paramter = "";
	    	paramter+=String.format("'appkey':'%s'", appInfo.appId);
	    	paramter+=String.format(",'ver':'%s'", appInfo.appVersion);
	    	paramter+=String.format(",'deviceid':'%s'", appInfo.imei);
	    	paramter+=String.format(",'ip':'%s'", appInfo.ipAddress);
	    	paramter+=String.format(",'os':'%s'", appInfo.platform);
	    	paramter+=String.format(",'os_ver':'%s'", appInfo.sdkVersion);
	    	paramter+=String.format(",'sdk_ver':'%s'", appInfo.sdkVersion);
	    	paramter+=String.format(",'tel':'%s'", appInfo.phoneNumber);
	    	paramter+=String.format(",'device_type':'%s'", appInfo.deviceModel);
	    	paramter+=String.format(",'net_server':'%s'", appInfo.operatorType);
	    	paramter+=String.format(",'net_type':'%s'", appInfo.networkType);
	    	paramter+=String.format(",'mac':'%s'", appInfo.wifiMac);
	    	paramter+=String.format(",'channel':'%s'", appInfo.channel);
	    	paramter+=String.format(",'screen':'%s'", appInfo.screenSize)	;
	    	return paramter;
	}
	/**
	 * Sets the default proxy only when the active network is mobile and the system reports a
	 * default host; on other network types, with no network or with no host, the params are left
	 * unchanged.
	 */
	private static void applyProxy(HttpParams httpParams,Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable())
			return;
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return;
		}
		
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();

		if (host != null) {
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
			Logger.log("Use proxy host= "+host+" port= "+port);
			Log.e("Anzhi_Advert", "Use proxy host= "+host+" port= "+port);
		}
	}
	
	/**
	 * Returns false before calling ConnectivityManager when either permission is missing, because
	 * getActiveNetworkInfo requires ACCESS_NETWORK_STATE.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if(!AppUtils.hasPermission(context, "android.permission.INTERNET")){
			Log.e("Permission Denial", Manifest.permission.INTERNET);
			return false;
		}
		if(!AppUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)){
			Log.e("Permission Denial", Manifest.permission.ACCESS_NETWORK_STATE);
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			Logger.log("hasNetwork 网络良好");
			return true;
		}
		Logger.log("hasNetwork 网络异常");
		return false;
	}
	
	/**
	 * Returns {InputStream, length} on status 200 and null otherwise; the length comes from the
	 * entity and is negative when the server sends no Content-Length.
	 */
	public static Object[] downloadGet(Context context, String url) throws Exception{
		Object[] result = null;
		Logger.log("downloadGet url:"+url);
		if(!isNetworkAvailable(context)){
			Logger.log("downloadGet net is unavailable!");
			return result;
		}
    	
		DefaultHttpClient client = new DefaultHttpClient();
    	HttpGet get = new HttpGet(url);
 
    	HttpResponse response = client.execute(get);
    	if(response.getStatusLine().getStatusCode() == 200){
    		InputStream is = response.getEntity().getContent();
    		long len = response.getEntity().getContentLength();
    		Logger.log("downloadGet -->response  len:"+len);
    		result = new Object[2];
    		result[0] = is;
    		// The long is autoboxed to Long, which is why callers cast result[1] to Long.
    		result[1] = len;
    	}else{
    		Logger.log("downloadGet -->response  code"+response.getStatusLine().getStatusCode());
    	}
		return result;
	}
	/**
	 * POST请求下载
	 * @param params 请求参数
	 * @return 响应流及其长度，失败时为null
	 * @throws Exception
	 */
	public static Object[] downloadPost(RequestParams params)throws Exception{
		Object[] result = null;
		Logger.log("downloadPost url:"+params.requestUrl);
		if(!isNetworkAvailable(params.context)){
			Logger.log("downloadPost net is unavailable!");
			return result;
		}
    	
		DefaultHttpClient client = new DefaultHttpClient();
    	HttpPost post = new HttpPost(params.requestUrl);

    	String secret = null;
		// When no secret has been saved, null is passed to encrypt.
		SharedPreferences share = params.context.getSharedPreferences("config",Context.MODE_PRIVATE);
		secret = share.getString("secret", null);
		
		StringBuffer temp = new StringBuffer();
		temp.append("{'request':{'header':{"+buildHeader(params.requestHeader)+"},'body':");
		temp.append(params.requestContent).append("}}");
		// For example, a body {'id':1} gives the plaintext
		// {'request':{'header':{'appkey':'…',…},'body':{'id':1}}}, and the posted entity becomes
		// {'data':'<ciphertext>','sign':'<md5>'}.
		String requestJson = "'data':'"+CipherUtils.encrypt(temp.toString(),secret)+"'";
		
		// The signature is taken from the same plaintext that was encrypted, so any change to temp
		// after this point would make data and sign disagree.
		String sign = String.format(",'sign':'%s'", CipherUtils.md5(temp.toString()));
		
		Logger.log("downloadPost request(加密前):"+temp.toString());
		String paramter = "{"+requestJson+sign+"}";
    	StringEntity stringEntity = new StringEntity(paramter,HTTP.UTF_8);
    	Logger.log("downloadPost request(加密后):"+paramter);
    	post.setEntity(stringEntity);
    	HttpResponse response = client.execute(post);
    	if(response.getStatusLine().getStatusCode() == 200){
    		InputStream is = response.getEntity().getContent();
    		long len = response.getEntity().getContentLength();
    		Logger.log("download -->response  len:"+len);
    		result = new Object[2];
    		result[0] = is;
    		result[1] = len;
    	}else{
    		Logger.log("download -->response  code"+response.getStatusLine().getStatusCode());
    	}
		return result;
	}
	/**
	 * Synchronized on the class, so only one executePost runs at a time; returns the parser's
	 * result, the extracted string when no parser is set, or null.
	 */
	public synchronized static Object executePost(RequestParams params){
		Object result = null;
		if(!isNetworkAvailable(params.context)){
			Logger.log("net is unavailable!");	
			return result;
		}
		
		// Allows up to three attempts. A connection exception, a missing status line, a non-200
		// code or an unreadable reply each uses one attempt, while a reply whose JSON status is
		// not "200" returns null at once.
		int networkRetry = 3;
		while(networkRetry>0){
			// The request and envelope are rebuilt on every attempt, so a secret saved between
			// attempts is picked up.
			HttpPost request = new HttpPost(params.requestUrl);
			
			Logger.log("executePost:"+params.requestUrl);
			String secret = null;
			SharedPreferences share = params.context.getSharedPreferences("config",Context.MODE_PRIVATE);
			secret = share.getString("secret", null);

			StringBuffer temp = new StringBuffer();
			temp.append("{'request':{'header':{").append(buildHeader(params.requestHeader)).append("},'body':");
			temp.append(params.requestContent).append("}}");
			String requestJson = "'data':'"+CipherUtils.encrypt(temp.toString(),secret)+"'";
			
			String sign = String.format(",'sign':'%s'", CipherUtils.md5(temp.toString()));
			
			Logger.log("executePost request(加密前):"+temp.toString());
			String paramter = "{"+requestJson+sign+"}";
			StringEntity stringEntity = null;
			try{
				stringEntity = new StringEntity(paramter, HTTP.UTF_8);
				Logger.log("executePost request(加密后):"+paramter);
			}catch(Exception e){
				Log.e("Anzhi_Advert", "executePost error!",e);
				return result;
			}
			request.setEntity(stringEntity);
			
			// Stale checking is off, and each attempt allows up to 15 s to connect and 15 s
			// between reads before it counts as failed.
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 15000);
			applyProxy(httpParams,params.context);//这行语句一定要在/初始化client前/调用
			
			HttpClient client = new DefaultHttpClient(httpParams);

			HttpResponse response = null;
			try{
				response = client.execute(request);
			}catch(Exception e){
				Logger.log("connect fail retry to request:"+e.toString());
				networkRetry--;
				continue;
			}
			
			if (response==null || response.getStatusLine()==null) {
				networkRetry--;
				Log.e("Anzhi_Advert", "response/getStatusLine() is null");
				continue;
			}
			int httpCode = response.getStatusLine().getStatusCode();
			Log.e("Anzhi_Advert", "httpCode = "+httpCode);
			if (httpCode == HttpStatus.SC_OK) {
				try {
					String responseJson = EntityUtils.toString(response.getEntity());
					Logger.log("response(解密前):"+responseJson);
					JSONObject json = new JSONObject(responseJson);
					// HTTP 200 alone is not success: the JSON status field must also equal the
					// string "200". The payload is body if present, else desc, else the whole
					// reply; for example {'status':'200','desc':'ok'} passes ok to the parser.
					if("200".equals(json.getString("status"))){
						responseJson = json.has("body")?json.getString("body"):json.has("desc")?json.getString("desc"):responseJson;
						result = params.parser==null?responseJson:params.parser.parse(responseJson);
						return result;
					}else{
						Logger.log("status:"+json.getString("status"));
						return result;
					}
				} catch (Exception e) {
					networkRetry--;
					Log.e("Anzhi_Advert", null,e);
				}
			}else{
				Logger.log("Retry to request!");
				networkRetry--;
			}
		}
		// Reached only after all three attempts have failed.
		return null;
	}
}
