/*
 * Serializable result of an event sign-up, also reused to carry a coin amount. status, code,
 * message and money are raw Strings with no parsing.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 活动报名结果，也作为金币信息
 */
public class ApplyResponse implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String status;
	private String message;
	private String code;
	private String money;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getMoney()
	{
		return money;
	}

	public void setMoney(String money)
	{
		this.money = money;
	}

	/** 同 message */
	public String getMessageText()
	{
		return message;
	}

	/**
	 * Writes the same field as setMessage, so whichever of the two is called last wins.
	 */
	public void setMessageText(String message)
	{
		this.message = message;
	}
}
