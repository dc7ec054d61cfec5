/*
 * Keeps JobType rows in a BaseDao built from the given Context. It supports only clearing the
 * table and saving rows singly or in bulk.
 */
package com.torberia.app.db;

import android.content.Context;

import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.bean.JobType;
import com.torberia.app.service.BaseService;

import java.util.List;

/**
 * 职位类型业务
 */
public class JobTypeMessageManager extends BaseService<JobType> {
    public JobTypeMessageManager(Context context) {
        baseDao = new BaseDao<JobType>(context);
    }

    public void delateAll() {
        baseDao.deleteByWhere(JobType.class, "1=1");
    }

    public void saveList(List<JobType> list) {
        // Saves entries one call at a time in list order; an empty list writes nothing.
        for (int i = 0; i < list.size(); i++) {
            baseDao.save(list.get(i));
        }
    }

    public void save(JobType cityTemp) {
        baseDao.save(cityTemp);
    }
}
