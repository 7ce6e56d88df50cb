/*
 * Holds only the InsertCallback interface and has no state or behaviour of its own.
 */
package com.zenvivel.views;

/**
 * 插入内容的弹出框；发帖页用 InsertCallback 接收要插入的内容
 */
public class InsertPopup
{
	public interface InsertCallback
	{
		void onInsert(String prefix, String target);
	}
}
