/*
 * Holds one topic entry with id, title, icon, Dispaly, description and Join values, all private
 * strings behind plain accessors. It has the same fields as TopicBean but keeps them private and
 * has a no-argument constructor, which TopicBean lacks.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class ManTopic implements Serializable{

	private String Id;
	private String Title;
	private String Icon;
	private String Dispaly;
	private String Desc;
	private String Join;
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
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public String getJoin() {
		return Join;
	}
	public void setJoin(String join) {
		Join = join;
	}
	
}
