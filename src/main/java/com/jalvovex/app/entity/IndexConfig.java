/*
 * Holds one configuration entry as three strings: a title, a type and a data URL.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class IndexConfig implements Serializable{
	
	private String title;
	private String type;
	private String dataurl;
	/**
	 * A fixed serial ID keeps serialized instances readable across compatible edits.
	 */
	private static final long serialVersionUID = -4633543956784925751L;
	
	
	public String getDataurl() {
		return dataurl;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
}
