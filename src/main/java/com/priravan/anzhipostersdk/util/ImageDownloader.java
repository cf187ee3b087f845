/*
 * Downloads one image on a worker thread and writes it to the given path with
 * ImageLoader.saveStream. It then posts an empty message to the handler so the listener runs on
 * the handler's thread. Connect and read each time out after 5000 ms; on any failure no message is
 * sent.
 */
package com.priravan.anzhipostersdk.util;

import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloader implements Runnable
{
	private final URL url;
	private final String filePath;
	private final Handler handler;
	
	ImageDownloader(URL url,String path, Handler handler)
	{
		this.url = url;
		this.filePath = path;
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		try
		{
			URLConnection uc = url.openConnection();
			uc.setConnectTimeout(5000);
			uc.setReadTimeout(5000);
			uc.connect();

			
			InputStream inputStream = uc.getInputStream();
			if(inputStream!=null)
			{
				ImageLoader.saveStream(filePath, inputStream);
				handler.obtainMessage().sendToTarget();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
