/*
 * Holds the values of an initialization response: five string fields and eight AdSlot fields, each
 * with one getter and one setter. No field is checked or defaulted, so any field that is never set
 * stays null. There is no explicit constructor, so the implicit no-argument one creates an empty
 * instance to be filled through the setters or by field access.
 */
package com.jalvovex.app.network.model;

/**
 * Getters return the stored references themselves, so a caller that changes a returned AdSlot
 * changes the object held here.
 */
public class InitializeResponse {
    private String abu;
    private String bu;
    private String copyright;
    private AdSlot detailNativeAd;
    private AdSlot indexHongbao;
    private AdSlot postcomment;
    private AdSlot searchNativeAd;
    private String shareContent;
    private String userGroup;
    private AdSlot welcomeAd;
    private AdSlot bAD;
    private AdSlot iAD;
    private AdSlot rAD;

    public String getAbu() {
        return abu;
    }

    public String getBu() {
        return bu;
    }

    public String getCopyright() {
        return copyright;
    }

    public AdSlot getDetailNativeAd() {
        return detailNativeAd;
    }

    public AdSlot getIndexHongbao() {
        return indexHongbao;
    }

    public AdSlot getPostcomment() {
        return postcomment;
    }

    public AdSlot getSearchNativeAd() {
        return searchNativeAd;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public AdSlot getWelcomeAd() {
        return welcomeAd;
    }

    /**
     * Accessor names keep the field spelling exactly, with a lowercase letter after "get" or
     * "set".
     */
    public AdSlot getbAD() {
        return bAD;
    }

    public AdSlot getiAD() {
        return iAD;
    }

    public AdSlot getrAD() {
        return rAD;
    }

    /**
     * Setters store the given reference as is and accept null.
     */
    public void setAbu(String abu) {
        this.abu = abu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDetailNativeAd(AdSlot detailNativeAd) {
        this.detailNativeAd = detailNativeAd;
    }

    public void setIndexHongbao(AdSlot indexHongbao) {
        this.indexHongbao = indexHongbao;
    }

    public void setPostcomment(AdSlot postcomment) {
        this.postcomment = postcomment;
    }

    public void setSearchNativeAd(AdSlot searchNativeAd) {
        this.searchNativeAd = searchNativeAd;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public void setWelcomeAd(AdSlot welcomeAd) {
        this.welcomeAd = welcomeAd;
    }

    public void setbAD(AdSlot bAD) {
        this.bAD = bAD;
    }

    public void setiAD(AdSlot iAD) {
        this.iAD = iAD;
    }

    public void setrAD(AdSlot rAD) {
        this.rAD = rAD;
    }
}
