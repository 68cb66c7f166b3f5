/*
 * Holds one new-user entry as five private strings: id, nickname, Dispaly, age and sex. They are
 * read and written only through plain getters and setters with no validation or defaults, so unset
 * fields stay null.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class ManNewuser implements Serializable {
	
	private String Userid;
    private String Nickname;
    private String Dispaly;
    private String Age;
    private String Sex;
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
}
