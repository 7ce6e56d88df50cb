/*
 * Serializable bean for a forum group holding its own ids, title, type and name, plus its SubForum
 * children. The children sit in an ArrayList of Serializable SubForum beans, so serializing a
 * section carries its whole subtree.
 */
package com.zenvivel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 版块分组，含子版块列表
 */
public class ForumSection implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String fid;
	private String fup;
	private String title;
	private String type;
	private String name;
	private ArrayList<SubForum> subForums;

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

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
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

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this section. It is
	 * null until setSubForums is called.
	 */
	public ArrayList<SubForum> getSubForums()
	{
		return subForums;
	}

	public void setSubForums(ArrayList<SubForum> subForums)
	{
		this.subForums = subForums;
	}
}
