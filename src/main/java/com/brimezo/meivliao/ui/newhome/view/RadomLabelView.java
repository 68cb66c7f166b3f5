/*
 * Receives the two label maps from RadomLabelPresenter.getLabel, a match result from putLabel, or
 * an error message from either request.
 */
package com.brimezo.meivliao.ui.newhome.view;

import com.brimezo.meivliao.bean.response.FindMatchResponse;

import java.util.Map;

public interface RadomLabelView {
    void loadLabel(Map<String, String> param_1, Map<String, String> param_2);

    void loadFindMatch(FindMatchResponse findMatchResponse);

    void showError(String errorMsg);
}
