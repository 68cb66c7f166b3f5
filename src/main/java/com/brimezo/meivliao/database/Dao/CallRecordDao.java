/*
 * Wraps an ObjectBox box of call records; every method hands its work straight to the box passed
 * in at construction, adding, querying by direction and deleting records.
 */
package com.brimezo.meivliao.database.Dao;

import com.brimezo.meivliao.database.Entity.CallRecord;
import com.brimezo.meivliao.database.Entity.CallRecord_;

import io.objectbox.Box;

import java.util.List;

public class CallRecordDao {
    private Box<CallRecord> callRecordBox;

    public CallRecordDao(Box<CallRecord> callRecordBox) {
        this.callRecordBox = callRecordBox;
    }

    public long addCallRecord(CallRecord callRecord){
        return callRecordBox.put(callRecord);
    }

    public List<CallRecord> findByStatus(boolean isComing){
        // Keeps only records whose isComing flag equals the argument and sorts them by startTime
        // ascending; the result is empty when nothing matches.
        return callRecordBox.query().equal(CallRecord_.isComing, isComing).order(CallRecord_.startTime).build().find();
    }

    public void deleteAll(){
        callRecordBox.removeAll();
    }

    public void delete(List<CallRecord> delects){
        callRecordBox.remove(delects);
    }
}
