/*
 * One picture with its directory, file name, thumbnail URL and idx; Album keeps these grouped
 * under string keys in photoListMap.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class Photo implements Serializable {

	private String filedirectory;
	private String thumbpicurl;
	private String filename;
	private int idx;
	
	
	public String getFiledirectory() {
		return filedirectory;
	}
	public String getFilename() {
		return filename;
	}
	public int getIdx() {
		return idx;
	}

	public String getThumbpicurl() {
		return thumbpicurl;
	}
	public void setFiledirectory(String filedirectory) {
		this.filedirectory = filedirectory;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	public void setThumbpicurl(String thumbpicurl) {
		this.thumbpicurl = thumbpicurl;
	}
	
}
