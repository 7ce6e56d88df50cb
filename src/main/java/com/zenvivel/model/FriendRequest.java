/*
 * Serializable bean used both for a friend-request list entry and for the result of a friend
 * action. An instance may carry either uid, userId and name, or status, message and data.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 好友请求列表项，也作为好友操作的结果
 */
public class FriendRequest implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * uid and userId are independent fields; nothing copies one into the other.
	 */
	private String uid;
	private String userId;
	private String name;
	private String status;
	private String message;
	private String data;

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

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
