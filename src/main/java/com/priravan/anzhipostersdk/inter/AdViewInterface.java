/*
 * Callbacks the host sets to hear when an advert is shown or clicked.
 */
package com.priravan.anzhipostersdk.inter;

/**
 * 广告展示和点击的回调，由宿主应用设置
 */
public interface AdViewInterface {

	void onClickAd();

	void onDisplayAd();
}
