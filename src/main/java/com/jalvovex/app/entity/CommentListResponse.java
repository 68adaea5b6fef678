/*
 * Pairs two CommentPage results from one comment listing, hot comments and newest comments; either
 * stays null unless set.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class CommentListResponse implements Serializable{
	
	private CommentPage hotCheckin; //热评
	private CommentPage newCheckin; //最新评论

	public CommentPage getHotCheckin() {
		return hotCheckin;
	}
	
	public CommentPage getNewCheckin() {
		return newCheckin;
	}

	public void setHotCheckin(CommentPage hotCheckin) {
		this.hotCheckin = hotCheckin;
	}
	
	public void setNewCheckin(CommentPage newCheckin) {
		this.newCheckin = newCheckin;
	}

}
