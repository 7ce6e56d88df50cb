/*
 * Abstract dialog that inflates photo_choice_dialog and routes its three buttons through onClick.
 * The gallery and camera buttons call the subclass's pickFromGallery and takePhoto, and any other
 * click dismisses the dialog.
 */
package com.zenvivel.image.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvivel.android.R;

/**
 * 选择图片来源的对话框：相册、拍照、取消；子类实现前两项
 */
public abstract class PhotoChoiceDialog extends Dialog implements View.OnClickListener
{
	public PhotoChoiceDialog(Context context)
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_choice_dialog);
		findViewById(R.id.photo_gallery).setOnClickListener(this);
		findViewById(R.id.photo_camera).setOnClickListener(this);
		findViewById(R.id.photo_cancel).setOnClickListener(this);
	}

	/** 从相册选择 */
	public abstract void pickFromGallery();

	/** 拍照 */
	public abstract void takePhoto();

	@Override
	public void onClick(View v)
	{
		// Only the last branch dismisses. After pickFromGallery or takePhoto the dialog stays open
		// unless the subclass closes it.
		if (v.getId() == R.id.photo_gallery)
		{
			pickFromGallery();
		}
		else if (v.getId() == R.id.photo_camera)
		{
			takePhoto();
		}
		else
		{
			dismiss();
		}
	}
}
