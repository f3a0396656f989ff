/*
 * Builds a cache tag by prefixing the given class's simple name.
 */
package com.quaranor.application;

public class CacheKeys {
	public static String buildTag(Class class_) {
		return "eg_job1001_" + class_.getSimpleName();
	}
}
