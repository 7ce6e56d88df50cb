/*
 * Serializable bean for the visible part of a reminder list entry: title, thread id, index, reply
 * time, kind and read flag. WarnItem extends it with paging fields, so a list typed on this class
 * can hold both.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 提醒列表项（显示部分）
 */
public class ThreadItem2 implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String title;
	private String threadId;
	private String indexNum;
	private String replyTime;
	private String kind;
	/**
	 * readFlag is a raw String, and no values for read or unread are defined here.
	 */
	private String readFlag;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getThreadId()
	{
		return threadId;
	}

	public void setThreadId(String threadId)
	{
		this.threadId = threadId;
	}

	public String getIndexNum()
	{
		return indexNum;
	}

	public void setIndexNum(String indexNum)
	{
		this.indexNum = indexNum;
	}

	public String getReplyTime()
	{
		return replyTime;
	}

	public void setReplyTime(String replyTime)
	{
		this.replyTime = replyTime;
	}

	public String getKind()
	{
		return kind;
	}

	public void setKind(String kind)
	{
		this.kind = kind;
	}

	public String getReadFlag()
	{
		return readFlag;
	}

	public void setReadFlag(String readFlag)
	{
		this.readFlag = readFlag;
	}
}
