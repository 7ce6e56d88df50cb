package com.zenvivel.views;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.SmileyData;

/**
 * @ClassName: MyEditText
 */
public class MyEditText extends EditText {
	
	/**
	 * 构造函数
	 * @param context
	 */
	public MyEditText(Context context) {
		super(context);
	}
	
	/**
	 * 功能：构造函数
	 * @param context
	 * @param attrs
	 */
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 主要是覆写粘贴功能
	 * @param id
	 * @return
	 */
	
	public boolean onTextContextMenuItem(int id){
		// The clipboard is read for every menu id. Null clip text becomes an empty string.
		ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence clipText = clip.getText();
		String source = clipText != null ? clipText.toString() : "";
		
		// Only paste is handled here. Every other menu item (cut, copy, select all, ...) goes to
		// super.
		switch(id){
			case android.R.id.paste:
				// Single quotes become double quotes so the src="..." parsing in pasteImage works.
				// Anchor tags are removed but their inner text is kept.
				String s = source.replaceAll("'", "\"").replaceAll("<a\\s.*?href=\"([^\"]+)\"[^>]*>", "").replaceAll("</a>", "");
				
				String[] images = s.split("<img ");
				
				// Image markup takes precedence; emoticon codes are parsed only when no "<img "
				// appears.
				if(images.length > 1){
					for(int i = 0; i < images.length; i++){
						int lastImage = pasteImage(s, "");
						
						if(lastImage > 0){
							// The +2 skips the ">" or "/>" that closes the image just pasted.
							s = s.substring(lastImage +2);
						}
					}
					
					append(s);
					
					break;
				}
				
				String[] emoticons = s.split("\\{\\:");
				
				if(emoticons.length > 1){
					for(int i = 0; i < emoticons.length; i++){
						int lastEmoticon = pasteEmoticon(s, "");
						
						if(lastEmoticon > 0){
							s = s.substring(lastEmoticon +2);
						}
					}
					
					append(s);
					
					break;
				}
				
				append(s);
				break;
			default:
				return super.onTextContextMenuItem(id);
		}
		return true;
	}
	
	/**
	 * 覆写粘贴图片
	 * @param source
	 * @param root
	 * @return
	 */
	public int pasteImage(String source, String root){
		// Appends the text before the first "<img ", then the smiley for its src file. Returns the
		// index two before the ">" that closes that tag (where its "/>" starts), or a negative
		// number if there is no "<img " or no ">".
		int index = -1;
		int end = source.indexOf("<img ");
		if (end > 0) {
			append(source.substring(0, end));
		}

		// When "src=" is absent, indexOf gives -1, so start is 3 and fails the check below.
		int start = source.indexOf("src=") + 4;
		String filename = root;
		
		if(start >= 4){
			end = source.indexOf("\"", start + 1) + 1;
			
			// Strips the quotes: src="a/b.gif" alt, src="a/b.gif"/> and src="a/b.gif"> all give
			// a/b.gif.
			filename = source.substring(start + 1, end - 1);
		}
		
		if (AppUtil.getBabySmileyResId(filename) > 0) {
			String emoticonName = AppUtil.toBabySmileyName(filename);
			
			// The mapped name must contain a dot.
			emoticonName = emoticonName.substring(0, emoticonName.indexOf("."));
			emoticonName = AppUtil.toSmileyCode(emoticonName);
			index = -1;
			
			for(int i = 0; i < SmileyData.smileyCodes.length; i++){
				String code = SmileyData.smileyCodes[i];
				
				if(emoticonName.equalsIgnoreCase(code)){
					index = i;
					break;
				}
			}
			
			// Codes with no matching image are appended as plain text.
			if(index >= 0){
				append(SmileyData.smileyImages[index]);
			} else{
				append(emoticonName);
			}
		}

		end = source.indexOf("<img ");
		
		return end < 0 ? -1 : source.indexOf(">", end) - 1;
	}
	
	/**
	 * 覆写粘贴表情
	 * @param source
	 * @param code
	 * @return
	 */
	public int pasteEmoticon(String source, String code){
		// Appends the text before the first "{:", then the image for that code. Example
		// "hi{:1_2:}x": start 2, end 7, code "{:1_2:}". The caller then keeps "x". Returns 0 when
		// there is no code. A "{:" with no ":}" after it is no code: it stays in the text the caller
		// appends.
		int start = source.indexOf("{:");
		int end = 0;
		
		if(start >= 0 && source.indexOf(":}", start) > 0){
			append(source.substring(0, start));
			
			end = source.indexOf(":}", start);
			code = source.substring(start, end +2);
		}
		
		String[] smileyImages = null;
		int index = -1;
		
		for (int i = 0; i < SmileyData.smileyCodes.length; i++) {
			String smileyCode = SmileyData.smileyCodes[i];

			if (code.equalsIgnoreCase(smileyCode)) {
				smileyImages = SmileyData.smileyImages;
				index = i;
				break;
			}
		}
		
		// Unmatched codes are dropped, not appended as text.
		if (index >= 0) {
			append(smileyImages[index]);
		}

		return end;
	}
}
