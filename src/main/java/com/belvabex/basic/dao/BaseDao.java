/*
 * Wraps a FinalDb handle opened on one fixed database file, and forwards each save, update, delete
 * and query call to it, using the entity class to pick the table. Every instance opens the same
 * file name, so separate DAOs share one database. Queries return lists typed to T.
 */
package com.belvabex.basic.dao;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class BaseDao<T extends Serializable>{

    String dbName = "hjptwentyeight.db";
    FinalDb finalDb = null;
    Context context;

    public BaseDao(Context context) {
        finalDb = FinalDb.create(context, dbName);
        this.context = context;
    }

    // 类名——该表名 ，id——主键id值
    public Object findById(Class<T> clazz,int id){
        // FinalDb takes the id first and the class second, the reverse of this method's
        // parameters. The result comes back as Object, so callers must cast it.
        return finalDb.findById(id,clazz);
    }

    public List <T> findByPage(Class<T> clazz,int pageNo,int pageSize){

        return finalDb.findByPage(clazz, pageNo, pageSize);
    }

    public List <T> findByPage(Class<T> clazz,String strOrder,int pageNo,int pageSize){

        List<T> tlist = finalDb.findByPage(clazz,strOrder, pageNo, pageSize);
        return tlist;
    }

    /**
     * strWhere is passed through as raw condition text, so callers must quote and escape values
     * themselves, as BaseService.findByUUID does.
     */
    public List <T> findByWhere(Class<T> clazz, String strWhere, int pageNo, int pageSize){
        List<T> tlist = finalDb.findByWherePage(clazz, strWhere, pageNo, pageSize);
        return tlist;
    }

    public List <T> findByWhere(Class<T> clazz,String strWhere,String strOrder, int pageNo, int pageSize){
        List<T> tlist = finalDb.findByWhereOrderPage(clazz, strWhere, strOrder, pageNo, pageSize);
        return tlist;
    }

    public void save(Object entity) {
        finalDb.save(entity);
    }

    public void update(Object entity) {
        finalDb.update(entity);
    }

    public void del(Class<T> clazz,int id) {
        finalDb.deleteById(clazz, id);
    }

    public void deleteByWhere(Class<T> clazz,String strWhere) {
        finalDb.deleteByWhere(clazz, strWhere);
    }

    public void del(Object entity) {
        finalDb.delete(entity);
    }

    public void delAll(Class<T> clazz) {
        // Reuses deleteByWhere with a null condition instead of passing a filter string.
        finalDb.deleteByWhere(clazz, null);
    }

    public List <T> findAllByWhereOrderBy(Class<T> clazz, String strWhere, String orderby){
        List<T> tlist = finalDb.findAllByWhere(clazz, strWhere, orderby);
        return tlist;
    }

    public List <T> findAll(Class<T> clazz){
        List <T> list = finalDb.findAll(clazz);
        return list;
    }

    public List <T> findAll(Class<T> clazz, String orderByColumn){
        List <T> list = finalDb.findAll(clazz, orderByColumn);
        return list;
    }


}
