package com.brimezo.meivliao.common;

import java.util.ArrayList;
import java.util.List;

/** Paths of the pictures already chosen for the post being written; they count toward its limit. */
public class PhotoSelection {

    /**
     * Being static, the list outlives any one screen. Paths stay in it until some code removes
     * them.
     */
    public static final List<String> selectedItems = new ArrayList<>();
}
