/*
 * LRU memory cache for DataCache's strings, charging each entry its value's size in whole
 * kilobytes, at least one: 3000 bytes counts 2, 500 counts 1.
 */
package com.quaranor.cache;

import android.support.v4.util.LruCache;

class MemoryCache extends LruCache{

	final DataCache dataCache;

	MemoryCache(DataCache dataCache,int size){
		super(size);
		this.dataCache = dataCache;
	}

	@Override
	protected int sizeOf(Object key,Object data){
		return entrySize((String)key,(String)data);
	}

	protected int entrySize(String key,String data){
		final int bitmapSize = String.valueOf(data).getBytes().length / 1024;
		return bitmapSize == 0 ? 1 : bitmapSize;
	}
}
