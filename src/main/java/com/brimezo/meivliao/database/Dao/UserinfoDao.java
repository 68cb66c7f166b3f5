/*
 * Saves Userinfo objects and finds one by its Userid string, which is a property separate from the
 * numeric ObjectBox id.
 */
package com.brimezo.meivliao.database.Dao;

import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.database.Entity.Userinfo_;

import io.objectbox.Box;

import java.util.List;

public class UserinfoDao {
    private  Box<Userinfo> mUserinfoDao;

    public UserinfoDao(Box<Userinfo> userinfoDao) {
        mUserinfoDao = userinfoDao;
    }

    public long addUser(Userinfo userinfo){
        // put inserts when the entity's id is 0 and overwrites the stored object otherwise.
        return mUserinfoDao.put(userinfo);
    }

    public Userinfo findById(String id){
        List<Userinfo> list = mUserinfoDao.query().equal(Userinfo_.Userid, id).build().find();
        if (list != null&&list.size() >0){
            return list.get(0);
        } else {
            return null;
        }
    }
}
