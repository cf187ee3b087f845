/*
 * Draws one image file stretched over the whole view. A ".gif" file is decoded as a Movie and
 * played on a loop by redrawing every frame; any other file, or a GIF that fails to decode, is
 * drawn as a still bitmap.
 */
package com.priravan.anzhipostersdk.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 显示图片文件的View，GIF图片会播放动画
 */
public class GifView extends View {

	private Movie movie;
	private Bitmap bitmap;
	private long movieStart;

	public GifView(Context context) {
		super(context);
	}

	public void setGifPath(String path) throws FileNotFoundException {
		// Fails early when no file exists at the path.
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		// Only the file extension decides; e.g. "A.GIF" counts as a GIF because the check is
		// case-insensitive.
		movie = path.toLowerCase().endsWith(".gif") ? Movie.decodeFile(path) : null;
		bitmap = movie == null ? BitmapFactory.decodeFile(path) : null;
		// Zero marks that no frame has been drawn yet, so playback restarts from the first frame.
		movieStart = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Zero-sized movies fall through to the bitmap branch, which avoids dividing by zero in
		// the scale.
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			int duration = movie.duration();
			// Elapsed time wraps by the duration: a 1200 ms GIF 2500 ms after its start shows
			// frame time 100.
			movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
			canvas.save();
			canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
			movie.draw(canvas, 0, 0);
			canvas.restore();
			// Requests the next frame at once, so the animation keeps running while the view is
			// shown.
			invalidate();
		} else if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
