/*
 * Serializable bean for one entry in the recommended, latest or picture post lists. Each list
 * fills only the fields it needs, so any getter may return null. Every value, counts and flags
 * included, is kept as the raw String that was set.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 帖子列表项（首页推荐、最新帖、图片帖）；列表第0项带分页信息
 */
public class ForumPostSummary implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * id, tid and threadId are three separate fields, and none is derived from another. Code
	 * reading a post id must use the one its list fills.
	 */
	private String id;
	private String tid;
	private String threadId;
	private String forumId;
	private String title;
	/**
	 * imageUrl holds one value and imageUrls another. Nothing here splits imageUrls or keeps it in
	 * step with imageUrl.
	 */
	private String imageUrl;
	private String imageUrls;
	private String indexNum;
	private String num;
	/**
	 * time and date are stored independently, with no formatting or conversion.
	 */
	private String time;
	private String date;
	private String authorName;
	private String uid;
	/**
	 * replyCount, likeCount and likedFlag are independent Strings. Changing likedFlag leaves
	 * likeCount as it was.
	 */
	private String replyCount;
	private String likeCount;
	private String likedFlag;
	/**
	 * These are Strings, so parse them before doing any arithmetic, and allow for null on items
	 * that carry no paging data.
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

	public String getTid()
	{
		return tid;
	}

	public void setTid(String tid)
	{
		this.tid = tid;
	}

	public String getThreadId()
	{
		return threadId;
	}

	public void setThreadId(String threadId)
	{
		this.threadId = threadId;
	}

	public String getForumId()
	{
		return forumId;
	}

	public void setForumId(String forumId)
	{
		this.forumId = forumId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getImageUrls()
	{
		return imageUrls;
	}

	public void setImageUrls(String imageUrls)
	{
		this.imageUrls = imageUrls;
	}

	public String getIndexNum()
	{
		return indexNum;
	}

	public void setIndexNum(String indexNum)
	{
		this.indexNum = indexNum;
	}

	public String getNum()
	{
		return num;
	}

	public void setNum(String num)
	{
		this.num = num;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getAuthorName()
	{
		return authorName;
	}

	public void setAuthorName(String authorName)
	{
		this.authorName = authorName;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getReplyCount()
	{
		return replyCount;
	}

	public void setReplyCount(String replyCount)
	{
		this.replyCount = replyCount;
	}

	public String getLikeCount()
	{
		return likeCount;
	}

	public void setLikeCount(String likeCount)
	{
		this.likeCount = likeCount;
	}

	public String getLikedFlag()
	{
		return likedFlag;
	}

	public void setLikedFlag(String likedFlag)
	{
		this.likedFlag = likedFlag;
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
