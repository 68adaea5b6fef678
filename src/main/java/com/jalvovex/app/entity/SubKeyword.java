/*
 * A serializable pair of a keyword's display name and its action, readable only through getters.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

/**
 * A keyword shown under a main feed row (MainItem.subKeywordList); action is where it leads.
 */
public class SubKeyword implements Serializable{

	private String name;
	private String action;
	public String getAction() {
		return action;
	}
	public String getName() {
		return name;
	}
}
