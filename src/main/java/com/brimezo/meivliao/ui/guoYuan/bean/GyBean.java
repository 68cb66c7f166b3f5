/*
 * Holds one product record as string fields, with prices, points and counts included, so any
 * arithmetic on them needs parsing first. It is Serializable so it can be written with Java
 * serialization.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class GyBean implements Serializable{
	/**
	 * A fixed version id keeps serialized copies readable while the field layout stays compatible,
	 * instead of relying on a computed id that shifts with any class change.
	 */
	private static final long serialVersionUID = 122227425L;

	private String Proid;//product_id
	/**
	 * Unlike the other fields this one starts in lower case; its accessors are still getProname
	 * and setProname.
	 */
	private String proname;// product_name

	private String Prohot;
	private String Picurl;//product_logo
	private String Detailsurl;//product_address
	private String Paraurl;//product_para
	private String Storyurl;//product_story
	private String Point;//product_point
	private String Money;//product_price
	private String Topurl;//product_top

	public String getProid() {
		return Proid;
	}

	public void setProid(String proid) {
		Proid = proid;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProhot() {
		return Prohot;
	}

	public void setProhot(String prohot) {
		Prohot = prohot;
	}

	public String getPicurl() {
		return Picurl;
	}

	public void setPicurl(String picurl) {
		Picurl = picurl;
	}

	public String getDetailsurl() {
		return Detailsurl;
	}

	public void setDetailsurl(String detailsurl) {
		Detailsurl = detailsurl;
	}

	public String getParaurl() {
		return Paraurl;
	}

	public void setParaurl(String paraurl) {
		Paraurl = paraurl;
	}

	public String getStoryurl() {
		return Storyurl;
	}

	public void setStoryurl(String storyurl) {
		Storyurl = storyurl;
	}

	public String getPoint() {
		return Point;
	}

	public void setPoint(String point) {
		Point = point;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getTopurl() {
		return Topurl;
	}

	public void setTopurl(String topurl) {
		Topurl = topurl;
	}

	public String getExchang() {
		return Exchang;
	}

	public void setExchang(String exchang) {
		Exchang = exchang;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	/**
	 * These two fields are declared after the accessors, but their position does not change how
	 * they behave.
	 */
	private String Exchang;
	private String Count;
}
