/*
 * Describes one section of a MainFeed: name, action and type strings, a feedSize count, and two
 * child lists of SubItem and SubKeyword entries. Both lists are stored as given and may be null.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;
import java.util.List;

public class MainItem implements Serializable{
	
	private String name;
	private String action;
	private String type;
	/**
	 * Stored independently of subItemList, so it need not match that list's size.
	 */
	private int feedSize;
	
	private List<SubItem> subItemList;
	private List<SubKeyword> subKeywordList;
	
	public String getAction() {
		return action;
	}
	
	public int getFeedSize() {
		return feedSize;
	}
	
	public String getName() {
		return name;
	}
	
	public List<SubItem> getSubItemList() {
		return subItemList;
	}
	
	public List<SubKeyword> getSubKeywordList() {
		return subKeywordList;
	}
	
	public String getType() {
		return type;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public void setFeedSize(int feedSize) {
		this.feedSize = feedSize;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setSubItemList(List<SubItem> subItemList) {
		this.subItemList = subItemList;
	}
	
	public void setSubKeywordList(List<SubKeyword> subKeywordList) {
		this.subKeywordList = subKeywordList;
	}
	
	public void setType(String type) {
		this.type = type;
	}

}
