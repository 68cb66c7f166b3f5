package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The latest notice from the server (for example an upgrade notice), kept in the local store.
 */
@Entity
public class Notice {
    @Id
    public long id;
    private String title;
    /**
     * The field, constructor parameter and getter all use this spelling, and ObjectBox stores the
     * property under it.
     */
    private String messgae;
    private String button;
    private String target;

    /**
     * Empty constructor used by ObjectBox when it reads a Notice back.
     */
    public Notice() {
    }

    public Notice(String title, String messgae, String button, String target) {
        this.title = title;
        this.messgae = messgae;
        this.button = button;
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public String getMessgae() {
        return messgae;
    }

    public String getButton() {
        return button;
    }

    public String getTarget() {
        return target;
    }
}
