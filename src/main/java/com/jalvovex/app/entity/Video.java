/*
 * Holds one album video as a serializable bean. Most fields come from the album endpoints, and
 * mediaFileList is attached later from videoUrl. There are no getters for albumid, filedirectory,
 * filename and fileType, so the getters and setters are not symmetric. Until mediaFileList is set,
 * getMediaFileList returns null, so callers must handle that state.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One playable video of an album, as albumDetail.jsp (Album.videoList) and albumDetailVideoUrl.jsp
 * list it. mediaFileList is filled by MediaPlayRepository.prepareVideo from videoUrl.
 */
public class Video implements Serializable{

	private long id;
	private long albumid;
	private String filedirectory;
	private String filename;
	private String fileType;
	private int portrait;
	private int worktype;//1视频 2作品
	/**
	 * vd and vdDesc are a number and its text label, set and read as a pair.
	 */
	private int vd;
	private String vdDesc;
	private String videoUrl;
	/**
	 * A Referer value for fetching this video, kept alongside videoUrl.
	 */
	private String referer;
	/**
	 * Null until setMediaFileList runs.
	 */
	private ArrayList<String> mediaFileList;
	public long getId() {
		return id;
	}
	public ArrayList<String> getMediaFileList() {
		return mediaFileList;
	}
	public int getPortrait() {
		return portrait;
	}
	public String getReferer() {
		return referer;
	}
	public int getVd() {
		return vd;
	}
	public String getVdDesc() {
		return vdDesc;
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
	public void setFiledirectory(String filedirectory) {
		this.filedirectory = filedirectory;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * Stores the list reference itself, so later changes to that list show through
	 * getMediaFileList.
	 */
	public void setMediaFileList(ArrayList<String> mediaFileList) {
		this.mediaFileList = mediaFileList;
	}
	public void setPortrait(int portrait) {
		this.portrait = portrait;
	}
	public void setReferer(String referer) {
		this.referer = referer;
	}
	public void setVd(int vd) {
		this.vd = vd;
	}
	public void setVdDesc(String vdDesc) {
		this.vdDesc = vdDesc;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public void setWorktype(int worktype) {
		this.worktype = worktype;
	}
}
