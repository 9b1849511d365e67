/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.synero.module.shareandreport.bean;

public class CollectBean {
}
