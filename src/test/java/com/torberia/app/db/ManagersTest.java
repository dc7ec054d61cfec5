package com.torberia.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belvabex.basic.dao.BaseDao;
import com.google.gson.Gson;
import com.torberia.app.bean.City;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The db managers read what BaseDao saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void cityTree() {
		BaseDao<City> dao = new BaseDao<City>(context);
		dao.save(city(1, 0, "北京"));
		dao.save(city(3, 1, "西城"));
		dao.save(city(2, 1, "东城"));
		dao.save(city(4, 0, "上海"));
		CityManager manager = new CityManager(context);
		assertEquals(2, manager.getProvince().size());
		List<City> children = manager.getChild(1);
		assertEquals(2, children.size());
		assertEquals("西城", children.get(0).getCategoryname());
		assertEquals("北京", manager.getIntanceCity().getCategoryname());
		manager.delateAll();
		assertNull(manager.getIntanceCity());
	}

	@Test
	public void dictionaryByState() {
		BaseDao<Dictionary> dao = new BaseDao<Dictionary>(context);
		dao.save(dictionary("1", "日结", "2"));
		dao.save(dictionary("1", "离我最近", "3"));
		dao.save(dictionary("2", "O'Neil", "2"));
		DictionaryManager manager = new DictionaryManager(context);
		assertEquals("日结", manager.getName("1", "2"));
		assertEquals("离我最近", manager.getName("1", "3"));
		assertEquals("2", manager.getCid("O'Neil", "2"));
		assertEquals("1", manager.getCid("离我最近"));
		assertEquals("", manager.getCid("日结", "3"));
	}

	@Test
	public void usersByTelephone() {
		Users users = new Users();
		users.setTelephone("13800000000");
		users.setFullname("张三");
		new BaseDao<Users>(context).save(users);
		UsersManager manager = new UsersManager(context);
		assertEquals("张三", manager.getUsers("13800000000").getFullname());
		assertNull(manager.getUsers("13900000000"));
	}

	private static City city(int id, int parentid, String name) {
		// City has no setter for parentid: the rows come from the server's json
		return new Gson().fromJson("{\"id\":" + id + ",\"parentid\":" + parentid + ",\"categoryname\":\"" + name + "\"}", City.class);
	}

	private static Dictionary dictionary(String cid, String name, String state) {
		Dictionary dictionary = new Dictionary();
		dictionary.setC_id(cid);
		dictionary.setC_name(name);
		dictionary.setState(state);
		return dictionary;
	}
}
