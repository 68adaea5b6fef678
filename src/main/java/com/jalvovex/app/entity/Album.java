/*
 * Carries one album's data between layers: name, cover, directory, counters, its owning Model, and
 * its media held as a photo map, a video list and a GIF list. The type field takes one of the
 * TYPE_* codes, and isVideoLike counts both TYPE_VIDEO and TYPE_SERIES as video. The two derived
 * video lists filter videoList by each Video's own worktype. One drops worktype 1 and the other
 * drops worktype 2, so an entry with any other worktype appears in both. Setters store the given
 * references without copying, so lists and the map stay shared with the caller.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图集
 */
public class Album implements Serializable{

	/**
	 *图片类型 
	 */
	public final static int TYPE_PICTURE = 0;
	
	/**
	 *视频类型 
	 */
	public final static int TYPE_VIDEO = 1;
	
	/**
	 *子系列类型 
	 */
	public final static int TYPE_SERIES = 2;
	
	/**
	 *动图类型
	 */
	public final static int TYPE_GIF = 3;
	
	private long id;
	
	private String albumname;
	
	private String thumbpicurl;
	
	private String filedirectory;
	
	private String pubdate;
	
	private String description;
	
	private int no;
	
	private int status;
	
	private long groupid;
	
	/**
	 * setModel and setModelid are independent and neither updates the other, so keep the object
	 * and its id consistent when changing one.
	 */
	private Model model;
	
	private long modelid;
	
	private long click;
	
	/**
	 * 点赞
	 */
	private long zan;
	
	/**
	 * Expected to hold one of the TYPE_* constants; any other value makes isVideoLike return
	 * false.
	 */
	private int type;
	
	/**
	 * 文件夹下的文件数目
	 */
	private int fileCount;
	
	private int vip;
	
	/**
	 * 作品分层
	 */
	private int level;
	
	/**
	 * 图片
	 */
	private Map<String, List<Photo>> photoListMap;
	
	private List<String> photoDefList;
	
	private List<Video> videoList;
	
	//动图
	private List<Gif> gifList;

	/**
	 * Not read by getVideoList4Down or getVideoList4Play, which look at each Video's own worktype
	 * instead.
	 */
	private int worktype;//1视频 2作品
	
	private int flag;//原创，转载等
	
	private String sourceUrl;//转载的远程路径
	
	private List<AlbumItem> itemList;//作品分层
	
	/**
	 * 是否是视频类型
	 */
	public boolean isVideoLike(){
		// TYPE_PICTURE, TYPE_GIF and any value outside the constants all give false.
		return type == TYPE_VIDEO || type == TYPE_SERIES;
	}
	
	
	public String getAlbumname() {
		return albumname;
	}

	public long getClick(){
		return this.click;
	}
	
	public String getDescription() {
		return description;
	}

	public int getFileCount(){
		return this.fileCount;
	}
	
	public String getFiledirectory() {
		return filedirectory;
	}

	public int getFlag() {
		return flag;
	}

	public List<Gif> getGifList() {
		return gifList;
	}

	public long getGroupid() {
		return groupid;
	}

	public long getId() {
		return id;
	}
	
	public List<AlbumItem> getItemList() {
		return itemList;
	}

	public int getLevel() {
		return level;
	}

	public Model getModel(){
		return this.model;
	}
	
	public long getModelid() {
		return modelid;
	}

	public int getNo() {
		return no;
	}

	public List<String> getPhotoDefList() {
		return photoDefList;
	}

	public Map<String, List<Photo>> getPhotoListMap() {
		return photoListMap;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public int getStatus() {
		return status;
	}

	public String getThumbpicurl() {
		return thumbpicurl;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns the stored list itself, possibly null, unlike the two filtered variants below, which
	 * never return null.
	 */
	public List<Video> getVideoList() {
		return videoList;
	}
	
	/**
	 * Builds a new list on each call, skips null entries and drops those whose worktype is 1. For
	 * example, worktypes [1, 2, 0] give [2, 0]. A null or empty videoList yields an empty list.
	 */
	public List<Video> getVideoList4Down(){
		List<Video> vlist = new ArrayList<Video>();
		if(null != videoList && !videoList.isEmpty()){
			for(Video v : videoList){
				if(v == null)
					continue;
				if(v.getWorktype() !=1){
					vlist.add(v);
				}
				
			}
		}
		return vlist;
	}
	
	/**
	 * Mirror of getVideoList4Down that drops worktype 2 instead of 1, so worktypes [1, 2, 0] give
	 * [1, 0]. It builds a fresh list each call and skips null entries.
	 */
	public List<Video> getVideoList4Play(){
		List<Video> vlist = new ArrayList<Video>();
		if(null != videoList && !videoList.isEmpty()){
			for(Video v : videoList){
				if(v == null)
					continue;
				if(v.getWorktype() !=2){
					vlist.add(v);
				}
				
			}
		}
		return vlist;
	}

	public int getVip() {
		return vip;
	}

	public int getWorktype() {
		return worktype;
	}
	
	public long getZan(){
		return this.zan;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public void setClick(long click){
		this.click = click;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setFileCount(int fileCount){
		this.fileCount = fileCount;
	}

	public void setFiledirectory(String filedirectory) {
		this.filedirectory = filedirectory;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setGifList(List<Gif> gifList) {
		this.gifList = gifList;
	}

	public void setGroupid(long groupid) {
		this.groupid = groupid;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemList(List<AlbumItem> itemList) {
		this.itemList = itemList;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setModel(Model model){
		this.model = model;
	}
	
	public void setModelid(long modelid) {
		this.modelid = modelid;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setPhotoDefList(List<String> photoDefList) {
		this.photoDefList = photoDefList;
	}

	public void setPhotoListMap(Map<String, List<Photo>> photoListMap) {
		this.photoListMap = photoListMap;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThumbpicurl(String thumbpicurl) {
		this.thumbpicurl = thumbpicurl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVideoList(List<Video> videoList) {
		this.videoList = videoList;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setWorktype(int worktype) {
		this.worktype = worktype;
	}
	
	public void setZan(long zan){
		this.zan = zan;
	}
}
