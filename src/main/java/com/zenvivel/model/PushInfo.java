/*
 * Serializable bean for push switches plus a domain value. Each Off field is a raw String with no
 * encoding checked here, so callers decide which values mean switched off. The four switches are
 * independent, and setting one never touches the others.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 推送设置与域名
 */
public class PushInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String domain;
	private String replyOff;
	private String messageOff;
	private String friendOff;
	private String noticeOff;

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public String getReplyOff()
	{
		return replyOff;
	}

	public void setReplyOff(String replyOff)
	{
		this.replyOff = replyOff;
	}

	public String getMessageOff()
	{
		return messageOff;
	}

	public void setMessageOff(String messageOff)
	{
		this.messageOff = messageOff;
	}

	public String getFriendOff()
	{
		return friendOff;
	}

	public void setFriendOff(String friendOff)
	{
		this.friendOff = friendOff;
	}

	public String getNoticeOff()
	{
		return noticeOff;
	}

	public void setNoticeOff(String noticeOff)
	{
		this.noticeOff = noticeOff;
	}
}
