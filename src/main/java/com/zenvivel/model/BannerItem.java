/*
 * Serializable bean for one home-page carousel slide: title, image URL, link, and the thread and
 * forum ids, all raw Strings with no checks.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 首页顶部轮播图
 */
public class BannerItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String title;
	private String imageUrl;
	private String link;
	/**
	 * threadId and forumId are kept apart from link. Nothing here ties them together or requires
	 * any of them to be set.
	 */
	private String threadId;
	private String forumId;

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

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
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
}
