/*
 * Serializable root for beans, with a fixed serialVersionUID.
 */
package com.synero.module.framework.bean;

import java.io.Serializable;

public class BaseBean implements Serializable
{
	private static final long serialVersionUID = -2822502891886265912L;
	
}
