/*
 * Lightweight album summary holding a subset of Album's fields plus browsedAt, the most recent
 * browse time, for showing album covers without their media lists.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
 * removing fields breaks reading instances serialized before the change.
 */
public class AlbumCover implements Serializable{

	
	private long id;
	
	/**
	 * Stored as a long, unlike the string pubdate, so whoever fills it sets the unit.
	 */
	private long browsedAt;//最近浏览时间
	
	private String albumname;
	
	private String thumbpicurl;
	
	private String pubdate;
	
	private String description;
	
	private int no;
	
	private int type;
	
	private int vip;
	
	private int flag;
	
	public String getAlbumname() {
		return albumname;
	}

	public long getBrowsedAt() {
		return browsedAt;
	}

	public String getDescription() {
		return description;
	}

	public int getFlag() {
		return flag;
	}

	public long getId() {
		return id;
	}

	public int getNo() {
		return no;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getThumbpicurl() {
		return thumbpicurl;
	}
	
	public int getType() {
		return type;
	}

	public int getVip() {
		return vip;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public void setBrowsedAt(long browsedAt) {
		this.browsedAt = browsedAt;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public void setThumbpicurl(String thumbpicurl) {
		this.thumbpicurl = thumbpicurl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	
	
}
