package com.torberia.app.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvabex.basic.dao.BaseDao;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.CRMCity;
import com.torberia.app.bean.City;
import com.torberia.app.bean.Dictionary;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 解析接口返回的json，结果用Handler发给界面。
 * 返回格式 {"result_code":"1","result_msg":"…","data":…,"page_num","page_size","flag","edit_time",…}，result_code 为 "1" 表示成功。
 * 1004/1005 无数据的成功/失败；1006/1007 对象的成功/失败（列表失败也是1007）；1008 列表；1009 列表没有数据。
 */
public class JsonUtil<T extends Serializable> {

	private static final String PARSE_ERROR = "数据解析失败";

	private Gson gson = new Gson();

	/**
	 * 只看结果：成功 1004，失败 1005，都带 msg
	 */
	public static void jsonReturnNoData(String json, Handler handler) {
		Bundle bundle = new Bundle();
		int what;
		try {
			JsonObject body = JsonParser.parseString(json).getAsJsonObject();
			bundle.putString("msg", getString(body, "result_msg"));
			what = isSuccess(body) ? 1004 : 1005;
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", PARSE_ERROR);
			what = 1005;
		}
		send(handler, what, bundle);
	}

	/**
	 * 整个返回转成 clazz（clazz 有 result_code/data 时），否则转 data；成功 1006 {entity, msg}，失败 1007 {msg}
	 */
	public void jsonToObject(String json, Handler handler, Context context, Class<T> clazz) {
		toObject(json, handler, clazz, false);
	}

	/**
	 * 同 jsonToObject
	 */
	public void jsonToObjectNoData(String json, Handler handler, Context context, Class<T> clazz) {
		toObject(json, handler, clazz, false);
	}

	/**
	 * data 对象转成 clazz；成功 1006 {entity, msg}，失败 1007 {msg}
	 */
	public void jsonToSingleDataObject(String json, Handler handler, Context context, Class<T> clazz) {
		toObject(json, handler, clazz, true);
	}

	/**
	 * 字典（Dictionary）：data 里的行记上 state 存库，替换该 state 原有的行；
	 * 有数据 1008 {edit_time, msg, ...}，没有数据 1009（库里原有的行保留），失败 1007
	 */
	public void jsonToDics(String json, Handler handler, Context context, String state) {
		Bundle bundle = new Bundle();
		int what;
		try {
			JsonObject body = JsonParser.parseString(json).getAsJsonObject();
			bundle.putString("msg", getString(body, "result_msg"));
			JsonArray rows = rows(body);
			if (!isSuccess(body)) {
				what = 1007;
			} else if (rows.size() == 0) {
				what = 1009;
			} else {
				BaseDao<Dictionary> dao = new BaseDao<Dictionary>(context);
				List<Dictionary> old = dao.findAll(Dictionary.class);
				for (Dictionary dictionary : old) {
					if (state.equals(dictionary.getState())) {
						dao.del(dictionary);
					}
				}
				ArrayList<Dictionary> list = new ArrayList<Dictionary>();
				for (JsonElement row : rows) {
					JsonObject object = row.getAsJsonObject();
					// id 是本地的主键，各字典的id会重复
					object.remove("id");
					Dictionary dictionary = gson.fromJson(object, Dictionary.class);
					dictionary.setState(state);
					dao.save(dictionary);
					list.add(dictionary);
				}
				putPaging(bundle, body, 1);
				bundle.putSerializable("entity", list);
				what = 1008;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", PARSE_ERROR);
			what = 1007;
		}
		send(handler, what, bundle);
	}

	/**
	 * 同 jsonToDics
	 */
	public void jsonToDicsSync(String json, Handler handler, Context context, String state) {
		jsonToDics(json, handler, context, state);
	}

	/**
	 * 列表存库：第1页先清空该表，后面的页追加；地区（City、CRMCity，按修改时间增量获取）按服务器的 id 更新或新增。
	 * 有数据 1008 {page_num, page_size, flag, edit_time, alipay, entity, msg}，没有数据 1009 {msg, alipay}，失败 1007
	 */
	public void jsonToList(String json, Handler handler, Context context, Class<T> clazz, int pagenum) {
		Bundle bundle = new Bundle();
		int what;
		try {
			JsonObject body = JsonParser.parseString(json).getAsJsonObject();
			bundle.putString("msg", getString(body, "result_msg"));
			if (body.has("alipay")) {
				bundle.putString("alipay", getString(body, "alipay"));
			}
			JsonArray rows = rows(body);
			boolean district = clazz == City.class || clazz == CRMCity.class;
			if (!isSuccess(body)) {
				what = 1007;
			} else {
				BaseDao<T> dao = new BaseDao<T>(context);
				if (pagenum <= 1 && !district) {
					dao.delAll(clazz);
				}
				ArrayList<T> list = new ArrayList<T>();
				if (district) {
					upsert(dao, clazz, rows, list);
				} else {
					for (JsonElement row : rows) {
						T entity = gson.fromJson(row, clazz);
						dao.save(entity);
						list.add(entity);
					}
				}
				if (list.size() == 0) {
					what = 1009;
				} else {
					putPaging(bundle, body, pagenum);
					bundle.putSerializable("entity", list);
					what = 1008;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", PARSE_ERROR);
			what = 1007;
		}
		send(handler, what, bundle);
	}

	/**
	 * 同 jsonToList
	 */
	public void jsonToListSync(String json, Handler handler, Context context, Class<T> clazz, int pagenum) {
		jsonToList(json, handler, context, clazz, pagenum);
	}

	/**
	 * 列表不存库：1008 {entity=ArrayList, page_num, page_size, flag, msg}，没有数据 1009，失败 1007
	 */
	public void jsonToListNotSaveDB(String json, Handler handler, Context context, Class<T> clazz, int pagenum) {
		Bundle bundle = new Bundle();
		int what;
		try {
			JsonObject body = JsonParser.parseString(json).getAsJsonObject();
			bundle.putString("msg", getString(body, "result_msg"));
			JsonArray rows = rows(body);
			if (!isSuccess(body)) {
				what = 1007;
			} else if (rows.size() == 0) {
				what = 1009;
			} else {
				ArrayList<T> list = new ArrayList<T>();
				for (JsonElement row : rows) {
					list.add(gson.fromJson(row, clazz));
				}
				putPaging(bundle, body, pagenum);
				bundle.putSerializable("entity", list);
				what = 1008;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", PARSE_ERROR);
			what = 1007;
		}
		send(handler, what, bundle);
	}

	private void toObject(String json, Handler handler, Class<T> clazz, boolean fromData) {
		Bundle bundle = new Bundle();
		int what;
		try {
			JsonObject body = JsonParser.parseString(json).getAsJsonObject();
			bundle.putString("msg", getString(body, "result_msg"));
			if (isSuccess(body)) {
				JsonElement source = body;
				if (fromData || !(hasField(clazz, "result_code") || hasField(clazz, "data"))) {
					JsonElement data = body.get("data");
					if (data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0) {
						data = data.getAsJsonArray().get(0);
					}
					if (data != null && data.isJsonObject()) {
						source = data;
					}
				}
				bundle.putSerializable("entity", gson.fromJson(source, clazz));
				what = 1006;
			} else {
				what = 1007;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", PARSE_ERROR);
			what = 1007;
		}
		send(handler, what, bundle);
	}

	/**
	 * 地区按服务器的 id 更新已有的行（保留本地主键），没有的新增
	 */
	private void upsert(BaseDao<T> dao, Class<T> clazz, JsonArray rows, ArrayList<T> list) {
		String key = idField(clazz);
		Map<String, JsonElement> keys = new HashMap<String, JsonElement>();
		for (T old : dao.findAll(clazz)) {
			JsonObject object = gson.toJsonTree(old).getAsJsonObject();
			keys.put(getString(object, "id"), object.get(key));
		}
		for (JsonElement row : rows) {
			JsonObject object = row.getAsJsonObject();
			JsonElement localKey = keys.get(getString(object, "id"));
			if (localKey != null) {
				object.add(key, localKey);
				T entity = gson.fromJson(object, clazz);
				dao.update(entity);
				list.add(entity);
			} else {
				object.remove(key);
				T entity = gson.fromJson(object, clazz);
				dao.save(entity);
				list.add(entity);
			}
		}
	}

	/**
	 * 分页等字段：page_num（服务器给的下一页，没有时为当前页+1）、page_size、flag、edit_time
	 */
	private static void putPaging(Bundle bundle, JsonObject body, int pagenum) {
		bundle.putInt("page_num", getInt(body, "page_num", pagenum + 1));
		bundle.putInt("page_size", getInt(body, "page_size", AppConfig.PAGE_SIZE));
		bundle.putInt("flag", getInt(body, "flag", 0));
		if (body.has("edit_time")) {
			bundle.putString("edit_time", getString(body, "edit_time"));
		}
	}

	private static JsonArray rows(JsonObject body) {
		JsonElement data = body.get("data");
		return data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
	}

	private static boolean isSuccess(JsonObject body) {
		return "1".equals(getString(body, "result_code"));
	}

	private static String getString(JsonObject object, String name) {
		JsonElement element = object.get(name);
		if (element == null || element.isJsonNull()) {
			return null;
		}
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	private static int getInt(JsonObject object, String name, int defaultValue) {
		try {
			return Integer.parseInt(getString(object, name));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private static boolean hasField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				c.getDeclaredField(name);
				return true;
			} catch (NoSuchFieldException e) {
				// 看父类
			}
		}
		return false;
	}

	/**
	 * 表的主键字段名（@Id，没有时为 id）
	 */
	private static String idField(Class<?> clazz) {
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Id.class)) {
				return field.getName();
			}
		}
		return "id";
	}

	private static void send(Handler handler, int what, Bundle bundle) {
		Message msg = new Message();
		msg.what = what;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
