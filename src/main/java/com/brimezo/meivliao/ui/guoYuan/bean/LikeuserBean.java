/*
 * Holds one user entry with id, nickname, Dispaly, age, sex and an Isauth flag, all as strings.
 * The fields are public and also wrapped by getters and setters that do not check values.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class LikeuserBean implements Serializable {
	public	String Userid;
	public	String Nickname;
	public	String Dispaly;
	public	String Age;
	public	String Sex;
	public	String Isauth;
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
}
