/*
 * Holds one comment and, through childdata, a CommentPage of its replies, which are Comment
 * objects themselves, so replies can nest. childComments and childTotalCount read that page
 * defensively and return an empty list or 0 when it is absent. displayName prefers a trimmed
 * nickname and falls back to username. Several getters turn null into "" so display code needs no
 * null checks. hotCheckin is transient and is therefore not kept when the object is serialized.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Comment implements Serializable {
	private long id;
	private String createtime;
	private long lastreplytime;
	
	private String content;
	private long oid;	//对象id
	private int otype;	//type of the object
	
	private long parentid;
	private long toid;
	
	private String deviceinfo;
	
	private String username;
	private String tousername;
	private int useful;	// 顶数
	
	private String nickname;
	private String tonickname;
	
	private String headpic;
	private int sex;	//0：女，1：男
	private int userexplevel; //用户等级
	private int userviplevel; //用户VIP等级
	
	/**
	 * childTotalCount reads this page's totalCount rather than counting its data, so the two can
	 * differ.
	 */
	private CommentPage childdata;
	/**
	 * Because it is transient, it is always false after deserialization and must be set again
	 * after reading.
	 */
	private transient boolean hotCheckin;

	
	/**
	 * Returns the page's own list, not a copy. The empty fallback from Collections.emptyList is
	 * immutable, so callers must not add to the result.
	 */
	public List<Comment> childComments() {
		if (childdata != null && childdata.getData() != null) {
			return childdata.getData() ;
		} else {
			return Collections.emptyList();
		}
	}
	
	/**
	 * A page that has data but no totalCount set reports 0, since the count is never derived from
	 * the list.
	 */
	public int childTotalCount() {
		if (childdata == null) {
			return 0;
		} else {
			return childdata.getTotalCount();
		}
	}
	/**
	 * 显示名
	 */
	public String displayName(){
		// Example: nickname "  abc " gives "abc". A blank nickname "   " with username "xyz" gives
		// "xyz". Both null give "".
		String name = "";
		if(null != nickname && nickname.trim().length()>0)
			name = nickname.trim();
		else
			name = username == null ? "" : username;
		return name;
	}
	
	public CommentPage getChilddata() {
		return childdata;
	}

	/**
	 * A null content reads as "", as do createtime and nickname below; getUsername, getTonickname
	 * and getHeadpic still return null as stored.
	 */
	public String getContent() {
		return content == null ? "" : content;
	}

	public String getCreatetime() {
		return createtime == null ? "" : createtime;
	}
	
	public String getDeviceinfo() {
		return deviceinfo;
	}

	public String getHeadpic() {
		return headpic;
	}
	
	public long getId() {
		return id;
	}
	

	public long getLastreplytime() {
		return lastreplytime;
	}

	/**
	 * Returns the stored value untrimmed, unlike displayName.
	 */
	public String getNickname() {
		return nickname == null ? "" : nickname;
	}
	
	public long getOid() {
		return oid;
	}
	
	public int getOtype() {
		return otype;
	}
	
	public long getParentid() {
		return parentid;
	}
	
	public int getSex() {
		return sex;
	}
	
	public long getToid() {
		return toid;
	}

	public String getTonickname() {
		return tonickname;
	}
	
	public String getTousername() {
		return tousername;
	}
	
	public int getUseful() {
		return useful;
	}
	
	public int getUserexplevel() {
		return userexplevel;
	}
	
	public String getUsername() {
		return username;
	}
	
	public int getUserviplevel() {
		return userviplevel;
	}
	
	public boolean isHotCheckin() {
		return hotCheckin;
	}
	
	public void setChilddata(CommentPage childdata) {
		this.childdata = childdata;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	public void setDeviceinfo(String deviceinfo) {
		this.deviceinfo = deviceinfo;
	}
	
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	
	public void setHotCheckin(boolean hotCheckin) {
		this.hotCheckin = hotCheckin;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setLastreplytime(long lastreplytime) {
		this.lastreplytime = lastreplytime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setOid(long oid) {
		this.oid = oid;
	}
	
	public void setOtype(int otype) {
		this.otype = otype;
	}

	public void setParentid(long parentid) {
		this.parentid = parentid;
	}
	
	public void setSex(int sex) {
		this.sex = sex;
	}
	
	public void setToid(long toid) {
		this.toid = toid;
	}

	public void setTonickname(String tonickname) {
		this.tonickname = tonickname;
	}

	public void setTousername(String tousername) {
		this.tousername = tousername;
	}

	public void setUseful(int useful) {
		this.useful = useful;
	}

	public void setUserexplevel(int userexplevel) {
		this.userexplevel = userexplevel;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserviplevel(int userviplevel) {
		this.userviplevel = userviplevel;
	}

}
