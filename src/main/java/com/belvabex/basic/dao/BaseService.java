/*
 * Gives services a typed layer over a single BaseDao held in a static field, so every subclass
 * instance reads and writes through the same DAO. Each method forwards its arguments unchanged,
 * except findByUUID, which builds a quoted uuid condition and unwraps the first row. The static
 * baseDao must be assigned before any method runs; until then each call throws a
 * NullPointerException.
 */
package com.belvabex.basic.dao;

import java.io.Serializable;
import java.util.List;

public class BaseService <T extends Serializable>{

    /**
     * Because the field is static, assigning it once affects every service, whatever T it uses.
     * Because it is a raw type, its results reach the typed methods unchecked.
     */
    protected static BaseDao baseDao = null;

    protected int pageSize = 10;

    /**
     * 插入， object 对象
     */
    public void save(Object entity) {
        baseDao.save(entity);
    }

    /**
     * 更新
     */
    public void update(Object entity) {
        baseDao.update(entity);
    }

    /**
     * 删除对象
     */
    public void delete(T entity) {
        baseDao.del(entity);
    }

    /**
     * 按主键删除
     */
    public void deleteById(Class<T> clazz,int id) {
        baseDao.del(clazz, id);
    }

    /**
     * 返回表中所有数据
     */
    public List<T> findAll(Class<T> clazz) {
        return baseDao.findAll(clazz);
    }

    public List<T> findAll(Class<T> clazz,String orderByColumn) {
        return baseDao.findAll(clazz, orderByColumn);
    }

    /**
     * 按主键获取数据
     */
    public Object findById(Class<T> clazz,int id){
        return baseDao.findById(clazz, id);
    }

    // 按uuid获取数据
    public Object findByUUID(Class<T> clazz,String uuid){
        // escape single quotes so the value stays inside the SQL string literal
        List <T> list = baseDao.findByWhere(clazz, " uuid ='" + String.valueOf(uuid).replace("'", "''") + "' ", 1, 1);
        // Page 1 with size 1 limits the query to one row. A null or empty result yields null, so a
        // uuid with no match returns null; otherwise the method returns that single row.
        return list == null || list.size() <= 0 ? null : list.get(0);
    }

    public List<T> findAllByWhereOrderBy(Class<T> clazz,String strWhere,String orderby) {
        return baseDao.findAllByWhereOrderBy(clazz, strWhere, orderby);
    }

    public List<T> findByPage(Class<T> clazz,int pageNo, int pageSize) {
        return baseDao.findByPage(clazz, pageNo, pageSize);
    }

    public List<T> findByPage(Class<T> clazz,String strOrder,int pageNo, int pageSize) {
        return baseDao.findByPage(clazz,strOrder, pageNo, pageSize);
    }

    public List<T> findPageByWhere(Class<T> clazz, String strWhere, int pageNo, int pageSize) {
        return baseDao.findByWhere(clazz, strWhere, pageNo, pageSize);
    }

    public List<T> findPageByWhere(Class<T> clazz, String strWhere,String strOrder, int pageNo, int pageSize) {
        return baseDao.findByWhere(clazz, strWhere, strOrder, pageNo, pageSize);
    }
}
