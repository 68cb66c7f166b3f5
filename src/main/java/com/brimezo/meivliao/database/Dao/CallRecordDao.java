package com.brimezo.meivliao.database.Dao;

import com.brimezo.meivliao.database.Entity.CallRecord;
import com.brimezo.meivliao.database.Entity.CallRecord_;

import io.objectbox.a_2;

import java.util.List;

/**
 * Wraps one box of CallRecord rows so callers never touch the store directly.
 */
public class CallRecordDao {
    private a_2<CallRecord> callRecordBox;

    public CallRecordDao(a_2<CallRecord> callRecordBox) {
        this.callRecordBox = callRecordBox;
    }

    public long addCallRecord(CallRecord callRecord){
        return callRecordBox.b(callRecord);
    }

    public List<CallRecord> findByStatus(boolean isComing){
        // Results are filtered on isComing and ordered by startTime; which end comes first depends
        // on the builder call, not on this class.
        return callRecordBox.j().a(CallRecord_.isComing, isComing).b(CallRecord_.startTime).b().e();
    }

    public void deleteAll(){
        callRecordBox.h();
    }

    public void delete(List<CallRecord> delects){
        // Only the rows in the given list are removed.
        callRecordBox.c(delects);
    }
}
