package com.brimezo.meivliao.wdiget;

/**
 * One slice of the MyView pie chart: its raw value, its label and its sweep angle in degrees.
 */
public class ViewData {
    /**
     * All fields are final. angle is stored as given, not computed from value.
     */
    public final int value;
    public final String name;
    public final float angle;

    public ViewData(int value, String name, float angle) {
        this.value = value;
        this.name = name;
        this.angle = angle;
    }
}
