/*
 * Serializable bean for one reply in a reply list, carrying ids, author, text and post time, plus
 * totalCount and pageSize for paging. All fields are raw Strings left null until set.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 回复列表项
 */
public class CommentItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * id, pid and uid are three independent values. Nothing here checks that they are set or
	 * consistent with each other.
	 */
	private String id;
	private String pid;
	private String uid;
	private String authorName;
	private String message;
	private String postTime;
	/**
	 * The paging values are Strings, so callers parse them and must cope with null or non-numeric
	 * text.
	 */
	private String totalCount;
	private String pageSize;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getPid()
	{
		return pid;
	}

	public void setPid(String pid)
	{
		this.pid = pid;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getAuthorName()
	{
		return authorName;
	}

	public void setAuthorName(String authorName)
	{
		this.authorName = authorName;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getPostTime()
	{
		return postTime;
	}

	public void setPostTime(String postTime)
	{
		this.postTime = postTime;
	}

	public String getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(String totalCount)
	{
		this.totalCount = totalCount;
	}

	public String getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(String pageSize)
	{
		this.pageSize = pageSize;
	}
}
