/*
 * The advert id, the event type and the time of one logged event.
 */
package com.priravan.anzhipostersdk.core;

/**
 * 一条广告事件日志
 */
public class EventRecord {

	public int id;
	public int eventType;
	public int time;
}
