/*
 * Holds one topic with id, title, icon, Dispaly, description and Join strings in public fields,
 * plus accessors, a full constructor and a readable toString.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {
	public String Id;
	public String Title;
	public String Icon;
	public String Dispaly;
	public String Desc;
	public String Join;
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


	/**
	 * As the only declared constructor it removes the implicit no-argument one, so every TopicBean
	 * must be built with all six values, nulls allowed.
	 */
	public TopicBean(String id, String title, String icon, String dispaly, String desc, String join) {
		Id = id;
		Title = title;
		Icon = icon;
		Dispaly = dispaly;
		Desc = desc;
		Join = join;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, and a null field prints as null inside them,
		// e.g. Id='null'.
		return "TopicBean{" +
				"Id='" + Id + '\'' +
				", Title='" + Title + '\'' +
				", Icon='" + Icon + '\'' +
				", Dispaly='" + Dispaly + '\'' +
				", Desc='" + Desc + '\'' +
				", Join='" + Join + '\'' +
				'}';
	}
}
