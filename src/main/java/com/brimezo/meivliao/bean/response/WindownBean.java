/*
 * Holds five strings, Title, Button, Target, Explain and Time, for LoginResponse's Windown field,
 * each stored and returned unchanged.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;

/**
 * Package-private: only classes in this package can name WindownBean or call its accessors, even
 * though LoginResponse hands it out through a public getter.
 */
class WindownBean implements Serializable{

    private String Title;
    private String Button;
    private String Target;
    private String Explain;
    private String Time;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getButton() {
        return Button;
    }

    public void setButton(String button) {
        Button = button;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
