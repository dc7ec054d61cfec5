/*
 * Holds a BaseDao over City rows built from the given Context and offers the same clear,
 * bulk-save, update and tree queries as CityManager. Rows with parentid 0 are top level, and each
 * query sorts by cid.
 */
package com.torberia.app.db;

import android.content.Context;

import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.bean.City;
import com.torberia.app.service.BaseService;

import java.util.List;

/**
 * 城市业务
 */
public class CrmCityManager extends BaseService<City> {
    public CrmCityManager(Context context) {
        baseDao = new BaseDao<City>(context);
    }

    public void delateAll() {
        // 1=1 matches all rows, so every City row is removed.
        baseDao.deleteByWhere(City.class, "1=1");
    }

    public void saveList(List<City> list) {
        for (int i = 0; i < list.size(); i++) {
            baseDao.save(list.get(i));
        }
    }

    public City getIntanceCity() {
        City city = null;
        if (baseDao.findAll(City.class) != null
                && baseDao.findAll(City.class).size() > 0) {
            city = baseDao.findAll(City.class).get(0);
        }
        return city;
    }

    public void update(City cityTemp) {
        baseDao.update(cityTemp);
    }

    public void save(City cityTemp) {
        baseDao.save(cityTemp);
    }

    public List<City> getProvince() {
        return baseDao.findAllByWhereOrderBy(City.class, "parentid=0", "cid");

    }

    public List<City> getChild(int parentid) {
        // The parent id is concatenated without quotes, so getChild(12) builds the clause
        // parentid=12.
        return baseDao.findAllByWhereOrderBy(City.class, "parentid=" + parentid, "cid");
    }
}
