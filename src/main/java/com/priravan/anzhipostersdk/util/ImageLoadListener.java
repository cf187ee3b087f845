/*
 * Callback that ImageLoader calls with the local path of an image that was already cached or has
 * just been downloaded.
 */
package com.priravan.anzhipostersdk.util;

import java.io.FileNotFoundException;

public interface ImageLoadListener
{
	/**
	 * Called when the image file is downloaded to local.
	 * If the thread that called ImageLoader.loadImage() is blocked at this moment, if there is blocking operations
	 * in this method, then may cause deadlock. that's especially true in the situation that both methods are running
	 * in the same thread.
	 */
	void onImageReady(String filePath) throws FileNotFoundException;
}
