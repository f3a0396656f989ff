/*
 * Two-level string cache. put hashes each key with MD5 and stores the value in an in-memory LRU
 * cache sized in kilobytes. Under a shared lock, it also writes the value once to a SyncSession
 * disk store, opened in the directory named by CacheConfig. getFromDiskCache blocks on that lock
 * until initDiskCache has finished at least once, so disk reads need initDiskOnCreate set or an
 * explicit initDiskCache call first. clearCache empties both levels and reopens the disk store.
 */
package com.quaranor.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DataCache{

	/**
	 * Kept after construction: initDiskCache reads the directory, size and expiry from it each
	 * time it opens a store, and clears cacheDir when opening fails.
	 */
	private CacheConfig config;
	/**
	 * Null when memCacheEnabled is false, so every memory access checks it first.
	 */
	private LruCache memoryCache;
	/**
	 * Null until initDiskCache opens it, and again after closeDiskCache or a failed open; every
	 * access holds lock.
	 */
	private SyncSession diskCache; // 数据版，而非图片版
	/**
	 * Guards diskCache and initializing, and is the monitor readers wait on and initDiskCache
	 * notifies.
	 */
	private final Object lock = new Object();
	/**
	 * Starts true so disk reads wait for the first initDiskCache; clearCache raises it again while
	 * it rebuilds the store.
	 */
	private boolean initializing = true;

	public DataCache(CacheConfig cacheConfig){
		applyConfig(cacheConfig);
	}

	/**
	 * Memory settings are read only here, while the disk store opens here only if initDiskOnCreate
	 * is set; otherwise initDiskCache must be called before getFromDiskCache can return.
	 */
	@SuppressWarnings("unchecked")
	private void applyConfig(CacheConfig cacheConfig){
		
		config = cacheConfig;
		if(config.memCacheEnabled){
			Log.d("DataCache","Memory cache created (size = " + config.memCacheSize + ")");
			memoryCache =  new MemoryCache(this, config.memCacheSize);
		}
		 
		if(cacheConfig.initDiskOnCreate){
			initDiskCache();
		}
	}

	/**
	 * Looks up the instance under the service name "com.quaranor.util.DataCache", first on the given
	 * context and then on its application context. Throws if neither has one.
	 */
	public static DataCache fromContext(Context context){
		DataCache dataCache = (DataCache) context.getSystemService("com.quaranor.util.DataCache");
		if (dataCache == null){
			//Activity和Service中的getApplicationContext()
			dataCache = (DataCache) context.getApplicationContext().getSystemService("com.quaranor.util.DataCache");
		}
		if(dataCache == null){
			throw new IllegalStateException("ImageLoader not available");
		}
		return dataCache;  
	}
	
	public void initDiskCache(){
		
		synchronized(lock){
			// Reopens only when there is no store or it was closed, so repeated calls leave an
			// open store in place.
			if(diskCache==null || diskCache.isClosed()){
				File cacheDir = config.cacheDir;
				if(config.diskCacheEnabled && cacheDir!=null){
					if(!cacheDir.exists()){
						cacheDir.mkdirs();
					}
					// Opens only when free space exceeds the configured size: 8 MB free against
					// the default 10,485,760 bytes leaves diskCache null, and disk operations then
					// do nothing.
					if(getAvailableSize(cacheDir)>config.diskCacheSize){
						try{
							diskCache =  SyncSession.open(cacheDir, 1, 1, config.diskCacheSize,config.diskCacheExpiry);
							Log.d("DataCache","Disk cache initialized");
						}catch(IOException e){
							// With cacheDir cleared, every later call skips the open attempt.
							config.cacheDir = null;
							Log.e("DataCache","initDiskCache - " + e);
						}
					}
				}
			}
			// Reached on every path, including disabled or failed opens, so waiting readers always
			// wake and then find diskCache null if nothing opened.
			initializing = false;
			lock.notifyAll();
		}
	}
	
	/**
	 * A null key or value is ignored. Both levels store under the MD5 hex of key, and
	 * getFromDiskCache hashes its argument the same way.
	 */
	public void put(String key, String data){
		
		if(key==null || data==null){
			return;
		}
		key = hashKey(key);
		if(memoryCache != null){
			memoryCache.remove(key);
			memoryCache.put(key, data);
		}
		
		synchronized(lock){
			
			if(diskCache!=null){
				SyncSession.Editor editor = null;
				OutputStream out = null;
				try{
					SyncSession.Snapshot snapshot = diskCache.get(key);
					// Disk entries are written only once: if a snapshot already exists, the new
					// value is not written, and that snapshot's stream is just closed.
					if(snapshot==null){
						editor = diskCache.edit(key);
						// A null editor skips the disk write silently.
						if(editor!=null){
							out = editor.newOutputStream(0);
							// Encoded with the platform default charset, the same one
							// getFromDiskCache decodes with via ByteArrayOutputStream.toString().
							out.write(data.getBytes());
							editor.commit();
							out.close();
						}
					}else{
						snapshot.getInputStream(0).close();
					}
				}catch(IOException e){
					Log.e("DataCache","addHttpDataToCache - " + e);
				}catch(Exception e){
					Log.e("DataCache","addHttpDataToCache - " + e);
				}finally{
					// Closes the stream when write or commit threw before the close above was
					// reached.
					if(out != null){
						try{
							out.close();
						}catch(IOException e){
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null when the memory cache is disabled or holds nothing under exactly this key; the
	 * key is used as given, without hashKey.
	 */
	public String getFromMemoryCache(String key){
		
		String result = null;
		if(memoryCache != null){
			result = (String)memoryCache.get(key);
			if(result!=null){
				Log.d("DataCache","Memory cache hit");
			} else{
				Log.d("DataCache","Memory cache doesn't hit");
			}
		}
		return result;
	}

	public String getFromDiskCache(String key){
		
		String result = null;
		key = hashKey(key);
		synchronized(lock){
			// wait releases lock until initDiskCache notifies; an interrupt is swallowed and the
			// loop waits again.
			while(initializing){
				try{
					lock.wait();
				}catch(InterruptedException e){
				}
			}
			if(diskCache != null){
				InputStream is = null;
				ByteArrayOutputStream out = null;
				try{
					SyncSession.Snapshot snapshot = diskCache.get(key);
					if(snapshot!=null){
						Log.d("DataCache","Disk cache hit");
						is = snapshot.getInputStream(0);
						if(is==null){
							Log.d("DataCache","Disk cache doesn't hit");
						}else{
							out = new ByteArrayOutputStream();
							int b;
							// Copies value index 0, the single value put writes, byte by byte.
							while((b=is.read()) != -1){
								out.write(b);
							}
							result =out.toString();
						}
					}
				}catch(IOException e){
					Log.e("DataCache","getObjectFromDiskCache - " + e);
				}finally{
					if(is != null){
						try{
							is.close();
						}catch(IOException e){
						}
					}
					if(out != null){
						try{
							out.close();
						}catch(IOException e){
							e.printStackTrace();
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * Memory is cleared first without the lock. The disk part runs only for an open store, and the
	 * nested initDiskCache can take lock again because Java monitors are reentrant.
	 */
	public void clearCache(){
		
		if(memoryCache != null){
			memoryCache.evictAll();
			Log.d("DataCache","Memory cache cleared");
		}
		synchronized(lock){
			if(diskCache != null && !diskCache.isClosed()){
				initializing=true;
				try{
					diskCache.delete();
					Log.d("DataCache","Disk cache cleared");
				}catch(IOException e){
					Log.e("DataCache","clearCache - " + e);
				}
				// With diskCache null, initDiskCache opens a fresh store in the same directory and
				// clears initializing.
				diskCache = null;
				initDiskCache();
			}
		}
	}

	public void flush(){
		
		synchronized(lock){
			if(diskCache != null){
				try{
					diskCache.flush();
					Log.d("DataCache","Disk cache flushed");
				}catch(IOException e){
					Log.e("DataCache","flush - " + e);
				}
			}
		}
	}

	/**
	 * diskCache is nulled only after a successful close; if close throws, the field keeps the old
	 * instance.
	 */
	public void closeDiskCache(){
		
		synchronized(lock){
			if(diskCache != null){
				try{
					if(!diskCache.isClosed()){
						diskCache.close();
						diskCache = null;
						Log.d("DataCache","Disk cache closed");
					}
				}catch(IOException e){
					Log.e("DataCache","close - " + e);
				}
			}
		}
	}

	/**
	 * Uses the external cache directory when external storage is mounted, else the app's internal
	 * cache directory, then appends fileName.
	 */
	public static File getDiskCacheFile(Context context,String fileName){
		
		String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? getDiskCacheDir(context).getPath() : context.getCacheDir().getPath();
		return new File(path + File.separator + fileName);
	}
	
	/**
	 * Returns MD5 of the key's bytes as 32 lowercase hex characters, falling back to
	 * String.hashCode in decimal (possibly negative) if MD5 is unavailable; a null key throws
	 * NullPointerException.
	 */
	public static String hashKey(String key){
		
		String cacheKey = null;
		try{
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		}catch(NoSuchAlgorithmException e){
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	private static String bytesToHexString(byte[] bytes){
		
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < bytes.length; i++){
			// Masking turns the signed byte into 0–255: byte -1 becomes 255, giving "ff". A value
			// of 10 gives "a", padded to "0a", so each byte takes two characters.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if(hex.length() == 1){
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public static File getDiskCacheDir(Context context){
		
		File cacheDir = null;
		if(SdkVersion.isSdkAtLeast8()){
			cacheDir = context.getExternalCacheDir();
		}else{
			// When the SDK check fails, builds the per-package external cache path by hand.
			String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
			cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
		}
		return cacheDir;
	}

	public static long getAvailableSize(File path){
		
		StatFs stats = new StatFs(path.getPath());
		// Casting before multiplying keeps the product in long: 4096-byte blocks times 1,000,000
		// free blocks is 4,096,000,000, past int range.
		return (long) stats.getBlockSize() * stats.getAvailableBlocks();
	}

	/**
	 * Public mutable settings whose constructor sets only cacheDir; change fields before handing
	 * the config to DataCache.
	 */
	public static class CacheConfig{
		
		/**
		 * Passed unchanged to SyncSession.open as its last argument; 1000 * 60 * 20 is 1,200,000.
		 */
		public int diskCacheExpiry = 1000 * 60 * 20;
		//单位：k
		public int memCacheSize = 1024 * 5;
		//单位：字节
		public int diskCacheSize = 1024 * 1024 * 10;
		public boolean memCacheEnabled = true;
		public boolean diskCacheEnabled = true;
		public boolean reservedFlag = false;
		/**
		 * When false, the owner must call initDiskCache itself.
		 */
		public boolean initDiskOnCreate = false;
		public File cacheDir;

		public CacheConfig(Context context,String fileName){
			cacheDir = getDiskCacheFile(context,fileName);
		}

		public void setMemCacheSizePercent(float percent){
			// Both bounds are inclusive, so 0.05 and 0.8 are accepted.
			if(percent < 0.05f || percent > 0.8f){
				throw new IllegalArgumentException(
						"setMemCacheSizePercent - percent must "
								+ "be between 0.05 and 0.8 (inclusive)");
			}
			// Converts a heap share into kilobytes, MemoryCache's unit: 0.1 of a 67,108,864-byte
			// limit is 6,710,886.4 bytes, /1024 is 6553.6, rounded to 6554.
			memCacheSize =  Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}

	}
}
