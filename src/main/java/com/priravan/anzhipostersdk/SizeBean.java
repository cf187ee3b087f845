/*
 * Width of the bar and of its square icon, in pixels.
 */
package com.priravan.anzhipostersdk;

/**
 * 广告条的尺寸
 */
class SizeBean {
	int width;
	int iconWidth;
}
