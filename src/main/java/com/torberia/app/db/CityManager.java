/*
 * Wraps a BaseDao over City rows to clear, bulk-save, update and query them, including a two-level
 * tree in which parentid 0 marks top-level rows. The DAO is built from the given Context into the
 * field inherited from BaseService.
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
public class CityManager extends BaseService<City> {
    public CityManager(Context context) {
        baseDao = new BaseDao<City>(context);
    }

    public void delateAll() {
        // The clause 1=1 is true for every row, so the whole City table is emptied.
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
        // The id is appended unquoted, so getChild(5) filters on parentid=5, and children come
        // back sorted by cid.
        return baseDao.findAllByWhereOrderBy(City.class, "parentid=" + parentid, "cid");
    }
}
