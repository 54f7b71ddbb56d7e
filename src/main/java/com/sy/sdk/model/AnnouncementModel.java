/*
 * Plain holder for one notice: numeric id, title, and publish time kept as the raw string of
 * seconds.
 */
package com.sy.sdk.model;

/** 一条公告 */
public class AnnouncementModel {

	private int id;

	private String title;

	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
