/*
 * Provides the two avatar sources for the own-home photo dialog. Each one closes the dialog, then
 * starts an activity for result on the listener's activity: request code 5 for the gallery and 6
 * for the camera.
 */
package com.zenvivel.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenvivel.image.helper.PhotoChoiceDialog;

import java.io.File;
import java.util.Date;

class TabMyHomeImagePickerDialog extends PhotoChoiceDialog {
	
	final TabMyHomeClickListener clickListener;

	TabMyHomeImagePickerDialog(TabMyHomeClickListener clickListener, Context context) {
		super(context);
		this.clickListener = clickListener;
	}

	@Override
	public void pickFromGallery() {

		this.dismiss();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		clickListener.activity.startActivityForResult(intent, 5);
	}

	@Override
	public void takePhoto() {

		this.dismiss();
		// Without mounted external storage, the camera is not launched and nothing is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				TabMyHomeActivity.photoFileName = "";
				// The name is the current time in milliseconds plus ".png", so 123456 ms gives
				// 123456.png, and it is kept in the static photoFileName.
				TabMyHomeActivity.photoFileName = new StringBuilder().append(new Date().getTime())
				.append(".png").toString();
				File screenshotDir = TabMyHomeActivity.screenshotDir;
				if (!screenshotDir.exists()) {
					screenshotDir.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT asks the camera app to write the full image to that file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(screenshotDir,
								TabMyHomeActivity.photoFileName)));
				clickListener.activity.startActivityForResult(intent, 6);
			} catch (ActivityNotFoundException ex) {

			}
		}
	}

}
