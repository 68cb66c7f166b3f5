/*
 * Carries one recommended user's fields, all held as strings as set, including flags such as
 * Isauth and Isvip and numeric values such as Age and Level, so callers must parse or compare them
 * as text.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class GuoRecommend implements Serializable {
	
	private String Userid;
	private String Nickname;
	/**
	 * Dispaly is spelled this way in the field and in its accessors; any code that reads it must
	 * use the same spelling.
	 */
	private String Dispaly;
	private String Age;
	private String Sex;
	private String Isauth;
	private String Isvip;
	private String Level;
	public String getUserid() {
		return Userid;
	}
	public void setUserid(String userid) {
		Userid = userid;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public String getDispaly() {
		return Dispaly;
	}
	public void setDispaly(String dispaly) {
		Dispaly = dispaly;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getIsauth() {
		return Isauth;
	}
	public void setIsauth(String isauth) {
		Isauth = isauth;
	}
	public String getIsvip() {
		return Isvip;
	}
	public void setIsvip(String isvip) {
		Isvip = isvip;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	

}
