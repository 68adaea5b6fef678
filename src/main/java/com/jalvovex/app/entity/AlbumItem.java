/*
 * Describes one layer of an album's work, as listed in Album.itemList, by index, name and
 * description.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class AlbumItem implements Serializable{

	/**
	 * A fixed serial ID keeps serialized instances readable across compatible edits to this class.
	 */
	private static final long serialVersionUID = -6744310960629624936L;
	
	private int itemIdx;
	private String itemName;
	private String description;
	public String getDescription() {
		return description;
	}
	public int getItemIdx() {
		return itemIdx;
	}
	public String getItemName() {
		return itemName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setItemIdx(int itemIdx) {
		this.itemIdx = itemIdx;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
}
