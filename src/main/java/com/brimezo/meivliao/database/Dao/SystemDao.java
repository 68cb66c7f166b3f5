/*
 * Holds one SystemBean: addSystem wipes the box before inserting, and findSystem returns the first
 * stored bean or null when the box is empty.
 */
package com.brimezo.meivliao.database.Dao;

import com.brimezo.meivliao.database.Entity.SystemBean;

import io.objectbox.Box;

import java.util.List;

public class SystemDao {
    private Box<SystemBean> mSystemDao;

    public SystemDao(Box<SystemBean> systemDao) {
        mSystemDao = systemDao;
    }

    public long addSystem(SystemBean systemBean){
        // Removing first makes each save replace the earlier bean instead of adding another row.
        mSystemDao.removeAll();
        return mSystemDao.put(systemBean);
    }

    public SystemBean findSystem(){
        List<SystemBean> systems = mSystemDao.getAll();
        if (systems != null&&systems.size()>0){
            return systems.get(0);
        }
        return null;
    }

}
