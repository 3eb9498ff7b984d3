package cache.disk;

import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import app.core.api.cache.CacheResult;
import app.core.base.common.api.cache.CacheStore;
import com.jakewharton.disklrucache.DiskLruCache;
import util.AndroidUtils;
import util.LogUtils;

import util.AppUtils;

/**
 * A {@link CacheStore} implementation that stores the provided
 * {@link CacheResult} in a file using {@link DiskLruCache}.
 *
 */
public class DiskCache implements CacheStore {

	/**
	 * Part of the store's identity passed to DiskLruCache.open together with valueCount and
	 * maxSize; a change only takes effect on the next initCache.
	 */
	public int appVersion = 1;//缓存版本
	/**
	 * One value per entry, which is why save writes only to stream index 0.
	 */
	public int valueCount = 1;//返回参数个数
	/**
	 * 1024 * 1024 * 32 = 33,554,432 bytes, so 32 MiB.
	 */
	public long maxSize = 1024 * 1024 * 32; //缓存最大字节数
	public String directory;
	public DiskLruCache cache;

	public DiskCache() {}

	/**
	 * 加入缓存
	 * 
	 * @param result
	 */
	public synchronized void save(String key, CacheResult result) {
		ensureOpen();
		// ensureOpen logs and swallows open failures, so the cache can still be null here; the
		// entry is then not stored.
		if (cache == null) {
			return;
		}
			
		DiskLruCache.Editor editor = null;
		OutputStream output = null;
		ByteArrayInputStream input = null;
		try {
			editor = cache.edit(key);
			if (editor == null) {
				return;
			}
			output = editor.newOutputStream(0);
			
			// Stored layout is one JSON object with apiResponse, cacheTime (taken from expireTime)
			// and checkTime; changing these keys changes the file format.
			JSONObject entryJson = result.response.getJsonObject();
			JSONObject json = new JSONObject();
			json.put("apiResponse", entryJson);
			json.put("cacheTime", result.expireTime);//过期时间
			json.put("checkTime", result.checkTime);//更新时间
			String responseText = json.toJSONString();
			input = new ByteArrayInputStream(responseText.getBytes("utf-8"));
			AndroidUtils.copyStream(input, output);
			
			// Reached only after the whole text is copied; an IOException skips the commit.
			editor.commit();
		} catch (IOException e) {
			LogUtils.debugWithThrowable("默认替换", e);
		} finally {
			AppUtils.closeQuietly(output);
			AppUtils.closeQuietly(input);
		}

	}

	public final void initCache() throws IOException {
		// Falls back to the app cache directory only when none was set and a context exists;
		// otherwise the next check throws.
		if (AppUtils.isEmptyText(directory) && AppConfig.getContext() != null) {
			directory = AppConfig.getContext().getCacheDir().getAbsolutePath();
		}
		if (AppUtils.isEmptyText(directory)) {
			throw new IllegalArgumentException("缓存目录不能为空");	
		}
		String path;
		// Drops one trailing slash, so "/data/cache/" opens "/data/cache"; the field itself keeps
		// the slash.
		if (directory.endsWith("/")) {
			path = directory.substring(0, directory.length() - 1);
		} else {
			path = directory;
		}
		File directory = new File(path);
		cache = DiskLruCache.open(directory, appVersion, valueCount, maxSize);
	}
	
	/**
	 * 根据 KEY 删除缓存
	 * @param key
	 */
	public synchronized void remove(String key) {
		ensureOpen();
		// As in save, a store that failed to open leaves cache null; nothing is removed then.
		if (cache == null) {
			return;
		}
		try {
			cache.remove(key);
		} catch (IOException e) {
			LogUtils.debugWithThrowable("默认替换", e);
		}
	}

	/**
	 * 确认使用的 {@link DiskLruCache} 是否是打开的
	 */
	public final void ensureOpen() {
		// Reopens when the store was never opened and also after it was closed.
		if (cache == null || cache.isClosed()) {
			try {
				initCache();
			} catch (IOException e) {
				LogUtils.debugWithThrowable("默认替换", e);
			}
		}
	}
}
