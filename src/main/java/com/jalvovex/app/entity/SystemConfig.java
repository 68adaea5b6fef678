/*
 * Holds the kept parts of the initialize response in a serializable bean, filled through setters
 * and read back through getters. Every field may be null until its setter runs. welcomeAd is an
 * AdSlot, which carries no contents.
 */
package com.jalvovex.app.entity;

import com.jalvovex.app.network.model.AdSlot;

import java.io.Serializable;

/**
 * The parts of the initialize response (InitializeResponse) that the app keeps: the data server
 * bu, the backup server abu, the welcome ad slot and the invite share text template.
 */
public class SystemConfig implements Serializable{

	/**
	 * The data server address, set separately from the backup abu so the two can differ.
	 */
	private String bu;
	private String abu;
	private AdSlot welcomeAd;
	/**
	 * The invite share text template, kept as sent.
	 */
	private String shareContent;
	public String getAbu() {
		return abu;
	}
	public String getBu() {
		return bu;
	}
	public String getShareContent() {
		return shareContent;
	}
	public AdSlot getWelcomeAd() {
		return welcomeAd;
	}
	public void setAbu(String abu) {
		this.abu = abu;
	}
	public void setBu(String bu) {
		this.bu = bu;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public void setWelcomeAd(AdSlot welcomeAd) {
		this.welcomeAd = welcomeAd;
	}
}
