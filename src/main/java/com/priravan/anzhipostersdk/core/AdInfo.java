/*
 * One advert, serializable so it can travel as an intent extra. The raw fields keep the server's
 * key names, and the constructor also copies six of them into readable aliases.
 */
package com.priravan.anzhipostersdk.core;

import java.io.Serializable;

/**
 * 广告信息，字段与缓存表Advert的列一一对应
 */
public class AdInfo implements Serializable {

	/**
	 * Fixed, so an instance written into an Intent reads back as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public String adno;
	public int adtype;
	public int showmodel;
	public String adtitle;
	public String adcontent;
	public String logourl;
	public String img1;
	public String img2;
	public String img3;
	public String img4;
	public int starttime;
	public int endtime;
	public String displaytime;
	public String displaytimerange;
	public String operator;
	public int platform;
	public String network;
	public String pkgname;
	public String staturl;
	public String softurl;

	/** 标题(adtitle) */
	public String title;
	/** 内容(adcontent) */
	public String content;
	/** 图标地址(logourl) */
	public String iconUrl;
	/** 背景图片地址(img1) */
	public String backgroundUrl;
	/** 展示类型(showmodel) */
	public int displayType;
	/** 点击动作(adtype) */
	public int actionType;
	/** 跳转地址(softurl) */
	public String url;
	/** 备用跳转地址(staturl) */
	public String fallbackUrl;

	/**
	 * Every argument is required here; the aliases are copied only at construction, so a raw field
	 * changed later does not update its alias.
	 */
	public AdInfo(int id, String adno, int adtype, int showmodel, String adtitle, String adcontent,
			String logourl, String img1, String img2, String img3, String img4, int starttime,
			int endtime, String displaytime, String displaytimerange, String operator, int platform,
			String network, String pkgname, String staturl, String softurl) {
		this.id = id;
		this.adno = adno;
		this.adtype = adtype;
		this.showmodel = showmodel;
		this.adtitle = adtitle;
		this.adcontent = adcontent;
		this.logourl = logourl;
		this.img1 = img1;
		this.img2 = img2;
		this.img3 = img3;
		this.img4 = img4;
		this.starttime = starttime;
		this.endtime = endtime;
		this.displaytime = displaytime;
		this.displaytimerange = displaytimerange;
		this.operator = operator;
		this.platform = platform;
		this.network = network;
		this.pkgname = pkgname;
		this.staturl = staturl;
		this.softurl = softurl;
		this.title = adtitle;
		this.content = adcontent;
		this.iconUrl = logourl;
		this.backgroundUrl = img1;
		this.displayType = showmodel;
		this.actionType = adtype;
		this.url = softurl;
		this.fallbackUrl = staturl;
	}
}
