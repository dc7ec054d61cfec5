/*
 * Stores Dictionary rows through a BaseDao and translates between a code and its display name.
 * getName and the two-argument getCid filter on one column plus state, while the one-argument
 * getCid ignores state. Each lookup quotes its inputs through escape and returns an empty string
 * when nothing matches. When several rows match, the first row in id order is used.
 */
package com.torberia.app.db;

import android.content.Context;

import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.service.BaseService;

import java.util.List;

/**
 * 字典业务
 */
public class DictionaryManager extends BaseService<Dictionary> {
    public DictionaryManager(Context context) {
        baseDao = new BaseDao<Dictionary>(context);
    }

    public void delateAll() {
        // Deletes every row, since 1=1 holds for all of them.
        baseDao.deleteByWhere(Dictionary.class, "1=1");
    }

    public void saveList(List<Dictionary> list) {
        for (int i = 0; i < list.size(); i++) {
            baseDao.save(list.get(i));
        }
    }

    public Dictionary getIntanceDictionary() {
        Dictionary dictionary = null;
        if (baseDao.findAll(Dictionary.class) != null
                && baseDao.findAll(Dictionary.class).size() > 0) {
            dictionary = baseDao.findAll(Dictionary.class).get(0);
        }
        return dictionary;
    }

    public void update(Dictionary dictionaryTemp) {
        baseDao.update(dictionaryTemp);
    }

    public void save(Dictionary dictionaryTemp) {
        baseDao.save(dictionaryTemp);
    }

    /**
     * 通过id查询名称
     */
    public String getName(String id, String state) {
        // With id 3 and state 1, the clause reads c_id='3' AND state='1'.
        List<Dictionary> list = baseDao.findAllByWhereOrderBy(Dictionary.class, "c_id='" + escape(id) + "' AND state='" + escape(state) + "'", "id");
        return list != null && list.size() > 0 ? list.get(0).getC_name() : "";
    }

    /**
     * 通过name查询id
     */
    public String getCid(String cname, String state) {
        List<Dictionary> list = baseDao.findAllByWhereOrderBy(Dictionary.class, "c_name='" + escape(cname) + "'  AND state='" + escape(state) + "'", "id");
        return list != null && list.size() > 0 ? list.get(0).getC_id() : "";
    }

    /**
     * 通过name查询id
     */
    public String getCid(String cname) {
        // With no state condition, a name shared by several states resolves to whichever match
        // comes first by id.
        List<Dictionary> list = baseDao.findAllByWhereOrderBy(Dictionary.class, "c_name='" + escape(cname) + "'", "id");
        return list != null && list.size() > 0 ? list.get(0).getC_id() : "";
    }

    // 转义单引号，避免拼接的SQL被注入
    private static String escape(String value) {
        // Doubling each quote keeps it inside the literal, so O'Neil becomes O''Neil. A null value
        // becomes the four-letter text null rather than throwing.
        return String.valueOf(value).replace("'", "''");
    }
}
