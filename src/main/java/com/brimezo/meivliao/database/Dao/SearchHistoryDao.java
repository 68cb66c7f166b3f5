/*
 * Stores search-history entries keyed by their text: findById matches on the history string rather
 * than the numeric id, and delete reuses that lookup to pick the entry it removes.
 */
package com.brimezo.meivliao.database.Dao;

import com.brimezo.meivliao.database.Entity.SearchHistory;
import com.brimezo.meivliao.database.Entity.SearchHistory_;

import io.objectbox.Box;

import java.util.List;

public class SearchHistoryDao {
    private Box<SearchHistory> mSearchHistoryDao;

    public SearchHistoryDao(Box<SearchHistory> mSearchHistoryDao) {
        this.mSearchHistoryDao = mSearchHistoryDao;
    }

    public long addHistory(SearchHistory history){
        return mSearchHistoryDao.put(history);
    }

    public SearchHistory findById(String history) {
        // Several entries may share the same text; only the first match is returned, and null when
        // none exists.
        List<SearchHistory> searchHistoryList = mSearchHistoryDao.query().equal(SearchHistory_.history, history).build().find();
        if (searchHistoryList != null&&searchHistoryList.size() > 0) {
            return searchHistoryList.get(0);
        } else {
            return null;
        }
    }

    public List<SearchHistory> loadAll(){
        // Applies no condition and no ordering, so every stored entry is returned.
        return mSearchHistoryDao.query().build().find();
    }

    public void delete(String history) {
        SearchHistory searchHistory = findById(history);
        mSearchHistoryDao.remove(searchHistory);

    }
}
