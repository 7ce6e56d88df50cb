package com.zenvivel.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvivel.common.AppUtil;

class LoginClickListener implements View.OnClickListener{
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;

            case R.id.login_btn:
                activity.username = activity.usernameEdit.getText().toString();
                activity.password = activity.passwordEdit.getText().toString();
                if("".equals(activity.password)||"".equals(activity.username))
                {
                    AppUtil.showAlert(activity, "示例应用",
                            "请输入用户名和密码!");
                }
                else {
                    ////loading
                    activity.loadingDialog = AppUtil.showDialogWithSize(activity,
                            R.layout.loading, 0, 0);
                    ////loading

                    activity.loginTask = activity.new LoginTask();

                    activity.loginTask.execute("login");
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.passwordEdit.getWindowToken(), 0);
                break;

            case R.id.register_btn:
                Intent intent = new Intent(activity, RegisterActivity.class);
                intent.putExtra("isAddAccount", true);
                activity.startActivityForResult(intent, 6);
                break;
            case R.id.sina_login_layout:
                activity.loginWithSina();
                break;

            case R.id.qq_login_layout:
                activity.loginWithQQ();
                break;

            case R.id.myqq_login_layout:
                activity.loginWithMyQQ();
                break;

            case R.id.del_login_username:
                activity.usernameEdit.setText("");
                break;

            case R.id.del_login_pwd:
                activity.passwordEdit.setText("");
                break;
            default:
                break;
        }

    }

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;    }

    final LoginActivity activity;
}
