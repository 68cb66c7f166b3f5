/*
 * Holds one video post: the media details in a Videoinfo object, the poster in a Dsinfo object,
 * and the post's id, title, rates, like and gift values as strings. No constructor sets anything,
 * so the nested objects stay null until their setters run.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import com.brimezo.meivliao.ui.discover.bean.Dsinfo;
import com.brimezo.meivliao.ui.discover.bean.Videoinfo;

import java.io.Serializable;

public class ManVideo implements Serializable{

	private Videoinfo Videoinfo;
	private String Id;
	private String Title;
	private String Rates;
	private Dsinfo Userinfo;
	/**
	 * Like and Likes are two separate string values with their own accessors; setting one does not
	 * touch the other.
	 */
	private String Like;
	private String Likes;
	private String Gifts;
	public Dsinfo getUserinfo() {
		return Userinfo;
	}
	public void setUserinfo(Dsinfo userinfo) {
		Userinfo = userinfo;
	}
	public Videoinfo getVideoinfo() {
		return Videoinfo;
	}
	public void setVideoinfo(Videoinfo videoinfo) {
		Videoinfo = videoinfo;
	}
	public String getLike() {
		return Like;
	}
	public void setLike(String like) {
		Like = like;
	}
	public String getGifts() {
		return Gifts;
	}
	public void setGifts(String gifts) {
		Gifts = gifts;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getLikes() {
		return Likes;
	}
	public void setLikes(String likes) {
		Likes = likes;
	}
	public String getRates() {
		return Rates;
	}
	public void setRates(String rates) {
		Rates = rates;
	}
}
