/*
 * Serializable bean for one entry in the mention friend picker: name, id, paging Strings and the
 * public checked flag. Nothing limits checked to 0 or 1, and it is serialized along with the other
 * fields.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 好友（@好友选择列表）；列表第0项带分页信息
 */
public class Friend implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 选中为1，未选为0 */
	public int checked;

	private String userName;
	private String userId;
	private String totalCount;
	private String pageSize;

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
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
