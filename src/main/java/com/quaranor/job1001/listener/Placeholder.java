/*
 * Empty public class with no fields or methods.
 */
package com.quaranor.job1001.listener;

public class Placeholder {

}
