package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One search text the user entered, kept in the local store.
 */
@Entity
public class SearchHistory {
    @Id
    public long id;
    public String history;

    /**
     * Empty constructor used by ObjectBox when it reads a SearchHistory back.
     */
    public SearchHistory() {
    }

    public SearchHistory(String history) {
        this.history = history;
    }

    public String getHistory() {
        return history;
    }
}
