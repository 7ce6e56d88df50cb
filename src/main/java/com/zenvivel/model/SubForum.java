/*
 * Serializable bean for one child board inside a ForumSection, with ids, type, name, title and
 * today's post count. All of these are raw Strings that stay null until set.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 子版块
 */
public class SubForum implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String fid;
	private String fup;
	private String type;
	private String name;
	private String title;
	/**
	 * todayPosts is text, not a number. Parse it before comparing or summing, and expect null when
	 * it is unset.
	 */
	private String todayPosts;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getFid()
	{
		return fid;
	}

	public void setFid(String fid)
	{
		this.fid = fid;
	}

	public String getFup()
	{
		return fup;
	}

	public void setFup(String fup)
	{
		this.fup = fup;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTodayPosts()
	{
		return todayPosts;
	}

	public void setTodayPosts(String todayPosts)
	{
		this.todayPosts = todayPosts;
	}
}
