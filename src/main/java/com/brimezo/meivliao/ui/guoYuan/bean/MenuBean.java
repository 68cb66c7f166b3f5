/*
 * Holds one menu entry's icon, title and target strings in public fields that the getters and
 * setters also read and write.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import java.io.Serializable;

public class MenuBean  implements Serializable {
	public String Icon;
	public String Title;
	public String Target;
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
