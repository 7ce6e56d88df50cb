/*
 * Uploads a single fixed file from external storage as a multipart/form-data POST while a
 * horizontal progress dialog tracks the percentage sent. onCreate only wires the upload button to
 * UploadClickListener. UploadTask shows the dialog in onPreExecute, streams the file in
 * doInBackground and publishes percentages to the dialog. In onPostExecute it dismisses the dialog
 * and shows a toast if any exception occurred. The task uses its own filePath and uploadUrl
 * fields, not the activity's fields of the same names.
 */
package com.zenvivel.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadfileActivity extends BaseActivity {
	private TextView titleText = null;
	private TextView statusText = null;
	private Button uploadButton = null;

	// 上传文件设置
	private String filePath = "/sdcard/testimg.jpg";
	private String uploadUrl = "http://203.0.113.10/receive_file.php";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.upload_file);
		uploadButton = (Button) findViewById(R.id.upload_button);
		uploadButton.setOnClickListener(new UploadClickListener(this));
	}

	class UploadTask extends AsyncTask {

		private ProgressDialog progressDialog = null;

		HttpURLConnection connection = null;
		DataOutputStream outStream = null;
		DataInputStream inStream = null;

		String filePath = android.os.Environment.getExternalStorageDirectory() + "/testimg.jpg";
		/**
		 * The server base comes from the zenvivel.server system property, with a built-in default
		 * when it is absent.
		 */
		String uploadUrl = System.getProperty("zenvivel.server", "http://203.0.113.10") + "/receive_file.php";

		String lineEnd = "\r\n";
		String twoHyphens = "--";
		/**
		 * Parts open with "--" plus this boundary and the body closes with "--boundary--", which
		 * has to match the boundary in the Content-Type header.
		 */
		String boundary = "*****";

		/**
		 * The file and its length are taken when the task object is built, so percentages are
		 * computed from the size at that moment.
		 */
		File file = new File(filePath);
		long fileLength = file.length();
		/**
		 * Set by uploadFile on any exception; onUploadFinished reads it on the UI thread.
		 */
		boolean failed = false;

		@Override
		protected Object doInBackground(Object... params) {
			return uploadFile(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is always null; the outcome is judged by failed, not by this value.
			onUploadFinished((Void)result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// Values must arrive as an Integer[], which is what uploadFile publishes.
			onProgressValues((Integer[])values);
		}

		@Override
		protected void onPreExecute() {
			// setup the dialog
            progressDialog = new ProgressDialog(UploadfileActivity.this);
            progressDialog.setMessage("正在上传...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.show();			
		}

		protected Void uploadFile(Object... param) {
			FileInputStream fileInputStream = null;
			try {
				long bytesWritten = 0L;
				fileInputStream = new FileInputStream(new File(
						filePath));
				URL url = new URL(uploadUrl);
				connection = (HttpURLConnection) url.openConnection();
				// Chunked streaming with 256 KiB chunks lets the body be sent without first
				// knowing its total length.
				connection.setChunkedStreamingMode(1024 * 256);
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				outStream = new DataOutputStream(connection.getOutputStream());
				// Writes the part header: the boundary line, a Content-Disposition line with field
				// name uploadedfile and the full path as filename, then a blank line.
				outStream.writeBytes(twoHyphens + boundary + lineEnd);
				outStream
						.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
								+ filePath + "\"" + lineEnd);
				outStream.writeBytes(lineEnd);

				// Each pass reads at most 256 KiB, sized by available(); the loop stops once read
				// returns 0 or -1.
				int bufferSize = Math.min(fileInputStream.available(),
						1024 * 256);

				byte[] buffer = new byte[bufferSize];
				int length = fileInputStream.read(buffer, 0, bufferSize);
				while (length > 0) {
					outStream.write(buffer, 0, length);
					// 更新进度条
					bytesWritten += length;
					// Percentage example: 524288 bytes sent of a 1048576-byte file gives
					// 524288*100/1048576 = 50; bytesWritten is a long, so the product fits.
					publishProgress(new Integer[]{(int) (bytesWritten * 100 / fileLength)});
	
					bufferSize = Math
							.min(fileInputStream.available(), 1024 * 256);
					length = fileInputStream.read(buffer, 0, bufferSize);
				}
				outStream.writeBytes(lineEnd);
				outStream.writeBytes(twoHyphens + boundary + twoHyphens
						+ lineEnd);
				
				// Publishes 100 once the closing boundary is written, whatever the last computed
				// percentage was.
				publishProgress(new Integer[]{100});

				// Reading the response code sends the request and waits for the reply; failed
				// stays false whatever status comes back.
				connection.getResponseCode();
				connection.getResponseMessage();

				fileInputStream.close();
				outStream.flush();
				outStream.close();
				return null;
			} catch (Exception ex) {
				// On error the streams are closed quietly and the connection dropped, and the
				// method still returns null.
				failed = true;
				try {
					if (fileInputStream != null)
						fileInputStream.close();
					if (outStream != null)
						outStream.close();
				} catch (Exception e) {
				}
				if (connection != null)
					connection.disconnect();
			}
			return null;
		}

		protected void onProgressValues(Integer... values) {
            progressDialog.setProgress(values[0]);
		}

		protected void onUploadFinished(Void result) {
            try {
	            // Any error from dismiss is swallowed so the failure toast can still be shown.
	            progressDialog.dismiss();
            } catch (Exception e) {
            }
            if (failed) {
            	AppUtil.showToast(UploadfileActivity.this, "通信失败,请检查网络!", 2);
            }
		}

	}

}
