/*
 * Entity holding one dynamic id string under a numeric key that the application assigns instead of
 * the store generating it.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 关注用户的所有的动态
 */

@Entity
public class Dynamic {
    @Id(assignable = true)
    public long keyid;
    public String dynamicid;

    public Dynamic() {
    }

    public Dynamic(String id) {
        this.dynamicid = id;
    }


}
