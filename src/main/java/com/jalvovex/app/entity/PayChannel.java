/*
 * Names one payment channel by id, code and display name, with fixed code strings given by the
 * CHANNELCODE_ constants.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

public class PayChannel implements Serializable {

	private long id;
	private String channelcode;
	private String channelname;
	
	
	
	public String getChannelcode() {
		return channelcode;
	}
	public String getChannelname() {
		return channelname;
	}
	public long getId() {
		return id;
	}
	public void setChannelcode(String channelcode) {
		this.channelcode = channelcode;
	}
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * channelcode is a String, so compare it with these constants using equals rather than ==.
	 */
	public final static String CHANNELCODE_WX = "WX";
	public final static String CHANNELCODE_ALI = "ALI";
	public final static String CHANNELCODE_ZFB = "ZFB";

	
	
}
