/*
 * Crops the image named by the "path" extra to its largest centered square and scales it to SIZE
 * by SIZE pixels for the preview. On OK it writes the square as a quality-90 JPEG to a fixed cache
 * file and returns that file's absolute path under "path" with RESULT_OK. Cancel, a failed write
 * or an undecodable source all finish without a result.
 */
package com.zenvivel.image.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvivel.android.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪头像：取 "path" 图片中间的正方形，缩到 SIZE，确定后存成 JPEG，返回其 "path"
 */
public class CropImageActivity extends Activity implements View.OnClickListener
{
	static final int SIZE = 200;

	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (source == null)
		{
			Toast.makeText(this, R.string.crop_failed, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Example: an 800 by 600 source gives side 600 and offsets (100, 0), so 100 pixels are
		// dropped from the left and right edges.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		cropped = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		((ImageView) findViewById(R.id.crop_preview)).setImageBitmap(cropped);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.crop_ok)
		{
			try
			{
				// The name is fixed, so each confirmed crop overwrites the previous file.
				File file = new File(getCacheDir(), "crop_avatar.jpg");
				FileOutputStream out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
			}
			catch (Exception e)
			{
				Toast.makeText(this, R.string.crop_failed, Toast.LENGTH_SHORT).show();
			}
		}
		// Reached for OK and cancel alike. When the write throws, no result is set, so the caller
		// receives the default canceled result.
		finish();
	}
}
