/*
 * One page of comments: the list itself plus totalCount, which is stored separately and never
 * computed from the list's size.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;
import java.util.List;

public class CommentPage implements Serializable {
	private int totalCount;
	private List<Comment> data;
	
	public List<Comment> getData() {
		return data;
	}
	public int getTotalCount() {
		return totalCount;
	}

	public void setData(List<Comment> data) {
		this.data = data;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	
}
