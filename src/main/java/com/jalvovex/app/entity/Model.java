/*
 * Describes one model, which Album references by object and by modelid, with names, a cover image,
 * a group, a status and aggregate counters for albums, clicks, likes and fans. These aggregates
 * are plain stored values: nothing here recomputes them from albums, so they change only through
 * their setters and can drift from the actual album data.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class Model implements Serializable{
	
	private long id;
	private String name;
	private String namecn;
	private String description;
	private String coverimage;
	//专辑数
	private int albumcount;
	//点击
	private long totalclick;
	//点赞
	private long totalzan;
	//粉丝数
	private long totalfans;
	//作品分层
	private int flag;
	
	/**
	 * A plain id; no Group object is held here, unlike the model object that Album keeps alongside
	 * modelid.
	 */
	private long groupid;
	private int status;
	
	public int getAlbumcount(){
		return this.albumcount;
	}
	
	public String getCoverimage() {
		return coverimage;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public long getGroupid() {
		return groupid;
	}
	
	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNamecn() {
		return namecn;
	}
	
	public int getStatus() {
		return status;
	}
	
	public long getTotalclick(){
		return this.totalclick;
	}
	
	public long getTotalfans() {
		return totalfans;
	}

	public long getTotalzan() {
		return totalzan;
	}
	
	public void setAlbumcount(int albumcount){
		this.albumcount = albumcount;
	}

	public void setCoverimage(String coverimage) {
		this.coverimage = coverimage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setNamecn(String namecn) {
		this.namecn = namecn;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotalclick(long totalclick){
		this.totalclick = totalclick;
	}
	
	public void setTotalfans(long totalfans) {
		this.totalfans = totalfans;
	}
	
	public void setTotalzan(long totalzan) {
		this.totalzan = totalzan;
	}

}
