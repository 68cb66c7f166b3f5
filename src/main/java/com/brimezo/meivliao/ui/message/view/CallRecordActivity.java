/*
 * Shows the call log stored in the app's ObjectBox store. onCreate queries the records with status
 * true, appends those with status false, hands the combined list to CallRecordAdapter, and shows
 * an empty label when both queries return nothing. The list is read once per creation, so calls
 * recorded while the screen is open appear only after it is reopened.
 */
package com.brimezo.meivliao.ui.message.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.database.Dao.CallRecordDao;
import com.brimezo.meivliao.database.Entity.CallRecord;
import com.brimezo.meivliao.ui.message.adapter.CallRecordAdapter;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * Call history kept on the device: incoming calls, then outgoing ones.
 */
public class CallRecordActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The store comes from the application object through the static context, so that context
        // must be the BApplication instance.
        CallRecordDao dao = new CallRecordDao(((BApplication) BApplication.context).getBoxStore().boxFor(CallRecord.class));
        // Copied into a new list so the second query can be appended. The order of the two queries
        // sets the display order.
        List<CallRecord> records = new ArrayList<>(dao.findByStatus(true));
        records.addAll(dao.findByStatus(false));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CallRecordAdapter(this, records));
        // The label depends on the combined list, so it shows only when both queries are empty.
        findViewById(R.id.tv_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
