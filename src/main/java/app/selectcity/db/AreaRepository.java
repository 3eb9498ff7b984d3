/*
 * Reads area data from a bundled SQLite file, and recent choices from preferences, and turns the
 * rows into Area objects or CityListEntry lists. openDatabase lazily copies the bundled file into
 * the app's databases directory. It copies the file again when the version table is unreadable or
 * below the expected version. Each query method opens the database through openDatabase and closes
 * it with closeDatabaseQuietly in finally, so every call reopens the file. The database methods
 * synchronize on the class around the shared static database field. The list builders insert a
 * SectionHeader entry whenever the first letter changes and number the sections upward.
 */
package app.selectcity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.selectcity.ExcludedAreaRegistry;
import app.selectcity.model.CityListEntry;
import app.selectcity.model.SectionHeader;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.selectcity.Area;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.AndroidUtils;
import util.AppUtils;
import util.LogUtils;

public class AreaRepository {

	/**
	 * Shared handle. closeDatabase sets it to null, but closeDatabaseQuietly only closes it, so
	 * openDatabase checks isOpen as well as null.
	 */
	public static SQLiteDatabase database;

	/**
	 * Uses no database. Any parse failure gives an empty list instead of an exception.
	 */
	public static List<Area> loadRecentCities(
			boolean includeWholeCountryCity, boolean includeExcluded) {
		String recentCitiesJSON = AppUtils.getPref("__select_city",
				"recent_cities", null);

		List<Area> areas = null;
		try {
			areas = JSON.parseArray(recentCitiesJSON, Area.class);
			// A null parse result, as when nothing is stored, becomes an empty list.
			if (areas == null) {
				areas = new ArrayList<Area>();
			} else {

				// Filtering is skipped entirely when both flags are true.
				if (!includeWholeCountryCity || !includeExcluded) {
					Iterator<Area> it = areas.iterator();
					while (it.hasNext()) {
						Area area = it.next();

						// Because of the else-if, the excluded check runs only for entries that
						// were not already removed as the national entry.
						if (!includeWholeCountryCity
								&& Area.NATIONAL.code.equals(area.code)) {
							it.remove();
						} else if (!includeExcluded) {
							// The registry instance is obtained before its static excludedCodes
							// map is read.
							ExcludedAreaRegistry.getInstance();
							if (ExcludedAreaRegistry.excludedCodes.containsKey(area.code)) {
								it.remove();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// 忽略，保持当前列表为空
			areas = new ArrayList<Area>();
		}
		return areas;
	}

	/**
	 * Lists top-level areas, those with parent_code '000000', grouped by first letter. Sections
	 * are numbered the same way as in loadCityList.
	 */
	public static synchronized List<CityListEntry> loadProvinceList(
			boolean includeWholeCountryCity) {
		List<CityListEntry> items = new ArrayList<CityListEntry>();
		int sectionId = -1;
		if (includeWholeCountryCity) {
			// Mutates the shared Area.NATIONAL so that its name comes from the string resource.
			Area.NATIONAL.name = AppConfig.getContext().getResources()
					.getString(R.string.select_city__whole_country_title);
			items.add(new CityListEntry(new SectionHeader(
					Area.NATIONAL.initial), 0));
			items.add(new CityListEntry(Area.NATIONAL, 0));
			// With the national entry present, the first letter section gets id 1. Without it,
			// sectionId starts at -1, so the first header gets 0.
			sectionId = 0;
		}

		Cursor cursor = null;
		String initial = null;
		try {
			String sql = "select simplename,code,pinyin,firstletter,parent_code,"
					+ "shengzhixia,zhixiashi"
					+ " from t_area where parent_code is '000000' order by firstletter asc";
			cursor = openDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String code = cursor.getString(1);
				Area area = new Area(code, name);
				area.pinyin = cursor.getString(2);
				area.initial = cursor.getString(3);
				area.parentCode = cursor.getString(4);
				area.isHot = cursor.getInt(5) == 1;
				area.hasChildren = cursor.getInt(6) == 1;

				// ORDER BY firstletter keeps equal initials together, so a header is added only at
				// each change. For example, initials A, A, B give header A, two areas, then header
				// B.
				if (!area.initial.equals(initial)) {
					initial = area.initial;
					items.add(new CityListEntry(new SectionHeader(initial),
							++sectionId));
				}
				items.add(new CityListEntry(area, sectionId));
			}
		} catch (Exception e) {
			// A failure partway through the loop is only logged, and the entries read so far are
			// returned.
			LogUtils.debugWithThrowable("Exception", e);
		} finally {
			AndroidUtils.closeQuietly(cursor);
			closeDatabaseQuietly();
		}

		return items;
	}

	/**
	 * 从数据库读取城市列表，按首字母分组，每组前插入一个分组标题。
	 * 
	 * @param includeWholeCountryCity
	 *            是否包含'全国'
	 */
	public static synchronized List<CityListEntry> loadCityList(
			boolean includeWholeCountryCity) {
		List<CityListEntry> items = new ArrayList<CityListEntry>();
		int sectionId = -1;
		if (includeWholeCountryCity) {
			Area.NATIONAL.name = AppConfig.getContext()
					.getResources()
					.getString(
							R.string.select_city__whole_country_title);
			items.add(new CityListEntry(new SectionHeader(
					Area.NATIONAL.initial), 0));
			items.add(new CityListEntry(Area.NATIONAL, 0));
			sectionId = 0;
		}
		Cursor cursor = null;
		String initial = null;
		try {

			String sql = "select simplename,code,pinyin,firstletter,parent_code,"
					+ "shengzhixia,zhixiashi from t_area "
					+ "where type =  'CITY'  or shengzhixia = 1 "
					+ " or zhixiashi = 1" + " order by firstletter asc";
			cursor = openDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String code = cursor.getString(1);
				Area area = new Area(code, name);
				area.pinyin = cursor.getString(2);
				area.initial = cursor.getString(3);
				area.parentCode = cursor.getString(4);
				area.isHot = cursor.getInt(5) == 1;
				// Forced to true for every row here, whereas the other loaders read column 6.
				area.hasChildren = true;
				if (!area.initial.equals(initial)) {
					initial = area.initial;
					items.add(new CityListEntry(new SectionHeader(initial),
							++sectionId));
				}
				items.add(new CityListEntry(area, sectionId));
			}
		} catch (Exception e) {
			LogUtils.debugWithThrowable("Exception", e);
		} finally {
			AndroidUtils.closeQuietly(cursor);
			closeDatabaseQuietly();
		}
		return items;
	}

	/**
	 * 根据区域代码获取区域实体
	 */
	public static synchronized Area findAreaByCode(String code) {
		Area area = null;
		Cursor cursor = null;
		try {
			// A null or empty code skips the query and returns null.
			if (AppUtils.isNotEmptyText(code)) {
				cursor = openDatabase()
						.rawQuery(
								"select simplename,code,pinyin,firstletter,parent_code,"
										+ "shengzhixia,zhixiashi from t_area where code is ?",
								new String[] { code });
				// Only the first matching row is used. Null is returned when no row matches or on
				// error.
				if (cursor.moveToNext()) {
					String name = cursor.getString(0);
					String areaCode = cursor.getString(1);
					area = new Area(areaCode, name);
					area.pinyin = cursor.getString(2);
					area.initial = cursor.getString(3);
					area.parentCode = cursor.getString(4);
					area.isHot = cursor.getInt(5) == 1;
					area.hasChildren = cursor.getInt(6) == 1;
				}
			}
		} catch (Exception e) {
			LogUtils.debugWithThrowable("Exception", e);
		} finally {
			AndroidUtils.closeQuietly(cursor);
			closeDatabaseQuietly();
		}
		return area;
	}

	public static synchronized List<CityListEntry> loadChildAreas(
			String parentCode) {
		List<CityListEntry> results = new ArrayList<CityListEntry>();

		Cursor cursor = null;
		try {
			String sql = "select simplename,code,pinyin,firstletter,parent_code,"
					+ "shengzhixia,zhixiashi" + " from t_area "
					+ "where parent_code is ?";
			cursor = openDatabase().rawQuery(sql, new String[] { parentCode });
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				// Rows named 市辖区 are left out of the children.
				if ("市辖区".equals(name)) {
					continue;
				}
				String code = cursor.getString(1);
				Area area = new Area(code, name);
				area.pinyin = cursor.getString(2);
				area.initial = cursor.getString(3);
				area.parentCode = cursor.getString(4);
				area.isHot = cursor.getInt(5) == 1;
				area.hasChildren = cursor.getInt(6) == 1;
				// Children get section id -1 and no headers. Their order is whatever the query
				// returns, since it has no ORDER BY.
				results.add(new CityListEntry(area, -1));
			}
		} catch (Exception e) {
			LogUtils.debugWithThrowable("Exception", e);
		} finally {
			AndroidUtils.closeQuietly(cursor);
			closeDatabaseQuietly();
		}
		return results;
	}

	public static synchronized SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			File file = new File("/data/data/" + AppConfig.getPackageName()
					+ "/databases/area.data");
			// Copies the file on first use, or when an earlier copy left an empty file.
			if (!file.exists() || file.length() <= 0) {
				copyBundledDatabase(file);
			}
			try {
				database = SQLiteDatabase.openDatabase(file.getPath(), null,
						SQLiteDatabase.OPEN_READWRITE);
				// The version the bundled file is expected to carry. For example, a stored
				// max(version) of 13 triggers a recopy, while 14 or more keeps the file.
				int newestVersion = 14;
				int currentVersion;
				Cursor cursor = database.rawQuery(
						"select max(version) from t_version", null);
				// 没有版本记录或版本较低时都需要重新拷贝
				boolean needCopy = true;
				if (cursor.moveToNext()) {
					currentVersion = cursor.getInt(0);
					if (currentVersion < newestVersion) {
						// 说明DB版本较低，需要使用最新版本覆盖现有DB
						LogUtils.warn("tag", "getAreaDB,find the newer db,"
								+ "must copy....");
					} else {
						needCopy = false;
					}
				}
				cursor.close();
				if (needCopy) {
					database.close();
					copyBundledDatabase(file);
					database = SQLiteDatabase.openDatabase(
							file.getPath(), null,
							SQLiteDatabase.OPEN_READWRITE);
				}
			} catch (Exception e) {
				// Any failure here, such as a missing t_version table, triggers a recopy. The
				// reopen below is outside the try, so a second failure propagates to the caller,
				// and each caller catches and logs it.
				LogUtils.debugWithThrowable("Exception", e);
				if (database != null) {
					database.close();
				}
				copyBundledDatabase(file);
				database = SQLiteDatabase.openDatabase(file.getPath(), null,
						SQLiteDatabase.OPEN_READWRITE);
			}
		}
		return database;
	}

	/**
	 * Unlike closeDatabaseQuietly, this also clears the field.
	 */
	public static synchronized void closeDatabase() {
		if (database != null && database.isOpen()) {
			AndroidUtils.closeDatabase(database);
			database = null;
		}
	}

	/**
	 * Overwrites the file with the bundled data/db/area.data stream. Errors are logged and
	 * swallowed, so a failed copy only shows up when the file is next opened.
	 */
	public static void copyBundledDatabase(File file) {
		file.getParentFile().mkdirs();
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			inputStream = AndroidUtils.openStream(null, "data/db/area.data");
			outputStream = new FileOutputStream(file);
			AndroidUtils.copyStream(inputStream, outputStream);
		} catch (Exception e) {
			LogUtils.debugWithThrowable("Exception", e);
		} finally {
			AppUtils.closeQuietly(inputStream);
			AppUtils.closeQuietly(outputStream);
		}
	}

	/**
	 * Called in the finally block of each query. It leaves the field set, so whether the next
	 * openDatabase reopens the file, and repeats the version check, depends on isOpen reporting
	 * the closed state.
	 */
	public static synchronized void closeDatabaseQuietly() {

		if (database != null) {
			try {
				AndroidUtils.closeDatabase(database);
			} catch (Exception e) {
				LogUtils.debugWithThrowable("Exception", e);
			}
		}
	}

}
