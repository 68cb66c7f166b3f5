/*
 * Describes one task entry by its title, icon and target strings, set and read through plain
 * accessors with no checks.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class GuoTask  implements Serializable {
	
	private String Title;
	private String Icon;
	private String Target;
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTarget() {
		return Target;
	}
	public void setTarget(String target) {
		Target = target;
	}
}
