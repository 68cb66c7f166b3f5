/*
 * Holds one recommended user with id, nickname, Dispaly and an Isvip flag, all strings in public
 * fields that the accessors read and write with no checks.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {
	public String Userid;
	public String Nickname;
	public String	Dispaly;
	public String	Isvip;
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
	public String getIsvip() {
		return Isvip;
	}
	public void setIsvip(String isvip) {
		Isvip = isvip;
	}
	
}
