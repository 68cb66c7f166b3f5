package com.brimezo.meivliao.database.Dao;

import com.brimezo.meivliao.database.Entity.Userinfo;
import com.brimezo.meivliao.database.Entity.Userinfo_;

import io.objectbox.a_2;

import java.util.List;

public class UserinfoDao {
    private  a_2<Userinfo> mUserinfoDao;

    public UserinfoDao(a_2<Userinfo> userinfoDao) {
        mUserinfoDao = userinfoDao;
    }

    public long addUser(Userinfo userinfo){
        return mUserinfoDao.b(userinfo);
    }

    /**
     * Looks up by the Userid string property, not by the numeric id.
     */
    public Userinfo findById(String id){
        List<Userinfo> list = mUserinfoDao.j().a(Userinfo_.Userid, id).b().e();
        // Only the first match is returned; a missing user gives null.
        if (list != null&&list.size() >0){
            return list.get(0);
        } else {
            return null;
        }
    }
}
