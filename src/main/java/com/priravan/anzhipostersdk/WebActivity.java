/*
 * Hosts the advert's page in a WebView: a thin progress bar at the top, and a spinner and a retry
 * button that share one centered slot. The page URL and the advert come from the intent extras
 * "url" and "advert", and the WebView client and download listener get the views and the advert
 * they need.
 */
package com.priravan.anzhipostersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.core.AdWebViewClient;
import com.priravan.anzhipostersdk.inter.AdDownloadListener;

/**
 * SDK内置浏览器，打开广告的链接
 */
public class WebActivity extends Activity implements View.OnClickListener {

	WebView webView;
	Button retryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		webView = new WebView(this);
		layout.addView(webView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Horizontal bar across the top, for page progress.
		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		layout.addView(progressBar, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ProgressBar loadingBar = new ProgressBar(this);
		layout.addView(loadingBar, lp);
		// Uses the same centered params as the spinner, so the two overlap; it stays hidden until
		// the client shows it.
		retryButton = new Button(this);
		retryButton.setText("重试");
		retryButton.setVisibility(View.GONE);
		retryButton.setOnClickListener(this);
		layout.addView(retryButton, lp);
		setContentView(layout);

		// JavaScript is on for every loaded page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdWebViewClient(this, webView, progressBar, loadingBar, retryButton));
		// The advert is null when the intent carries no "advert" extra.
		webView.setDownloadListener(new AdDownloadListener(this, (AdInfo) getIntent().getSerializableExtra("advert")));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 重试按钮：重新加载页面
	 */
	@Override
	public void onClick(View v) {
		// Hidden first so it does not stay on screen while the page reloads.
		retryButton.setVisibility(View.GONE);
		webView.reload();
	}

	/**
	 * 交给其他应用打开链接
	 */
	public void openUrlExternally(String url) {
		// When no installed app can handle the link, a dialog tells the user instead of the
		// activity crashing.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			new AlertDialog.Builder(this)
					.setTitle("提醒")
					.setMessage("没有可以打开此链接的应用")
					.setPositiveButton("确定", new ActivityDialogListener(this))
					.show();
		}
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; nothing is dialed until the
	 * user confirms.
	 */
	public void callPhone(String url) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
	}
}
