/*
 * Shows the shop home screen. On creation it sets up a horizontal flash-sale list and a vertical
 * guide list, then asks ShoppingMainPresenter for data. The presenter reports back through the
 * ShoppingMainView methods. showMain hands the parts of the bean to initBanner, initLimitShop and
 * initProductItem, while showError shows a toast. onDestroy cancels this screen's OkGo requests
 * and stops banner autoplay.
 */
package com.brimezo.meivliao.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.shopping.adapter.SgAdapter;
import com.brimezo.meivliao.ui.shopping.adapter.ZlAdapter;
import com.brimezo.meivliao.ui.shopping.bean.ShoppingMainBean;
import com.brimezo.meivliao.ui.shopping.present.ShoppingMainPresenter;
import com.brimezo.meivliao.ui.shopping.view.ShoppingMainView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMainActivity extends UI implements ShoppingMainView {
    private ImageView ivBack;
    private Banner banner;
    private SmartRefreshLayout refreshLayout;
    private CountdownView cvCountdown;
    private RecyclerView sgRecyclerview;
    private RecyclerView zlRecyclerview;
    private ShoppingMainPresenter presenter;
    private SgAdapter sgAdapter;
    private ZlAdapter zlAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_main);
        findView();
    }

    private void findView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        ivBack=findViewById(R.id.iv_back);
        banner=findViewById(R.id.banner);
        cvCountdown=findViewById(R.id.cv_countdown);
        sgRecyclerview=findViewById(R.id.sg_recyclerview);
        zlRecyclerview=findViewById(R.id.zl_recyclerview);
        LinearLayoutManager sglinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        sgRecyclerview.setLayoutManager(sglinearLayoutManager);
        LinearLayoutManager zllinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        zlRecyclerview.setLayoutManager(zllinearLayoutManager);
        refreshLayout.setRefreshHeader((RefreshHeader)new ClassicsHeader(this));
        refreshLayout.setRefreshFooter((RefreshFooter)new ClassicsFooter(this));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Loading starts only after the lists, layout managers and refresh header and footer
        // exist, because the results are written into them.
        presenter= new ShoppingMainPresenter(this);
        presenter.getMianData();
    }


    private void initProductItem(final List<ShoppingMainBean.GuideinfoBean> guideinfo,
                                 final List<ShoppingMainBean.F1bannerBean> f1banner,
                                 final List<ShoppingMainBean.GuidebuyBean> guidebuy, final String countdown) {
        // The adapter is created only on the first call, and later calls set the same instance
        // again. The countdown string is handed over unchanged.
        if (zlAdapter == null) {
            zlAdapter = new ZlAdapter(this,guideinfo,f1banner,guidebuy,countdown);
        }
        zlRecyclerview.setAdapter(zlAdapter);
    }


    private void initLimitShop(final List<ShoppingMainBean.TimebuyBean> list,final String endtime) {
        // A null list skips the countdown and leaves the flash-sale list without an adapter.
        if (list != null) {
            long current=System.currentTimeMillis()/1000;
            //传递的时间为秒  先*1000才是毫秒
            long end = (Long.parseLong(endtime) - current)*1000;
            cvCountdown.start(end);
            cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cdv) {

                }
            });
            // As in initProductItem, the adapter is built once and then reattached. It also
            // receives the raw endtime.
            if(sgAdapter==null){
                sgAdapter = new SgAdapter(this,list,endtime);
            }
            sgRecyclerview.setAdapter(sgAdapter);
        }
    }

    private void initBanner(final List<ShoppingMainBean.TopbannerBean> topbanner) {
        //设置指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // A null or empty list hides the banner instead of starting it.
        if (topbanner != null && topbanner.size() > 0) {
            List<String> images = new ArrayList<>();
            for (ShoppingMainBean.TopbannerBean newbanner : topbanner) {
                // Icons are collected in list order, so a click position indexes the same entry in
                // topbanner.
                images.add(newbanner.getIcon());
            }
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(images);
            //点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    AppUiUtils.handleBannerUrl(ShoppingMainActivity.this, topbanner.get(position).getTarget());
                }
            });
            banner.isAutoPlay(true);
            //开始调用的方法，启动轮播图。顺序不能乱，要放到最后
            banner.start();
        }else{
            banner.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        // Stops the banner's autoplay so it does not keep cycling once the screen is gone.
        banner.stopAutoPlay();
        super.onDestroy();
    }
    @Override
    public void showMain(ShoppingMainBean bean) {
        // A null bean is ignored. The same countdown value drives both the flash-sale timer and
        // the guide adapter.
        if (bean != null) {
            initBanner(bean.getTopbanner());
            initLimitShop(bean.getTimebuy(),bean.getCountdown());//限时购
            initProductItem(bean.getGuideinfo(),bean.getF1banner(),bean.getGuidebuy(),bean.getCountdown());//主要
        }
    }

    @Override
    public void showError(String info) {
        ToastUtil.showToast(this,info);
    }
}
