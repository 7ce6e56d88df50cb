/*
 * Encodes data for transport: a string as an MD5 hex digest, and a Bitmap as Base64 of its
 * quality-100 JPEG bytes.
 */
package com.zenvivel.common;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 所有編碼元素，如加密字類
 */
public class CodecUtil
{
	/**
	 * md5加密，返回十六进制字符串
	 */
	public static String md5Hex(String text)
	{
		MessageDigest mDigest = null;

		try
		{
			mDigest = MessageDigest.getInstance("MD5");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}

		char[] textArr = text.toCharArray();

		byte[] textBy = new byte[textArr.length];

		// Each char is cast to byte, keeping only its low 8 bits, so the digest equals that of the
		// UTF-8 bytes only for ASCII text.
		for (int i = 0; i < textArr.length; i++)
		{
			textBy[i] = (byte) textArr[i];
		}

		byte[] md5Value = mDigest.digest(textBy);

		StringBuffer strBuf = new StringBuffer();

		for (int i = 0; i < md5Value.length; i++)
		{
			int value = md5Value[i] & 0xff;

			// Masking makes each byte 0 to 255, and values below 16 get a leading zero, so the
			// digest text is 32 hex characters.
			if (value < 16)
			{
				strBuf.append("0");
			}

			strBuf.append(Integer.toHexString(value));
		}

		return strBuf.toString();
	}

	/**
	 * 将bitmap压缩为JPEG并转换为Base64字符串，之后回收bitmap
	 */
	public static String bitmapToBase64(Bitmap bitmap)
	{
		String result = null;

		ByteArrayOutputStream baos = null;

		try
		{
			if (bitmap != null)
			{
				baos = new ByteArrayOutputStream();

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();

				baos.close();

				byte[] bitmapBytes = baos.toByteArray();

				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (baos != null)
				{
					baos.flush();

					baos.close();
				}

				// The bitmap is recycled even on success, so callers must not draw it afterwards.
				// A null bitmap returns null.
				if (bitmap != null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return result;
	}
}
