/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.synero.module.framework.config.util;

public class BugUtil {

}
