package com.netease.nim.demo.session.action;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class ShopAction extends BaseAction {

    public ShopAction() {
        super(R.drawable.message_plus_shop_selector, R.string.input_panel_shop);
    }

    @Override
    public void onClick() {
        AppUiUtils.handleBannerUrl(getActivity(), "bingo://ui_shoping");
        // finish() runs right after the link is handled, so the chat activity closes once the
        // navigation call returns.
        getActivity().finish();
    }
}
