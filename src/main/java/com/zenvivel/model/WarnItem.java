/*
 * Subclass of ThreadItem2 that adds tid, total and pageSize. It inherits Serializable from its
 * parent, and its own serialVersionUID is independent of the parent's. total has no alias getter
 * the way ThreadItem's totalCount does.
 */
package com.zenvivel.model;

/**
 * 提醒列表项；与 ThreadItem2 同一列表，列表第0项带分页信息
 */
public class WarnItem extends ThreadItem2
{
	private static final long serialVersionUID = 1L;

	private String tid;
	private String total;
	private String pageSize;

	public String getTid()
	{
		return tid;
	}

	public void setTid(String tid)
	{
		this.tid = tid;
	}

	public String getTotal()
	{
		return total;
	}

	public void setTotal(String total)
	{
		this.total = total;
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
