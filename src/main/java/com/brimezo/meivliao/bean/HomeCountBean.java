package com.brimezo.meivliao.bean;

import java.io.Serializable;

/**
 * Game counter (HOME_COUNT_GAME_INFO): Status "yes" means privileged, Count the number left.
 */
public class HomeCountBean implements Serializable {
    private String Status;
    /**
     * Stays 0 when the answer has no Count.
     */
    private int Count;

    public String getStatus() {
        return Status;
    }

    public int getCount() {
        return Count;
    }
}
