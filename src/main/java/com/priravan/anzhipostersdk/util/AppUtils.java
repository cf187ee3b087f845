/*
 * Static helpers shared by the SDK: the time in seconds, a permission check, loading drawables
 * from assets, where files are cached, building intents that install or open a file, and recursive
 * deletion.
 */
package com.priravan.anzhipostersdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStream;

/**
 * 公用工具方法
 */
public class AppUtils {

	/**
	 * 当前时间（秒）
	 */
	public static long getCurrentTime() {
		// Whole seconds since the epoch, e.g. 1500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 是否拥有权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		// Checks both the calling process and this app.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 从assets加载SDK图片
	 */
	public static Drawable loadDrawable(Context context, String fileName) {
		try {
			InputStream input = context.getAssets().open(fileName);
			Drawable drawable = Drawable.createFromStream(input, fileName);
			input.close();
			return drawable;
		} catch (Exception e) {
			Logger.logError(e);
			return null;
		}
	}

	public static File createTempFile(Context context, String fileName) {
		// Falls back to internal cache when external storage is unavailable.
		File dir = context.getExternalCacheDir();
		return new File(dir == null ? context.getCacheDir() : dir, fileName);
	}

	/**
	 * 安装apk的Intent
	 */
	public static Intent getInstallIntent(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets a service or other non-activity context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 打开文件的Intent
	 */
	public static Intent getOpenFileIntent(Uri uri) {
		String path = uri.getPath();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				path.substring(path.lastIndexOf('.') + 1).toLowerCase());
		// Reuses the install intent for its flag, then replaces the type.
		Intent intent = getInstallIntent(uri);
		intent.setDataAndType(uri, type == null ? "*/*" : type);
		return intent;
	}

	public static File getImageCacheDir(Context context) {
		return new File(context.getCacheDir(), "images");
	}

	public static File getImageFile(Context context, String fileName) {
		return new File(getImageCacheDir(context), fileName);
	}

	public static void deleteFile(File file) {
		// listFiles is null for a plain file, so recursion ends there; children go first, so a
		// folder is empty when it is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
