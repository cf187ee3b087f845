/*
 * A Handler that calls the listener with its stored file path whenever any message arrives.
 * Message contents are ignored, and exceptions from the listener are printed instead of
 * propagated.
 */
package com.priravan.anzhipostersdk.util;

import android.os.Handler;
import android.os.Message;

/**
 * 图片下载服务UI更新
 */
class LoadHandler extends Handler
{
	private final ImageLoadListener callback;
	private final String filePath;
	
	LoadHandler(ImageLoadListener listener,String path)
	{
		callback = listener;
		filePath = path;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			callback.onImageReady(filePath);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
