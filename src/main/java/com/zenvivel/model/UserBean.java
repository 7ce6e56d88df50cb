/*
 * Serializable bean that carries both a login response and a user profile. One instance may hold
 * only status, message and session after a login, or only profile fields after a profile load.
 * Every field, dates and numbers included, is a raw String with no parsing, validation or
 * defaults, and unset fields are null.
 */
package com.zenvivel.model;

import java.io.Serializable;

/**
 * 用户信息与登录结果
 */
public class UserBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * status and message describe the outcome of a request. On their own they say nothing about
	 * which profile fields were filled.
	 */
	private String status;
	private String message;
	/**
	 * session is stored as given and never checked or cleared here. Serializing this bean writes
	 * it out along with everything else.
	 */
	private String session;
	/**
	 * uid and userId are two independent fields, and setting one leaves the other null. Code
	 * reading an id must use the one its response fills.
	 */
	private String uid;
	private String userId;
	/**
	 * userName and username are separate fields despite their similar names. getUserName and
	 * getUsername return different values, and neither setter updates the other. nickname is a
	 * third, independent name.
	 */
	private String userName;
	private String username;
	private String nickname;
	/**
	 * avatarUrl and faceUrl are likewise independent, and nothing uses one as a fallback for the
	 * other.
	 */
	private String avatarUrl;
	private String faceUrl;
	private String authentication;
	/**
	 * progressMax, grade, money, credits, levelCredits and upgradecredit are numeric-looking
	 * Strings. Any progress computation must parse them and handle null or non-numeric text first.
	 */
	private String progressMax;
	private String grade;
	private String money;
	private String credits;
	private String levelCredits;
	private String upgradecredit;
	private String grouptitle;
	/**
	 * regdate and lastvisit are kept in whatever text form was set, with no date parsing or
	 * time-zone handling.
	 */
	private String regdate;
	private String lastvisit;
	/**
	 * extcredits1 and extcredits2 are stored separately from credits, and no total is formed from
	 * them.
	 */
	private String extcredits1;
	private String extcredits2;
	private String gender;
	/**
	 * birthyear, birthmonth and birthday are three separate Strings. Nothing checks that together
	 * they form a valid date.
	 */
	private String birthyear;
	private String birthmonth;
	private String birthday;
	private String residecity;
	private String signature;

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

	public String getSession()
	{
		return session;
	}

	public void setSession(String session)
	{
		this.session = session;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getAvatarUrl()
	{
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
	}

	public String getFaceUrl()
	{
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl)
	{
		this.faceUrl = faceUrl;
	}

	public String getAuthentication()
	{
		return authentication;
	}

	public void setAuthentication(String authentication)
	{
		this.authentication = authentication;
	}

	public String getProgressMax()
	{
		return progressMax;
	}

	public void setProgressMax(String progressMax)
	{
		this.progressMax = progressMax;
	}

	public String getGrade()
	{
		return grade;
	}

	public void setGrade(String grade)
	{
		this.grade = grade;
	}

	public String getMoney()
	{
		return money;
	}

	public void setMoney(String money)
	{
		this.money = money;
	}

	public String getCredits()
	{
		return credits;
	}

	public void setCredits(String credits)
	{
		this.credits = credits;
	}

	public String getLevelCredits()
	{
		return levelCredits;
	}

	public void setLevelCredits(String levelCredits)
	{
		this.levelCredits = levelCredits;
	}

	public String getUpgradecredit()
	{
		return upgradecredit;
	}

	public void setUpgradecredit(String upgradecredit)
	{
		this.upgradecredit = upgradecredit;
	}

	public String getGrouptitle()
	{
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle)
	{
		this.grouptitle = grouptitle;
	}

	public String getRegdate()
	{
		return regdate;
	}

	public void setRegdate(String regdate)
	{
		this.regdate = regdate;
	}

	public String getLastvisit()
	{
		return lastvisit;
	}

	public void setLastvisit(String lastvisit)
	{
		this.lastvisit = lastvisit;
	}

	public String getExtcredits1()
	{
		return extcredits1;
	}

	public void setExtcredits1(String extcredits1)
	{
		this.extcredits1 = extcredits1;
	}

	public String getExtcredits2()
	{
		return extcredits2;
	}

	public void setExtcredits2(String extcredits2)
	{
		this.extcredits2 = extcredits2;
	}

	public String getGender()
	{
		return gender;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public String getBirthyear()
	{
		return birthyear;
	}

	public void setBirthyear(String birthyear)
	{
		this.birthyear = birthyear;
	}

	public String getBirthmonth()
	{
		return birthmonth;
	}

	public void setBirthmonth(String birthmonth)
	{
		this.birthmonth = birthmonth;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public String getResidecity()
	{
		return residecity;
	}

	public void setResidecity(String residecity)
	{
		this.residecity = residecity;
	}

	public String getSignature()
	{
		return signature;
	}

	public void setSignature(String signature)
	{
		this.signature = signature;
	}
}
