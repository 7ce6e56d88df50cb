/*
 * Serializable holder of unread counts for messages, replies, aite and notices. Every count is a
 * raw String, so callers must parse it and allow for null or non-numeric text before showing it.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 新消息数量
 */
public class NewMessageInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * messageCount, replyCount and aiteCount are stored separately from the newMessageCount,
	 * newReplyCount and newNoticeCount group. No total is computed here.
	 */
	private String messageCount;
	private String replyCount;
	private String aiteCount;
	private String newMessageCount;
	private String newReplyCount;
	private String newNoticeCount;

	public String getMessageCount()
	{
		return messageCount;
	}

	public void setMessageCount(String messageCount)
	{
		this.messageCount = messageCount;
	}

	public String getReplyCount()
	{
		return replyCount;
	}

	public void setReplyCount(String replyCount)
	{
		this.replyCount = replyCount;
	}

	public String getAiteCount()
	{
		return aiteCount;
	}

	public void setAiteCount(String aiteCount)
	{
		this.aiteCount = aiteCount;
	}

	public String getNewMessageCount()
	{
		return newMessageCount;
	}

	public void setNewMessageCount(String newMessageCount)
	{
		this.newMessageCount = newMessageCount;
	}

	public String getNewReplyCount()
	{
		return newReplyCount;
	}

	public void setNewReplyCount(String newReplyCount)
	{
		this.newReplyCount = newReplyCount;
	}

	public String getNewNoticeCount()
	{
		return newNoticeCount;
	}

	public void setNewNoticeCount(String newNoticeCount)
	{
		this.newNoticeCount = newNoticeCount;
	}
}
