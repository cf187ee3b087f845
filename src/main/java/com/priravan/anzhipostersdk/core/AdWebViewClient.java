/*
 * WebViewClient for the ad web page that shows or hides the activity's progress bar, loading bar
 * and retry button as pages start, finish or fail. Every navigation passes through
 * shouldOverrideUrlLoading. Certain schemes go to the activity for external opening, a search
 * action is rewritten into a search URL, phone links go to the activity's callPhone, and .mp4
 * links start an ACTION_VIEW intent. All other URLs are reloaded in the same WebView. SSL errors
 * pause in a dialog whose buttons hand the SslErrorHandler to SslProceedListener or
 * SslCancelListener.
 */
package com.priravan.anzhipostersdk.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.priravan.anzhipostersdk.WebActivity;
import com.priravan.anzhipostersdk.util.Logger;

public class AdWebViewClient extends WebViewClient {
	WebView webView;
	WebActivity activity;
	ProgressBar progressBar;
	ProgressBar loadingBar;
	Button retryButton;
	
	public AdWebViewClient(WebActivity webActivity, WebView webView, ProgressBar progressBar, ProgressBar loadingBar, Button retryButton) {
		this.webView = webView;
		this.progressBar = progressBar;
		this.activity = webActivity;
		this.loadingBar = loadingBar;
		this.retryButton = retryButton;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Both bars are hidden when loading ends; the retry button is left as it is.
		progressBar.setVisibility(View.INVISIBLE);
        progressBar.setSecondaryProgress(0);
        loadingBar.setVisibility(View.INVISIBLE);
	}
	
	private boolean isSpecialScheme(String url) {
		// URLs with these prefixes are never loaded in the WebView.
		return url.startsWith("vnd.") ||
			url.startsWith("rtsp://") ||
			url.startsWith("itms://") ||
			url.startsWith("itpc://");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
        progressBar.setSecondaryProgress(0);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Loading is stopped and the view cleared before the retry button is shown, so the failed
		// page is not left on screen.
		view.stopLoading();
		view.clearView();
		Logger.log("errorCode:" + errorCode + ";desdription:" + description + ";failingUrl:" + failingUrl);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setSecondaryProgress(0);
        retryButton.setVisibility(View.VISIBLE);

	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The handler stays pending until the user picks a button: "继续" calls proceed and "取消"
		// calls cancel through the listeners.
		AlertDialog alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String message = "该网站的安全证书不受信任，继续访问可能有风险，是否继续？";

        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("提醒");
        builder.setMessage(message);
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("继续", new SslProceedListener(
                this, handler));
        builder.setNegativeButton("取消", new SslCancelListener(
                this, handler));
        alert = builder.create();
        alert.show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (isSpecialScheme(url)) {
			activity.openUrlExternally(url);
			return true;
		} else if (url.startsWith("action:search?q=")) {
			// The query text after the prefix is put into the search URL as it is, without URL
			// encoding.
			view.loadUrl(String.format("http://www.google.com/search?ie=UTF-8&sourceid=navclient&gfns=1&q=%s",
					url.replace("action:search?q=", ""))); 
		} else {
			// The hit-test type describes the last element the user touched, so a phone number
			// link is recognised by its type and not by the URL text.
			HitTestResult hitTestResult = view.getHitTestResult();
			int ht = hitTestResult.getType();
			if(ht == HitTestResult.PHONE_TYPE) {//拨打电话
				activity.callPhone(url);
			} else {
				if (url.endsWith(".mp4") || url.endsWith("some other supported type")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					activity.startActivity(intent);
				} else {
					webView.loadUrl(url);
				}
			}
		}
		// The WebView never loads the URL by itself; every case above either delegated it or
		// loaded it explicitly.
		return true;
	}
	
}
