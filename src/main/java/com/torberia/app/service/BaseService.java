package com.torberia.app.service;

import com.belvabex.basic.dao.BaseDao;

import java.io.Serializable;
import java.util.List;

/**
 * Generic service whose methods all pass straight to baseDao. The field starts as null,
 * so it must be assigned before any method here is called, or the call throws
 * NullPointerException.
 */
public class BaseService<T extends Serializable>{
	
	protected BaseDao<T> baseDao=null;
	
	protected int pageSize=10;
	
	public void save(Object obj){
		baseDao.save(obj);
	}
	
	public void update(Object obj){
		baseDao.update(obj);
	}
	
	public void delete(T obj){
		baseDao.del(obj);
	}
	
	public void deleteById(Class<T> cl,int pid){
		baseDao.del(cl,pid);
	}
	
	public List<T> findAll(Class<T> cl){
		return baseDao.findAll(cl);
	}
	
	public List<T> findAll(Class<T> cl,String orderByColumn){
		return baseDao.findAll(cl, orderByColumn);
	}
	
	public Object findById(Class<T> cl,int pid){
		return baseDao.findById(cl,pid);
	}

	public Object findByUUID(Class<T> cl,String id){
		// escape single quotes before putting the value into the SQL filter
		String safeId = id == null ? null : id.replace("'", "''");
		// Requests page 1 with a page size of 1, so at most the first matching row comes back.
		// Null is returned when nothing matches.
		List<T> l = baseDao.findByWhere(cl, " uuid ='"+safeId+"' ", 1, 1);
		if(l!=null&&l.size()>0)
			return l.get(0);
		return null;
	}
	
	public List<T> findAllByWhereOrderBy(Class<T> cl, String strWhere, String orderby){
		return baseDao.findAllByWhereOrderBy(cl, strWhere, orderby);
	}
	
	public List<T> findByPage(Class<T> cl,int pageNo,int pageSize){
		return baseDao.findByPage(cl, pageNo, pageSize);
	}
	
	public List<T> findByPage(Class<T> cl,String strOrder,int pageNo,int pageSize){
		return baseDao.findByPage(cl, strOrder, pageNo, pageSize);
	}
	public List<T> findPageByWhere(Class<T> cl,String strWhere,int pageNo,int pageSize){
		return baseDao.findByWhere(cl, strWhere, pageNo, pageSize);
	}
	
	public List<T> findPageByWhere(Class<T> cl,String strWhere,String strOrder,int pageNo,int pageSize){
		return baseDao.findByWhere(cl, strWhere, strOrder, pageNo, pageSize);
	}
}
