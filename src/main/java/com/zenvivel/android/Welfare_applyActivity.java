/*
 * Screen for applying to an activity, or withdrawing an application. onCreate reads the activity
 * id and an apply flag from the launching intent, and flag "1" hides the input form. A click on
 * the apply button joins the name, phone, QQ number and message with '|' and runs an ApplyTask off
 * the main thread. The task calls the API with the uid stored in the loginInfo preferences and
 * turns the reply into a result code. showResult then sends a numbered message to the handler
 * built in onCreate.
 */
package com.zenvivel.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivel.model.ApplyResponse;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.MiscUtil;
import com.zenvivel.frame.ApiClient;

public class Welfare_applyActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nameInput;

	private EditText numberInput;

	private EditText qqInput;

	private EditText textInput;

	private Button applyButton;

	private Button cancelButton;

	private LinearLayout layout;

	/**
	 * Login preferences; requestApply reads them again, so a uid stored after onCreate is still
	 * used.
	 */
	private SharedPreferences prefs;

	/**
	 * requestApply treats null or empty as not logged in.
	 */
	private String uid = "";

	private String activityId ="";
	
	/**
	 * "1" selects the withdrawal path (cancelApply) and hides the form; null or any other value
	 * selects a new application.
	 */
	private String applyFlag ="";
	
	/**
	 * Receives the outcome numbers sent by ApplyTask.showResult.
	 */
	private Handler handler;
	
	/**
	 * Replaced on every submit, because an AsyncTask instance can be executed only once.
	 */
	private ApplyTask applyTask;
	
	/**
	 * Last API reply, written from the background thread in requestApply.
	 */
	ApplyResponse response;
	
	/**
	 * Set when a request starts and cleared again by dismissProgress.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welfare_apply);
		layout = (LinearLayout)this.findViewById(R.id.applylayout);
		nameInput = (EditText) this.findViewById(R.id.applyname);
		numberInput = (EditText) this.findViewById(R.id.applynumber);
		qqInput = (EditText) this.findViewById(R.id.applyqqnum);
		textInput = (EditText) this.findViewById(R.id.applytext);
		applyButton = (Button) this.findViewById(R.id.applybut);
		cancelButton = (Button) this.findViewById(R.id.canclebut);
		prefs = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		final Intent intent = getIntent();
		activityId = intent.getStringExtra("");
		applyFlag = intent.getStringExtra("apply");
		// A missing apply extra counts as a new application, so the form stays visible.
		if(applyFlag!=null && applyFlag.equals("1")){
			((TextView) findViewById(R.id.title_text)).setText("");
			layout.setVisibility(View.GONE);
		}else{
			((TextView) findViewById(R.id.title_text)).setText("");
			layout.setVisibility(View.VISIBLE);
		}
		
		((ImageView)findViewById(R.id.back)).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.back)).setOnClickListener(this);

		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		this.handler = new ApplyResultHandler(this);
	}

	/**
	 * Closes and forgets the progress dialog if one is showing. Exceptions from dismiss are
	 * printed and swallowed, and a second call after clearing does nothing.
	 */
	void dismissProgress(){
		try{
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
			
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.applybut:
			// 申报
			String nameString = nameInput.getText().toString();
			String phoneNum = numberInput.getText().toString();
			String qqNum = qqInput.getText().toString();
			String leaveMessage = textInput.getText().toString();
			// In withdrawal mode the fields are sent as they are, without the empty checks of the
			// apply path.
			if(applyFlag!=null && applyFlag.equals("1")){
			applyTask = new ApplyTask();
			progressDialog = MiscUtil.showProgressDialog(this, null, "",
					false, true);
			// Example: name A, phone 1, QQ 2 and message hi give A|1|2|hi. An empty message gives
			// A|1|2| with a trailing bar.
			String applyInfoString = nameString + "" + "|" + phoneNum + ""
					+ "|" + qqNum + "" +"|" + leaveMessage;
			// The task's parameters are the operation name, the activity id and the joined info,
			// read as arg[0], arg[1] and arg[2] in requestApply.
			applyTask.execute(new String[] {"setDelActivityapply", activityId,
					applyInfoString});
				
			}else{
				// Name, phone and QQ must each be non-empty, checked in that order. The first
				// empty one shows an alert and nothing is sent. The message may be empty.
				if (nameString != null && !nameString.equals("")) {
					if (phoneNum!=null && !phoneNum.equals("")) {
						if (qqNum!=null&&!qqNum.equals("")){
							applyTask = new ApplyTask();
							progressDialog = MiscUtil.showProgressDialog(this, null, "",
									false, true);
							String applyInfoString = nameString + "" + "|" + phoneNum + ""
									+ "|" + qqNum + "" +"|" + leaveMessage;
							applyTask.execute(new String[] {"setActivityapply", activityId,
									applyInfoString});
						}else{
							AppUtil.showAlert(this,
									"", "");
						}
					} else {
						AppUtil.showAlert(this,
								"", "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801!");
					}
				} else {
					AppUtil.showAlert(this,
							"", "");
				}

			}
			// Hides the soft keyboard after every apply click, whether or not a request was sent.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
			
			break;
		case R.id.canclebut:
			// 取消
			finish();
			break;
		case R.id.back:
			// 返回
			finish();
			break;

		}
	}

	/**
	 * Raw AsyncTask: the API call runs on a worker thread and the result code comes back on the
	 * main thread, so params and result are cast by hand.
	 */
	private class ApplyTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			// execute received a String[] as its varargs array, so params is that same array and
			// the cast holds.
			return requestApply((String[]) params);
		}
	
		@Override
		protected void onPostExecute(Object result) {
			showResult((String)result);
		}
	/**
	 * Runs on the worker thread. It reads the uid again, then picks applyActivity or cancelApply
	 * by the operation name. A reply with status "1" maps to applyActivity_success and any other
	 * status to applyActivity_failed. A null reply maps to ping_me_error and an empty uid to
	 * nologin. An unknown operation returns the empty string.
	 */
	protected String requestApply(String... arg){
		String result = "";
		prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		if (arg[0].equals("setActivityapply")) {
			if (uid != null && !uid.equals("")) {
				response = ApiClient.applyActivity(uid, arg[1],
						arg[2]);

				if (response != null) {
					if (response.getStatus().equals("1")) {
						result = "applyActivity_success";
					} else {
						result = "applyActivity_failed";
					}
				} else {
					result = "ping_me_error";
				}
			} else {
				result = "nologin";
			}
		}else if (arg[0].equals("setDelActivityapply")) {
			if (uid != null && !uid.equals("")) {
				response = ApiClient.cancelApply(uid, arg[1],
						arg[2]);

				if (response != null) {
					if (response.getStatus().equals("1")) {
						result = "applyActivity_success";
					} else {
						result = "applyActivity_failed";
					}
				} else {
					result = "ping_me_error";
				}
			} else {
				result = "nologin";
			}
		}
		return result;	
	}
		/**
		 * Runs on the main thread through onPostExecute and turns the result code into a message
		 * number: success 42, failed 43, no reply -1, not logged in 41. Any other code, such as
		 * the empty string, sends nothing.
		 */
		protected void showResult(String result){
			super.onPostExecute(result);
			if (result.equals("applyActivity_success")) {
				Message dialogMessage = Message.obtain();
				dialogMessage.what = 42;
				handler.sendMessage(dialogMessage);
			} else if (result.equals("applyActivity_failed")) {
				Message dialogMessage = Message.obtain();
				dialogMessage.what = 43;
				handler.sendMessage(dialogMessage);
			} else if (result.equals("ping_me_error")) {
				Message dialogMessage = Message.obtain();
				dialogMessage.what = -1;
				handler.sendMessage(dialogMessage);
			} else if (result.equals("nologin")) {
				Message dialogMessage = Message.obtain();
				dialogMessage.what = 41;
				handler.sendMessage(dialogMessage);
			}
		
	  }
	}
}
