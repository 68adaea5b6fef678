/*
 * One entry inside a MainItem section, carrying title, brief, action, a string update value, two
 * cover URLs and click and like counters. pickHorizontalCover and pickVerticalCover each prefer
 * their own URL and fall back to the other when theirs is null, empty or only spaces.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class SubItem implements Serializable{

	private long id;
	private long click;
	private long zan;
	
	private String type;
	private String title;
	private String brief;
	private String action;
	/**
	 * Kept as a string, not parsed into a date or number.
	 */
	private String update;
	private String imgh_url;
	private String imgv_url;
	
	private int vip;
	private int flag;
	private int albumtype;

	public String getAction() {
		return action;
	}

	public int getAlbumtype() {
		return albumtype;
	}

	public String getBrief() {
		return brief;
	}

	public long getClick() {
		return click;
	}

	public int getFlag() {
		return flag;
	}

	public long getId() {
		return id;
	}

	public String getImgh_url() {
		return imgh_url;
	}

	public String getImgv_url() {
		return imgv_url;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUpdate() {
		return update;
	}

	public int getVip() {
		return vip;
	}

	public long getZan(){
		return this.zan;
	}
	
	/**
	 * Example: imgh_url "  " with imgv_url "v.jpg" returns "v.jpg". A non-blank imgh_url is
	 * returned untrimmed. If both are blank, imgv_url is returned as is, so the result can still
	 * be null or blank.
	 */
	public String pickHorizontalCover()
	{
		if(imgh_url != null && imgh_url.trim().length()>0)
			return  imgh_url;
		else 
			return imgv_url;
	}
	
	/**
	 * Mirror of pickHorizontalCover: a non-blank imgv_url wins, and otherwise imgh_url is returned
	 * unchecked, so it too can be null or blank.
	 */
	public String pickVerticalCover()
	{
		if(imgv_url != null && imgv_url.trim().length()>0)
			return  imgv_url;
		else 
			return imgh_url;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAlbumtype(int albumtype){
		this.albumtype = albumtype;
	}
	
	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setClick(long click){
		this.click = click;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImgh_url(String imgh_url) {
		this.imgh_url = imgh_url;
	}

	public void setImgv_url(String imgv_url) {
		this.imgv_url = imgv_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setZan(long zan){
		this.zan = zan;
	}
	
	
}
