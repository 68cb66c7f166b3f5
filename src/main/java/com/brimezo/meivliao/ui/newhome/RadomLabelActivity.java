/*
 * Lets the user pick labels in two groups, preferences and hobbies, before requesting a random
 * match. The presenter loads two key/label maps into two tag flow layouts, each capped at three
 * selections. The go button needs three picks in each group and a stored "Isauth" value of "1"; it
 * then joins the selected keys with '#' and sends them through the presenter. When a match comes
 * back, this page opens RadomFindActivity with it and closes itself.
 */
package com.brimezo.meivliao.ui.newhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.FindMatchResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.newhome.presenter.RadomLabelPresenter;
import com.brimezo.meivliao.ui.newhome.view.RadomLabelView;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.wdiget.FlowLayout.FlowLayout;
import com.brimezo.meivliao.wdiget.FlowLayout.TagAdapter;
import com.brimezo.meivliao.wdiget.FlowLayout.TagFlowLayout;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 随机匹配的标签选择页面
 */

public class RadomLabelActivity extends UI implements RadomLabelView {
    private ImageView backBtn;
    private TagFlowLayout tagflowlayout1;
    private TagFlowLayout tagflowlayout2;
    private TextView tvGo;

    /**
     * Hold map keys in the same order as the labels handed to each adapter, so a selected position
     * maps straight back to its key.
     */
    private List<String> keyPreference;
    private List<String> keyHobby;

    private RadomLabelPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radom_label);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        tagflowlayout1 = (TagFlowLayout) findViewById(R.id.tagflowlayout1);
        tagflowlayout2 = (TagFlowLayout) findViewById(R.id.tagflowlayout2);
        tvGo = (TextView) findViewById(R.id.tv_go);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<Integer> selectedList = tagflowlayout1.getSelectedList();
                Set<Integer> selectedList_ = tagflowlayout2.getSelectedList();
                // With the maximum set to 3 in loadLabel, this check means exactly three picks in
                // each group.
                if (selectedList.size() < 3 || selectedList_.size() < 3) {
                    ToastUtil.showToast(RadomLabelActivity.this, "请在偏好/爱好各选择3项");
                    return;
                }
                //判断是否认证
                if (PrefsHelper.getString("Isauth").equals("1")) {
                    // Positions map to keys, which are joined with '#'; e.g. keys a, b, c give
                    // "a#b#c#", and the substring drops the trailing '#' to send "a#b#c". At least
                    // three picks make both strings non-empty.
                    String key = "";
                    for (Integer integer : selectedList) {
                        key += keyPreference.get(integer) + "#";
                    }
                    String key_ = "";
                    for (Integer integer : selectedList_) {
                        key_ += keyHobby.get(integer) + "#";
                    }
                    mPresenter.putLabel(key.substring(0, key.length() - 1), key_.substring(0, key_.length() - 1));
                } else {
                    DialogHelper.showDialogAuth(RadomLabelActivity.this, "为保障您的体验，需认证后匹配更加可靠");
                }
            }
        });

        // Created before getLabel so they exist when loadLabel fills them.
        keyPreference = new ArrayList<>();
        keyHobby = new ArrayList<>();

        mPresenter = new RadomLabelPresenter(this);
        mPresenter.getLabel();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void loadLabel(Map<String, String> data, Map<String, String> data_) {
        // Keys and labels are taken in the same loop pass, which keeps index i of keyPreference
        // matched to tag i on screen.
        List<String> mValues = new ArrayList<>();
        for (String key : data.keySet()) {
            keyPreference.add(key);
            mValues.add(data.get(key));
        }
        // Caps the selection so the size check on the go button can only pass with exactly three.
        tagflowlayout1.setMaxSelectCount(3);
        tagflowlayout1.setAdapter(new TagAdapter<String>(mValues) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(RadomLabelActivity.this).inflate(R.layout.item_flow_label,
                        tagflowlayout1, false);
                tv.setText(s);
                return tv;
            }
        });

        List<String> values = new ArrayList<>();
        for (String key : data_.keySet()) {
            keyHobby.add(key);
            values.add(data_.get(key));
        }
        tagflowlayout2.setMaxSelectCount(3);
        tagflowlayout2.setAdapter(new TagAdapter<String>(values) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(RadomLabelActivity.this).inflate(R.layout.item_flow_label,
                        tagflowlayout2, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    public void loadFindMatch(FindMatchResponse data) {
        // Hands the match over as the "match" extra and finishes, so backing out of the find page
        // skips this label page.
        Intent intent = new Intent(this, RadomFindActivity.class);
        intent.putExtra("match", data);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before it is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
