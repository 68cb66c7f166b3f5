/*
 * Serializable bean that holds one recommended person's profile as plain strings, with a getter
 * and a setter for each field. The setters store values as given, without checks, so any string or
 * null is kept unchanged.
 */
package com.brimezo.meivliao.ui.recommend.bean;

import java.io.Serializable;

public class RecommendPersonInfo implements Serializable {
    /**
     * A fixed serial id keeps Java serialization from computing a fresh id from the class shape.
     */
    private static final long serialVersionUID = 122227425L;
    /**
     * Fields keep their capitalised names. Each one is read and written only through the accessor
     * pair below.
     */
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Dispaly;
    private String Show;
    private String Age;
    private String Sex;
    private String Txtsign;
    private String Voicesign;
    private String Isauth;//认证
    private String Isvip;//vip
    private String Level;//等级
    private String attention;//是否关注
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

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getDispaly() {
		return Dispaly;
	}

	public void setDispaly(String dispaly) {
		Dispaly = dispaly;
	}

	public String getShow() {
		return Show;
	}

	public void setShow(String show) {
		Show = show;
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

	public String getTxtsign() {
		return Txtsign;
	}

	public void setTxtsign(String txtsign) {
		Txtsign = txtsign;
	}

	public String getVoicesign() {
		return Voicesign;
	}

	public void setVoicesign(String voicesign) {
		Voicesign = voicesign;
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

	public String getAttention() {
		return attention;
	}

	/**
	 * The parameter has the same name as the field, so this setter needs this. to reach the field,
	 * unlike the setters above.
	 */
	public void setAttention(String attention) {
		this.attention = attention;
	}
    
}
