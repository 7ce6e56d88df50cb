/*
 * Serializable bean for one thread entry in the board, own-thread, favourite and activity lists.
 * Each list fills only its own fields, and every value is the raw String that was set.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 主题列表项（版块帖子、我的帖子、收藏、动态）；列表第0项带分页信息
 */
public class ThreadItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String tid;
	private String fid;
	/**
	 * favId, id and tid are independent fields, and none is derived from another.
	 */
	private String favId;
	private String title;
	private String author;
	private String replyCount;
	/**
	 * replyInfo and replyCount are stored separately; neither is computed from the other.
	 */
	private String replyInfo;
	private String time;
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

	public String getTid()
	{
		return tid;
	}

	public void setTid(String tid)
	{
		this.tid = tid;
	}

	public String getFid()
	{
		return fid;
	}

	public void setFid(String fid)
	{
		this.fid = fid;
	}

	public String getFavId()
	{
		return favId;
	}

	public void setFavId(String favId)
	{
		this.favId = favId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getReplyCount()
	{
		return replyCount;
	}

	public void setReplyCount(String replyCount)
	{
		this.replyCount = replyCount;
	}

	public String getReplyInfo()
	{
		return replyInfo;
	}

	public void setReplyInfo(String replyInfo)
	{
		this.replyInfo = replyInfo;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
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

	/** 同 totalCount */
	public String getTotal()
	{
		return totalCount;
	}

	/**
	 * Also writes totalCount, so getTotal, getTotalCount, setTotal and setTotalCount all read or
	 * change one value. The last setter called wins.
	 */
	public void setTotal(String totalCount)
	{
		this.totalCount = totalCount;
	}
}
