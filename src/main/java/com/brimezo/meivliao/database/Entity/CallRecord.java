package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One audio/video call in the local call log: who the other side was, when the call started,
 * whether it was incoming, and how long it was connected (0 when it never connected).
 */
@Entity
public class CallRecord {
    /**
     * ObjectBox treats an id of 0 as new and gives the record an id when it is put.
     */
    @Id
    public long id;
    public long startTime;
    public boolean isComing;
    /**
     * Connected time; 0 when the call never connected.
     */
    public long activeTime;
    public String userid;
    public String username;
    public String header;
    public String sex;
    public String age;
}
