/*
 * Provides a BaseDao-backed store for Users rows: clearing, saving, updating, fetching the first
 * row and looking up by telephone. It also offers the same parentid tree queries as the city
 * managers, sorted by id rather than cid.
 */
package com.torberia.app.db;

import android.content.Context;

import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.bean.Users;
import com.torberia.app.service.BaseService;

import java.util.List;

/**
 * 用户业务
 */
public class UsersManager extends BaseService<Users> {
    public UsersManager(Context context) {
        baseDao = new BaseDao<Users>(context);
    }

    public void delateAll() {
        // 1=1 deletes every Users row.
        baseDao.deleteByWhere(Users.class, "1=1");
    }

    public void saveList(List<Users> list) {
        for (int i = 0; i < list.size(); i++) {
            baseDao.save(list.get(i));
        }
    }

    public Users getIntanceUsers() {
        Users city = null;
        if (baseDao.findAll(Users.class) != null
                && baseDao.findAll(Users.class).size() > 0) {
            city = baseDao.findAll(Users.class).get(0);
        }
        return city;
    }

    public Users getUsers(String username) {
        // The username is matched against the telephone column with quotes doubled, so a'b becomes
        // telephone='a''b'. The first match in id order is returned, or null when the list is
        // empty.
        List<Users> lists = baseDao.findAllByWhereOrderBy(Users.class, "telephone='" + String.valueOf(username).replace("'", "''") + "'", "id");
        return lists.size() > 0 ? lists.get(0) : null;
    }


    public void update(Users cityTemp) {
        baseDao.update(cityTemp);
    }

    public void save(Users cityTemp) {
        baseDao.save(cityTemp);
    }

    public List<Users> getProvince() {
        return baseDao.findAllByWhereOrderBy(Users.class, "parentid=0", "id");

    }

    public List<Users> getChild(int parentid) {
        // The parent id goes in unquoted, so getChild(7) filters on parentid=7.
        return baseDao.findAllByWhereOrderBy(Users.class, "parentid=" + parentid, "id");
    }
}
