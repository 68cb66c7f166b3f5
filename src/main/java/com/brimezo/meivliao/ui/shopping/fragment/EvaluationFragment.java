/*
 * Shows a product's reviews. On view creation it reads the product id from the host activity's
 * intent and asks a DetailPresenter for the evaluation data, which comes back through showDetail,
 * or through showError as a toast. initData then sets the satisfaction text and star count, fills
 * the RecyclerView adapter and splits the reviews into an all list and a with-pictures list whose
 * sizes label two radio buttons. Clicking those buttons swaps the adapter's data between the two
 * lists. A separate radio group acts as tabs and asks the host DetailMainActivity to switch
 * fragments by index, with rb3 (index 2) checked at start.
 */
package com.brimezo.meivliao.ui.shopping.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.shopping.DetailMainActivity;
import com.brimezo.meivliao.ui.shopping.adapter.EvaluationAdapter;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.brimezo.meivliao.ui.shopping.present.DetailPresenter;
import com.brimezo.meivliao.ui.shopping.view.DetailView;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.EvaStarsView;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends Fragment implements View.OnClickListener, DetailView {

    private RecyclerView recyclerview;
    private Context context;

    private EvaluationAdapter adapter;
    private ImageView ivBack;
    private RadioButton rbAll;
    private RadioButton rbPic;
    private RadioGroup tabIndicator;
    private EvaStarsView evaStar;
    private TextView tvPrecent;
    /**
     * Every review received, appended by initData and shown when the all button is clicked.
     */
    private List<DetailBean.ProdiscussBean> prodiscussAll = new ArrayList<>();
    /**
     * The subset of those reviews with at least one picture, shown when the picture button is
     * clicked.
     */
    private List<DetailBean.ProdiscussBean> prodiscussPic = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View view = inflater.inflate(R.layout.frg_product, container, false);
        initView(view);
        // The presenter is given this fragment as its DetailView, so its result arrives in
        // showDetail or showError.
        String productId = getActivity().getIntent().getStringExtra("productId");
        new DetailPresenter(this).getDetailEvaluation(productId);

        return view;
    }

    private void initView(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerview.setLayoutManager(layoutManager);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tabIndicator = (RadioGroup) view.findViewById(R.id.tab_indicator);
        initTab();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // initTab has already set the listener, so this check fires it and calls changeFragment(2)
        // on the host activity while the view is still being built.
        tabIndicator.check(R.id.rb3);
        evaStar = (EvaStarsView) view.findViewById(R.id.eva_star);
        // Five stars show until initData sets the value from the satisfaction text.
        evaStar.setStar(5);
        tvPrecent = (TextView) view.findViewById(R.id.tv_precent);

        rbAll = (RadioButton) view.findViewById(R.id.rb_all);
        rbPic = (RadioButton) view.findViewById(R.id.rb_pic);
        rbAll.setOnClickListener(this);
        rbPic.setOnClickListener(this);
    }

    private void initTab() {
        tabIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons rb1 to rb4 map to fragment indexes 0 to 3. The null check skips the
                // switch once the fragment is detached, and the cast assumes the host is
                // DetailMainActivity.
                switch (checkedId) {
                    case R.id.rb1:
                        if (getActivity() != null) {
                            DetailMainActivity detailActivity = (DetailMainActivity) getActivity();
                            detailActivity.changeFragment(0);
                        }
                        break;
                    case R.id.rb2:
                        if (getActivity() != null) {
                            DetailMainActivity detailActivity = (DetailMainActivity) getActivity();
                            detailActivity.changeFragment(1);
                        }
                        break;
                    case R.id.rb3:
                        if (getActivity() != null) {
                            DetailMainActivity detailActivity = (DetailMainActivity) getActivity();
                            detailActivity.changeFragment(2);
                        }
                        break;
                    case R.id.rb4:
                        if (getActivity() != null) {
                            DetailMainActivity detailActivity = (DetailMainActivity) getActivity();
                            detailActivity.changeFragment(3);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (tabIndicator != null) {
                // Clearing the selection means checking a tab later counts as a change and fires
                // the listener again; clearCheck itself reports id -1, which falls to default.
                tabIndicator.clearCheck();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * satisfied must be non-null, since replace is called on it directly. The two review lists are
     * only appended to, so each call adds to what earlier calls stored.
     */
    public void initData(List<DetailBean.ProdiscussBean> prodiscuss, String satisfied) {
        tvPrecent.setText("" + satisfied);
        String replace = satisfied.replace("%", "");
        int star = 0;
        try {
            // one star per 20 percent of satisfaction, capped at five
            star = ((int) Float.parseFloat(replace)) / 20 + 1;
            if (star > 5) {
                evaStar.setStar(5);
            } else {
                evaStar.setStar(star);
            }
        } catch (NumberFormatException e) {
            evaStar.setStar(5);
        }
        if (prodiscuss != null && prodiscuss.size() > 0) {
            // With an empty or null list no adapter is made, so the filter buttons below do
            // nothing and keep their layout labels.
            adapter = new EvaluationAdapter(context, prodiscuss);
            recyclerview.setAdapter(adapter);
            prodiscussAll.addAll(prodiscuss);
            for (DetailBean.ProdiscussBean discuss : prodiscuss) {
                List<DetailBean.PicurlBean> picurl = discuss.getPicurl();
                if (picurl != null && picurl.size() > 0) {
                    prodiscussPic.add(discuss);
                }
            }
            rbAll.setText("全部(" + prodiscussAll.size() + ")");
            rbPic.setText("有图(" + prodiscussPic.size() + ")");
        }

    }

    @Override
    public void showError(String ex) {
        ToastUtil.showToast(context, ex);
    }

    @Override
    public void showDetail(DetailBean detailBean) {
        initData(detailBean.getProdiscuss(), detailBean.getSatisfied());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_all:
                // The update runs only when the list is non-empty; otherwise whatever the adapter
                // shows now stays.
                if (adapter != null && prodiscussAll.size() > 0) {
                    adapter.update(prodiscussAll);
                }
                break;
            case R.id.rb_pic:
                if (adapter != null && prodiscussPic.size() > 0) {
                    adapter.update(prodiscussPic);
                }
                break;
            default:
                break;
        }
    }
}
