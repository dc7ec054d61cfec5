/*
 * Provides a BaseDao-backed store for Person rows: clearing, bulk or single saving, updating, and
 * fetching the first stored row.
 */
package com.torberia.app.db;

import android.content.Context;

import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.bean.Person;
import com.torberia.app.service.BaseService;

import java.util.List;

/**
 * 个人信息业务
 */
public class PersonManager extends BaseService<Person> {
    public PersonManager(Context context) {
        baseDao = new BaseDao<Person>(context);
    }

    public void delateAll() {
        // 1=1 matches every Person row, so the table is emptied.
        baseDao.deleteByWhere(Person.class, "1=1");
    }

    public void saveList(List<Person> list) {
        for (int i = 0; i < list.size(); i++) {
            baseDao.save(list.get(i));
        }
    }

    public Person getIntancePerson() {
        Person city = null;
        if (baseDao.findAll(Person.class) != null
                && baseDao.findAll(Person.class).size() > 0) {
            city = baseDao.findAll(Person.class).get(0);
            System.out.println("===personID===" + city.getId());
        }
        return city;
    }

    public void update(Person cityTemp) {
        baseDao.update(cityTemp);
    }

    public void save(Person cityTemp) {
        baseDao.save(cityTemp);
    }
}
