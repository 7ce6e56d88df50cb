/*
 * Serializable bean that serves both as one private message and as the session arguments handed to
 * the chat screen. An instance may therefore have only the message fields or only the session
 * fields filled. All values are raw Strings, null until set.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 私信消息；也作为聊天会话参数传给聊天页面；列表第0项带分页信息
 */
public class ChatMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * senderId, content, msgType and timestamp describe a single message.
	 */
	private String senderId;
	private String content;
	private String msgType;
	private String timestamp;
	/**
	 * lastId, totalCount and pageSize are the paging fields. They are plain Strings, so callers
	 * must parse them and handle null or non-numeric text.
	 */
	private String lastId;
	private String totalCount;
	private String pageSize;
	/**
	 * type, userName, userId, myUid, sessionKey and dialogTitle are the session fields. userId and
	 * myUid are independent values, and none of them is derived from another.
	 */
	private String type;
	private String userName;
	private String userId;
	private String myUid;
	private String sessionKey;
	private String dialogTitle;

	public String getSenderId()
	{
		return senderId;
	}

	public void setSenderId(String senderId)
	{
		this.senderId = senderId;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getMsgType()
	{
		return msgType;
	}

	public void setMsgType(String msgType)
	{
		this.msgType = msgType;
	}

	public String getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getLastId()
	{
		return lastId;
	}

	public void setLastId(String lastId)
	{
		this.lastId = lastId;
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

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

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

	public String getMyUid()
	{
		return myUid;
	}

	public void setMyUid(String myUid)
	{
		this.myUid = myUid;
	}

	public String getSessionKey()
	{
		return sessionKey;
	}

	public void setSessionKey(String sessionKey)
	{
		this.sessionKey = sessionKey;
	}

	public String getDialogTitle()
	{
		return dialogTitle;
	}

	public void setDialogTitle(String dialogTitle)
	{
		this.dialogTitle = dialogTitle;
	}
}
