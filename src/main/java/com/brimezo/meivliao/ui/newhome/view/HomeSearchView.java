/*
 * Receives search results, an error message, or the list position whose follow action succeeded.
 */
package com.brimezo.meivliao.ui.newhome.view;

import com.brimezo.meivliao.bean.response.SearchResponse;

public interface HomeSearchView {
    void loadSearch(SearchResponse searchResponse);

    void showError(String errorMsg);

    void followSuccess(int position);
}
