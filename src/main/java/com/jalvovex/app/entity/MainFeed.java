/*
 * Wraps the list of MainItem sections together with lastupdatetime, a numeric update time. Both
 * are stored exactly as set, and the list may be null.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;
import java.util.List;

public class MainFeed implements Serializable{
	
	private long lastupdatetime;
	private List<MainItem> mainItems;
	
	
	public long getLastupdatetime() {
		return lastupdatetime;
	}

	public List<MainItem> getMainItems() {
		return mainItems;
	}

	public void setLastupdatetime(long lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}

	public void setMainItems(List<MainItem> mainItems) {
		this.mainItems = mainItems;
	}
	
}
