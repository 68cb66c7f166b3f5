/*
 * Treats its box as holding one Notice: adding clears every stored notice before inserting, and
 * lookup returns the first remaining notice or null.
 */
package com.brimezo.meivliao.database.Dao;

import com.brimezo.meivliao.database.Entity.Notice;

import io.objectbox.Box;

import java.util.List;

public class NoticeDao {
    private Box<Notice> mNoticeDao;

    public NoticeDao(Box<Notice> mNoticeDao) {
        this.mNoticeDao = mNoticeDao;
    }

    public long addNotice(Notice notice){
        // Clearing before put means findNotice never has to pick among several stored notices.
        mNoticeDao.removeAll();
        return mNoticeDao.put(notice);
    }

    public Notice findNotice(){
        List<Notice> notices = mNoticeDao.getAll();
        if (notices != null&&notices.size()>0){
            return notices.get(0);
        }
        return null;
    }

    public void removeNotice(){
        mNoticeDao.removeAll();
    }
}
