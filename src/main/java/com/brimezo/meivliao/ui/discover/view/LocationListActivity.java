/*
 * Lets the user pick a nearby place and return it to the caller. On creation it reverse-geocodes
 * the coordinate stored in the user session; the resulting address becomes a first row built in
 * onRegeocodeSearched. It also searches for POIs within 1000 m of that point, 20 per page. Page 0
 * replaces the list, later pages from pull-to-load are appended, and pull-to-refresh requests page
 * 0 again. Tapping a row puts a "location" string in the result intent with RESULT_OK and
 * finishes. The LocationSource methods run a one-shot location client whose fixes update the
 * search point and the session's location fields.
 */
package com.brimezo.meivliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.discover.adapter.SearchResultAdapter;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.brimezo.meivliao.wdiget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class LocationListActivity extends FragmentActivity implements AMapLocationListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        XListView.IXListViewListener {

    private GeocodeSearch geocoderSearch;
    private PoiSearch poiSearch;
    /**
     * Rows shown by the adapter: the reverse-geocoded address first, then POIs in the order they
     * arrive.
     */
    private List<PoiItem> resultData;

    private SearchResultAdapter searchResultAdapter;
    private PoiSearch.Query query;// Poi查询条件类

    private TextView back_btn;//返回
    private String searchType = "";// 查询类型
    private String searchKey = "";// 查询关键字
    /**
     * Stays null until reverse-geocoding succeeds. A page-0 result that arrives earlier adds a
     * null first row, which the click handler treats as an empty location.
     */
    private PoiItem firstItem;
    private List<PoiItem> poiItems;// poi数据

    private LatLonPoint searchLatlonPoint;// 中心点坐标
    /**
     * Incremented on each load-more and never reset by refresh.
     */
    private int currentPage = 0;// 当前页面，从0开始计数

    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private XListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch);
        init();
        // The loading dialog is dismissed when reverse-geocoding reports back, or in onDestroy if
        // it never does.
        LoadingDialog.show(this, "正在加载...");
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultData = new ArrayList<>();
        listView = (XListView) findViewById(R.id.footprint_list);
        searchResultAdapter = new SearchResultAdapter(this);
        listView.setAdapter(searchResultAdapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a data row returns "city·title" when the row has a city name, the bare
                // title when it does not, and "" for a null row or title. For example, city X and
                // title Y give "X·Y".
                if (position < 1 || position > resultData.size()) {
                    return;
                }
                Intent intent = new Intent();
                if (resultData != null) {
                    // The list header takes row 0, so the data index is position-1; header and
                    // footer taps are ignored above.
                    if (resultData.get(position - 1) != null && resultData.get(position - 1).getTitle() != null) {
                        // The city prefix is added only when the city name is present.
                        if (!AppUiUtils.isEmptyOrNull(resultData.get(position - 1).getCityName())) {
                            intent.putExtra("location", resultData.get(position - 1).getCityName() + "·" + resultData.get(position - 1).getTitle());
                        } else {
                            intent.putExtra("location", resultData.get(position - 1).getTitle());
                        }
                    } else {
                        intent.putExtra("location", "");
                    }
                } else {
                    intent.putExtra("location", "");
                }
                Logger.getInstance().log("location: " + intent.getStringExtra("location"));
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // The first POI search is posted to the handler, so it runs after onCreate has finished
        // setting up the list.
        mHandler.sendEmptyMessage(0);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its content, starts a search for page 0.
            doSearchQuery(0);
        }
    };

    public void init() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Reads the coordinate stored in the session, not a fresh fix. When both values are 0 a
        // toast asks for GPS, but the search still goes ahead at (0, 0).
        double lat = UserSession.getInstance().getLatitude();
        double lon = UserSession.getInstance().getLongitude();
        if (lat == 0 && lon == 0) {
            ToastUtil.getInstance().show(this, "请打开GPS稍后再试");
        }
        Logger.getInstance().log("LOCATION: " + lat + "," + lon);
        searchLatlonPoint = new LatLonPoint(lat, lon);
        // Reverse-geocodes within 200 m of the point. The result arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        doSearchQuery(0);
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(int i) {
        // The refresh and load-more indicators stop as soon as a request is sent, not when its
        // result comes back.
        onLoad();
        // The keyword, type and city are all empty, so results come only from the area bound set
        // below, limited to 20 per page.
        query = new PoiSearch.Query(searchKey, searchType, "");
        query.setCityLimit(true);
        query.setPageSize(20);
        query.setPageNum(i);// 设置查询页码
        // searchLatlonPoint is set in init and updated by onLocationChanged; no search is sent
        // while it is null.
        if (searchLatlonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 1000, true));// 设置搜索区域为以searchLatlonPoint为圆心，半径1000的范围

            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the search, whether or not the new page returns anything.
        currentPage++;
        doSearchQuery(currentPage);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are used only while activate has set a listener and the fix's error code is 0. The
        // new point changes future searches but does not start a search.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                UserSession.getInstance().setLatitude(amapLocation.getLatitude());
                UserSession.getInstance().setLongitude(amapLocation.getLongitude());
                UserSession.getInstance().setLocationCity(amapLocation.getCity());
                // The session address is stored as city·district·street.
                UserSession.getInstance().setAddressInfo(amapLocation.getCity() + "·" + amapLocation.getDistrict() + "·" + amapLocation.getStreet());

            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created only once per activate/deactivate cycle, and it is set to report a
        // single high-accuracy fix.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);

            mlocationClient.startLocation();
        }
    }


    @Override
    public void deactivate() {
        // Stops and destroys the client, then clears it so the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only result code 1000 is handled. Results whose query is not equal to the current query
        // field are dropped, as are empty pages, which leave the list unchanged.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiItems = result.getPois();// 取得poiitem数据
                    if (poiItems != null && poiItems.size() > 0) {
                        updateListview(poiItems);
                    }
                }
            }
        }
    }

    private void updateListview(List<PoiItem> itemList) {
        // Page 0 replaces the list; later pages are appended to it.
        if (query.getPageNum() == 0) {
            resultData.clear();
            searchResultAdapter.setSelectedPosition(0);
            resultData.add(firstItem);
        }
        resultData.addAll(itemList);
        searchResultAdapter.setData(resultData);
        searchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The dialog is dismissed whatever the result code. The first row and the page-0 search
        // happen only when a formatted address is present.
        LoadingDialog.dismiss(this);
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The province, city, district and township are joined with no separator; the
                // result is used as both title and snippet of the first row.
                String addressName = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict() + result.getRegeocodeAddress().getTownship();
                firstItem = new PoiItem("regeo", searchLatlonPoint, addressName,
                        addressName);
                // Searches again so that page 0 is rebuilt with firstItem at its head.
                doSearchQuery(0);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }
}
