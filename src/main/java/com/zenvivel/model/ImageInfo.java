/*
 * Empty Serializable type with no fields or behaviour of its own.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 图片信息
 */
public class ImageInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
}
