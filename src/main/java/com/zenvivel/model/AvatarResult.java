/*
 * Serializable result of an avatar upload, holding the server's status and message as raw Strings
 * that stay null until set.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 上传头像结果
 */
public class AvatarResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String status;
	private String message;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
