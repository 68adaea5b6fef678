/*
 * A plain serializable holder of one album group's id, name, cover image and HTML description,
 * readable only through its getters.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

/**
 * A group (collection) of albums, as groupList.jsp lists and groupDetail.jsp returns it.
 * description is HTML.
 */
public class Group implements Serializable{

	private long id;
	private String name;
	private String coverimage;
	private String description;
	public String getCoverimage() {
		return coverimage;
	}
	public String getDescription() {
		return description;
	}
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
