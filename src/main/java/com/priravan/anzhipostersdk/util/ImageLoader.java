/*
 * Resolves an image URL to a local cache file and hands that file's path to a listener. loadImage
 * names the file by the MD5 hex of the full URL plus the lowercase extension of the URL's file
 * part. If the file exists, the listener runs at once on the calling thread. Otherwise an
 * ImageDownloader is queued on TaskExecutor, and a LoadHandler calls the listener after saveStream
 * has written the file. clearImageCache deletes the whole cache directory.
 */
package com.priravan.anzhipostersdk.util;

import android.content.Context;
import android.os.Handler;

import com.priravan.anzhipostersdk.net.TaskExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader
{
	public static void clearImageCache(Context ctx) {
		File dir = AppUtils.getImageCacheDir(ctx);
		AppUtils.deleteFile(dir);
	}
	
	public static void loadImage(String imageUrl,ImageLoadListener listener,Context context) throws FileNotFoundException,MalformedURLException
	{
		Logger.log("imageurl:"+imageUrl);
		URL url = new URL(imageUrl);
		// md5 imageUrl, check out whether the file has been downloaded or not
		String urlFile = url.getFile();
		int idx = urlFile.lastIndexOf(".");
		String fileExt = idx == -1 ? "" : urlFile.substring(idx).toLowerCase();
		// the filename of the file that saved in the system
		String fileName = CipherUtils.md5Hex(imageUrl)+fileExt;
		File imageFile = AppUtils.getImageFile(context, fileName);
		String filePath = imageFile.getAbsolutePath();
		Logger.log("loadImage:"+filePath);
		if(imageFile.exists())
			listener.onImageReady(filePath);
		else
		{
			// The no-argument Handler constructor binds to the current thread's Looper, so
			// loadImage must run on a thread with a Looper, and the callback is later delivered on
			// that thread.
			Handler handler = new LoadHandler(listener,filePath);
			ImageDownloader thread = new ImageDownloader(url,filePath,handler);
			TaskExecutor.getInstance().execute(thread);
		}
	}
	
	
	public static void saveStream(String filePath, InputStream input)
			throws IOException {
		File file = new File(filePath);
		File parentFile = file.getParentFile();

		// make directory for file if not exist
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		FileOutputStream out = new FileOutputStream(file);

		try {
			// Copies in 2 KB chunks until read returns -1.
			byte[] data = new byte[2 * 1024];
			int len = -1;
			while(true)
			{
				len = input.read(data);
				if(len==-1)
					break;
				out.write(data,0,len);
			}

			out.flush();
		} catch (IOException e) {
			// drop the unfinished file, or it would be taken as a cached image
			file.delete();
			throw e;
		} finally {
			// close the stream
			out.close();
			// Both streams are closed even on failure, so the caller's InputStream is consumed and
			// closed here.
			input.close();
		}
	}
}
