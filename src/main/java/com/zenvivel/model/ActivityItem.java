/*
 * Serializable bean for one notice, welfare or event list entry. Every field, counts and flags
 * included, is a String kept exactly as set, with no parsing or checks, and each stays null until
 * it is set.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 公告、福利、活动列表项
 */
public class ActivityItem implements Serializable
{
	/**
	 * Fixed at 1L. Changing it makes previously serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String tid;
	private String welfareId;
	private String title;
	private String content;
	private String time;
	private String timeLabel;
	private String number;
	/**
	 * applyCount, applyFlag and apply are three independent fields. Setting one never updates the
	 * others, so callers keep them consistent themselves.
	 */
	private String applyCount;
	private String applyFlag;
	private String apply;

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

	public String getWelfareId()
	{
		return welfareId;
	}

	public void setWelfareId(String welfareId)
	{
		this.welfareId = welfareId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getTimeLabel()
	{
		return timeLabel;
	}

	public void setTimeLabel(String timeLabel)
	{
		this.timeLabel = timeLabel;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getApplyCount()
	{
		return applyCount;
	}

	public void setApplyCount(String applyCount)
	{
		this.applyCount = applyCount;
	}

	public String getApplyFlag()
	{
		return applyFlag;
	}

	public void setApplyFlag(String applyFlag)
	{
		this.applyFlag = applyFlag;
	}

	public String getApply()
	{
		return apply;
	}

	public void setApply(String apply)
	{
		this.apply = apply;
	}
}
