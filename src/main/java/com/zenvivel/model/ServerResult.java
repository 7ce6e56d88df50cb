/*
 * Generic Serializable server operation result with status, message and a data payload, all raw
 * Strings. data is not parsed here, so callers interpret it for each request.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 服务器操作结果
 */
public class ServerResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String status;
	private String message;
	private String data;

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

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}
}
