/*
 * Reads a city hierarchy from my_city.db through one shared instance. openDatabase must be called
 * before any query; until then, every query returns an empty list. Each row in the address table
 * points to its parent: its belongkey equals the parent's addkey, and "0" marks the top level.
 * Each result row becomes a CityItem holding toponym as the name and addkey as the key.
 */
package com.talsaro.fitness.base.person.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.person.domain.CityItem;

import java.util.ArrayList;

public class CityQuery {
	
	private static final String TAG = CityQuery.class.getName();

	private static CityQuery instance = null;
	/**
	 * Opened once and then kept open; later openDatabase calls do nothing while it is set.
	 */
	private SQLiteDatabase database = null;

	/**
	 * 根据key来查询
	 */
	private String keyQuerySql = "select * from address where belongkey = ?";
	/**
	 * 根据地名来模糊查询
	 */
	private String toponymQuerySql = "select * from address where toponym like  ";
	/**
	 * 根据key来查询（key为多个）
	 */
	private String keysQuerySql = "select * from address where belongkey in ";

	private CityQuery() {
	}

	/**
	 * 懒汉式单例，延迟加载
	 * 
	 * @return
	 */
	public static synchronized CityQuery getInstance() {
		if (instance == null) {
			instance = new CityQuery();
		}
		return instance;
	}

	/**
	 * 打开DB
	 */
	public void openDatabase(Context context) {
		if (database == null) {
			database = SQLiteDatabase.openDatabase("/data/data/"
					+ context.getPackageName() + "/databases/my_city.db", null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}

	/**
	 * 查询第一层数据
	 * 
	 * @return
	 */
	public ArrayList<CityItem> queryTopLevelCities() {
		ArrayList<CityItem> list = new ArrayList<CityItem>();
		if (database != null) {
			// Top-level rows are the ones whose belongkey is "0".
			Cursor cr = database.rawQuery(keyQuerySql, new String[] { "0"});
			while (cr.moveToNext()) {
				CityItem cit = new CityItem();
				cit.setName(cr.getString(cr.getColumnIndex("toponym")));
				cit.setKey(cr.getString(cr.getColumnIndex("addkey")));
				list.add(cit);
			}
			cr.close();
		}
		return list;
	}

	/**
	 * 根据父的Item来查询所有的子数据
	 * 
	 * @return
	 */
	public ArrayList<CityItem> queryChildCities(CityItem item) {
		ArrayList<CityItem> list = new ArrayList<CityItem>();
		if (database != null) {
			// item must be non-null; its children are the rows whose belongkey equals its key.
			Cursor cr = database.rawQuery(keyQuerySql,
					new String[] { item.getKey() });
			while (cr.moveToNext()) {
				CityItem cit = new CityItem();
				cit.setName(cr.getString(cr.getColumnIndex("toponym")));
				cit.setKey(cr.getString(cr.getColumnIndex("addkey")));
				list.add(cit);
			}
			cr.close();
		}
		return list;
	}

	/**
	 * 搜索 两步
	 * 
	 * @param srcCityName
	 * @param searchName
	 * @return
	 */
	public ArrayList<CityItem> searchCities(String srcCityName, String searchName) {
		ArrayList<CityItem> list = new ArrayList<CityItem>();
		if (database != null) {
			// Step one finds every row whose toponym contains searchName anywhere. Their keys are
			// collected only to drive step two and are not added to the result.
			Cursor cr = database.rawQuery(toponymQuerySql + "?", new String[] { "%" + searchName + "%" });
			StringBuilder keysBuilder = new StringBuilder();
			while (cr.moveToNext()) {
				CityItem cit = new CityItem();
				cit.setName(cr.getString(cr.getColumnIndex("toponym")));
				cit.setKey(cr.getString(cr.getColumnIndex("addkey")));
				// Quotes and comma-joins the keys; for keys k1 and k2 this builds "k1","k2", and
				// the trailing comma is cut off below to form the IN list.
				keysBuilder.append("\"").append(cit.getKey()).append("\"").append(",");
			} 
			cr.close();
			String keysStr = null;
			int buiderlength = keysBuilder.length();			
			// With no matches keysStr stays null, so step two is skipped and an empty list is
			// returned.
			if (buiderlength > 0) {
				keysStr = keysBuilder.substring(0, buiderlength-1);
			}
			YDLog.i(TAG, keysStr);
			if (keysStr != null) {
				// Step two returns rows whose parent is one of the matched places and whose own
				// name starts with srcCityName.
				cr = database.rawQuery(keysQuerySql + " ("
						+ keysStr + ") and toponym like ?", new String[] { srcCityName + "%" });
				YDLog.i(TAG, "querycitysql:" + keysQuerySql + " ("
						+ keysStr + ") and toponym like '" + srcCityName + "%'");
				while (cr.moveToNext()) {
					CityItem cit = new CityItem();
					cit.setName(cr.getString(cr.getColumnIndex("toponym")));
					cit.setKey(cr.getString(cr.getColumnIndex("addkey")));
					list.add(cit);
				}
				cr.close();
			}
		}
		return list;
	}

}
