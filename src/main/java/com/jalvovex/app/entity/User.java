/*
 * Holds the account fields the user endpoints return, as a serializable bean with a getter and
 * setter for each field. Dates and times stay as strings, and sex, level and vipLevel as plain
 * ints, so no parsing or range check happens here. Every field may be null or zero until it is
 * set. The VIP expiry travels only inside the encrypted vipEndTimeContent, so reading it needs the
 * session token.
 */
package com.jalvovex.app.entity;

import java.io.Serializable;

/**
 * The logged-in account as the user endpoints send it. Stored encrypted by SessionManager.
 */
public class User implements Serializable {

	private String username;
	/**
	 * Kept as given; this class neither hashes nor hides it.
	 */
	private String userpassword;
	private String nickname;
	private String headpic;
	private String phone;
	// 1 = male
	private int sex;
	// yyyy-MM-dd
	private String birthday;
	private String signature;
	private String profession;
	private String area;
	/**
	 * A string as sent, unlike birthday, whose format is noted above.
	 */
	private String createtime;
	private int level;
	private long exp;
	// own invite code
	private String myincode;
	// invite code bound to this account
	private String incode;
	/**
	 * The level also appears inside vipEndTimeContent; nothing in this class keeps the two in
	 * step.
	 */
	private int vipLevel;
	// encrypted "name####level####endMillis", key = session token (server field ctev)
	private String vipEndTimeContent;

	/**
	 * Every getter and setter passes its value through unchanged, with no checks, so null strings
	 * and any int or long are accepted.
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpassword() {
		return userpassword;
	}

	public void setUserpassword(String userpassword) {
		this.userpassword = userpassword;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getExp() {
		return exp;
	}

	public void setExp(long exp) {
		this.exp = exp;
	}

	public String getMyincode() {
		return myincode;
	}

	public void setMyincode(String myincode) {
		this.myincode = myincode;
	}

	public String getIncode() {
		return incode;
	}

	public void setIncode(String incode) {
		this.incode = incode;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getVipEndTimeContent() {
		return vipEndTimeContent;
	}

	public void setVipEndTimeContent(String vipEndTimeContent) {
		this.vipEndTimeContent = vipEndTimeContent;
	}
}
