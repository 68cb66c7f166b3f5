/*
 * Collects the square's people filters into string fields as the user works the controls, then
 * sends them all in one broadcast that stays inside the app. Each radio button and the rate slider
 * overwrites a single field, and the city comes from the address pop-up's callback. The user id is
 * read from the text box only when the user submits. The fields start empty on each opening and
 * stay empty until a control changes them, so a control the user never touches is sent as "".
 */
package com.brimezo.meivliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.wdiget.CityWheelView.ChangeAddressPopwindow;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.netease.nim.uikit.common.activity.UI;

/**
 * The square's filter screen (广场 › 筛选): sex, voice rate range, authentication, nearby, city and
 * user id. "确定" hands them to DisPersonFragment as ACTION_CHOOSE_PERSON and closes.
 */
public class SearchPersonActivity extends UI implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnRangeChangedListener {
    private TextView tvCity;
    private EditText edUserid;
    /** An unset filter stays "", which the presenter leaves out of the request. */
    private String sex = "", rates = "", city = "", authen = "", location = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchPersonActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_person);
        tvCity = findViewById(R.id.tv_city);
        edUserid = findViewById(R.id.ed_userid);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_sex)).setOnCheckedChangeListener(this);
        ((RadioGroup) findViewById(R.id.rg_authen)).setOnCheckedChangeListener(this);
        ((RadioGroup) findViewById(R.id.rg_location)).setOnCheckedChangeListener(this);
        ((RangeSeekBar) findViewById(R.id.seekbar)).setOnRangeChangedListener(this);
    }

    /**
     * Opens the province/city/town picker at the bottom of the screen. Only the city part is kept;
     * the province and town are dropped.
     */
    public void showCity() {
        ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(this);
        mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String town) {
                SearchPersonActivity.this.city = city;
                tvCity.setText(city);
            }
        });
        // tvCity serves only as the anchor view that gives the pop-up its window; the gravity and
        // zero offsets place the pop-up at the screen's bottom edge.
        mChangeAddressPopwindow.showAtLocation(tvCity, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_city:
                showCity();
                break;
            case R.id.tv_submit:
                Intent intent = new Intent("com.brimezo.meivliao.ACTION_CHOOSE_PERSON");
                // Naming the package limits delivery to this app's own receivers, so no other app
                // sees the filters.
                intent.setPackage(getPackageName());
                intent.putExtra("choose_sex", sex);
                intent.putExtra("choose_rates", rates);
                intent.putExtra("choose_city", city);
                intent.putExtra("choose_authen", authen);
                intent.putExtra("choose_location", location);
                // Taken at submit time and trimmed, so a box left blank or holding only spaces
                // sends "".
                intent.putExtra("choose_userid", edUserid.getText().toString().trim());
                sendBroadcast(intent);
                // The screen closes straight after sending; the receiver applies the filters on
                // its own.
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves all three groups. The button ids differ across the groups, so the
        // checked id alone tells which field to change. An id that matches no case leaves every
        // field as it was.
        switch (checkedId) {
            case R.id.rb_sex_all:
                sex = "";
                break;
            case R.id.rb_woman:
                sex = "1";
                break;
            case R.id.rb_man:
                sex = "2";
                break;
            // "" means any authentication state, the same as leaving this filter unset.
            case R.id.rb_authen_all:
                authen = "";
                break;
            case R.id.rb_authen:
                authen = "1";
                break;
            case R.id.rb_location_all:
                location = "";
                break;
            case R.id.rb_nearby:
                // sent as "longitude$latitude", as the square's 附近 switch sends it
                location = UserSession.getInstance().getLongitude() + "$" + UserSession.getInstance().getLatitude();
                break;
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        // sent as "min$max" coins a minute, e.g. "10$40"
        rates = (int) leftValue + "$" + (int) rightValue;
        // The thumb labels show the same truncated whole numbers that go into rates, followed by
        // 金币. The casts drop fractions, so values of 10.7 and 39.9 give labels "10金币" and "39金币"
        // and rates "10$39".
        view.getLeftSeekBar().setIndicatorText((int) leftValue + "金币");
        view.getRightSeekBar().setIndicatorText((int) rightValue + "金币");
    }

    /**
     * The listener interface requires this method; only the final range matters, so touch start
     * and stop do nothing.
     */
    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }
}
