package com.brimezo.meivliao;

import android.text.TextUtils;

import com.brimezo.meivliao.bean.response.LoginSystemBean;
import com.brimezo.meivliao.bean.response.NoticeBean;
import com.brimezo.meivliao.database.Dao.NoticeDao;
import com.brimezo.meivliao.database.Dao.SearchHistoryDao;
import com.brimezo.meivliao.database.Dao.SystemDao;
import com.brimezo.meivliao.database.Dao.UserinfoDao;
import com.brimezo.meivliao.database.Entity.Notice;
import com.brimezo.meivliao.database.Entity.SearchHistory;
import com.brimezo.meivliao.database.Entity.SystemBean;
import com.brimezo.meivliao.database.Entity.Userinfo;

import io.objectbox.BoxStore;

import java.util.List;

/**
 * The app's single entry to the local ObjectBox store: the server's system settings and notice,
 * the search history and the cached user profiles. The store is the one BApplication holds.
 */
public class DatabaseManager {
    /**
     * Rebuilt by getInstance whenever the application's store changes.
     */
    private static DatabaseManager instance;

    private final BoxStore boxStore;
    private final SystemDao systemDao;
    private final NoticeDao noticeDao;
    private final SearchHistoryDao searchHistoryDao;
    private final UserinfoDao userinfoDao;

    private DatabaseManager(BoxStore boxStore) {
        this.boxStore = boxStore;
        systemDao = new SystemDao(boxStore.boxFor(SystemBean.class));
        noticeDao = new NoticeDao(boxStore.boxFor(Notice.class));
        searchHistoryDao = new SearchHistoryDao(boxStore.boxFor(SearchHistory.class));
        userinfoDao = new UserinfoDao(boxStore.boxFor(Userinfo.class));
    }

    /** The manager of the running application's store. */
    public static synchronized DatabaseManager getInstance() {
        // Needs BApplication.context set by onCreate, and of type BApplication; otherwise this
        // throws.
        BoxStore store = ((BApplication) BApplication.context).getBoxStore();
        // Compared by identity: a new Application, as in tests, brings a new store, and the DAOs
        // must not keep the boxes of the old one.
        if (instance == null || instance.boxStore != store) {
            instance = new DatabaseManager(store);
        }
        return instance;
    }

    /** Keeps the system block of the login answer; it replaces the one stored before. */
    public void saveSystem(LoginSystemBean system) {
        SystemBean bean = new SystemBean();
        bean.setShield(system.getShield());
        bean.setYebinyun(system.getYebinyun());
        bean.setPutgift(system.getPutgift());
        bean.setPutshop(system.getPutshop());
        // A missing quietly or checkkey block leaves those fields unset instead of failing.
        if (system.getQuietly() != null) {
            bean.setQuietlyNews(system.getQuietly().getNews());
            bean.setQuietlyPhoto(system.getQuietly().getPhoto());
        }
        bean.setChattime(system.getChattime());
        bean.setOrdertime(system.getOrdertime());
        LoginSystemBean.CheckkeyBean checkkey = system.getCheckkey();
        if (checkkey != null) {
            bean.setCheckkeyStatus(checkkey.getStatus());
            bean.setCheckkeySecretid(checkkey.getSecretid());
            bean.setCheckkeySecretkey(checkkey.getSecretkey());
            bean.setCheckkeyTextid(checkkey.getTextid());
            bean.setCheckkeyImageid(checkkey.getImageid());
        }
        bean.setChattips(system.getChattips());
        bean.setGoddesspower(system.getGoddesspower());
        bean.setGoddessown(system.getGoddessown());
        if (system.getKeywords() != null) {
            // Keywords ["a","b"] are stored as "a,b". An empty list gives "", and a null list
            // leaves the field unset.
            bean.setKeywords(TextUtils.join(",", system.getKeywords()));
        }
        systemDao.addSystem(bean);
    }

    /** The stored system block, or null before the first login. */
    public SystemBean getSystem() {
        return systemDao.findSystem();
    }

    /** Keeps the notice; it replaces the one stored before. */
    public void saveNotice(NoticeBean notice) {
        noticeDao.addNotice(new Notice(notice.getTitle(), notice.getMessgae(), notice.getButton(), notice.getTarget()));
    }

    /** The stored notice, or null when there is none. */
    public Notice getNotice() {
        return noticeDao.findNotice();
    }

    public void clearNotice() {
        noticeDao.removeNotice();
    }

    /** Search texts, oldest first; a text searched again moves to the end. */
    public List<SearchHistory> getSearchHistory() {
        return searchHistoryDao.loadAll();
    }

    public void saveSearchHistory(String history) {
        if (TextUtils.isEmpty(history)) {
            return;
        }
        // Removing first makes the new entry the newest, so a repeated text appears once, at the
        // end.
        if (searchHistoryDao.findById(history) != null) {
            searchHistoryDao.delete(history);
        }
        searchHistoryDao.addHistory(new SearchHistory(history));
    }

    public void deleteSearchHistory(String history) {
        // Deleting a text that is not stored does nothing.
        if (searchHistoryDao.findById(history) != null) {
            searchHistoryDao.delete(history);
        }
    }

    /** Caches the profile; a profile with the same Userid is replaced. */
    public void saveUserinfo(Userinfo userinfo) {
        Userinfo stored = userinfoDao.findById(userinfo.getUserid());
        // Id 0 makes ObjectBox store a new object; reusing the stored id overwrites that object in
        // place.
        userinfo.id = stored != null ? stored.id : 0;
        userinfoDao.addUser(userinfo);
    }

    /** The cached profile of the user, or null when none is cached. */
    public Userinfo findUserinfo(String userid) {
        return userinfoDao.findById(userid);
    }
}
