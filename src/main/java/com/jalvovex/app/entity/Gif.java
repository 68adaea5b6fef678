/*
 * Describes one animated item belonging to an album, linked by albumid, with its file name and
 * directory, an optional videoUrl, an idx, a portrait value, a status and a worktype code. Album
 * holds these in gifList. No method here derives one field from another, so each value is exactly
 * what was last set.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class Gif implements Serializable{

	/**
	 * A fixed serial ID keeps serialized instances readable across compatible edits to this class.
	 */
	private static final long serialVersionUID = -8209771766548902350L;
	
	private long id;
	private long albumid;
	private String filename;
	private String filedirectory;
	private String videoUrl;
	private String srcuser;
	private String description;
	private int idx;
	private int portrait;
	private int status;
	/**
	 * Uses the same codes that Album filters on for videos, but Album's filter methods read only
	 * videoList and never look at Gif entries.
	 */
	private int worktype;//1视频 2作品
	public long getAlbumid() {
		return albumid;
	}
	public String getDescription() {
		return description;
	}
	public String getFiledirectory() {
		return filedirectory;
	}
	public String getFilename() {
		return filename;
	}
	public long getId() {
		return id;
	}
	public int getIdx() {
		return idx;
	}
	public int getPortrait() {
		return portrait;
	}
	public String getSrcuser() {
		return srcuser;
	}
	public int getStatus() {
		return status;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public int getWorktype() {
		return worktype;
	}
	public void setAlbumid(long albumid) {
		this.albumid = albumid;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFiledirectory(String filedirectory) {
		this.filedirectory = filedirectory;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	public void setPortrait(int portrait) {
		this.portrait = portrait;
	}
	public void setSrcuser(String srcuser) {
		this.srcuser = srcuser;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public void setWorktype(int worktype) {
		this.worktype = worktype;
	}
	

}
