/*
 * Called back by ImageLoader once the background image is ready at a local file path. It makes the
 * given GifView visible and points it at that file. Any FileNotFoundException from setGifPath
 * passes on to the caller.
 */
package com.priravan.anzhipostersdk;

import android.view.View;

import com.priravan.anzhipostersdk.util.ImageLoadListener;
import com.priravan.anzhipostersdk.gif.GifView;

import java.io.FileNotFoundException;

class BackgroundLoadListener implements ImageLoadListener {
	
	private final GifView gifView;
	final AdvertSwitchHandler handler;
	
	BackgroundLoadListener(AdvertSwitchHandler ash,GifView gv){
		handler = ash;
		gifView = gv;
	}

	@Override
	public void onImageReady(String filePath) throws FileNotFoundException {
		gifView.setVisibility(View.VISIBLE);
		gifView.setGifPath(filePath);
	}
}
