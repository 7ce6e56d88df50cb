/*
 * Lists stored accounts from a local database and lets the user switch, log out or add accounts.
 * onCreate opens a cursor from AccountDatabase and hands it to AccountListAdapter; onResume
 * requeries that cursor and onDestroy closes it along with the database. The edit button toggles
 * the adapter's editMode, and getView reads that flag to show either a logout button or an arrow
 * on each row. LoginTask runs a login call off the UI thread, stores the account and login info on
 * success, and sends the outcome to the handler as message code 1, 2 or -1. The back key, the back
 * image and a rightward swipe all leave the screen.
 */
package com.zenvivel.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvivel.model.UserBean;
import com.zenvivel.common.AccountDatabase;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;

/**
 * 帐号管理类
 *
 */
public class AccountManagerActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

    private ImageView backView;
    private Button accountBgButton;
    private Button addAccountButton;
    private ScrollView scrollView;
    ListView accountList;

    private Cursor accountCursor;
    private LayoutInflater inflater;
    private AccountListAdapter accountAdapter;

    /**
     * Credentials for the "login" path of LoginTask; handleResult stores password and accountType
     * into the account table after a successful login.
     */
    String userName;
    String password;
    String accountType;

    SharedPreferences prefs;
    /**
     * Passed to LoginActivity.saveLoginInfo together with prefs after a successful login.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Set to the server's uid in handleResult after a successful login.
     */
    String uid = "";// 用户帐号id

    Handler handler;
    GestureDetector gestureDetector;
    Dialog dialog;
    AccountDatabase accountDatabase;
    UserBean loginResult;// 用于服务端返回的用户信息
    LoginTask loginTask;

    protected MotionEvent lastDownEvent = null;

    /**
     * Read by goBack. onCreate resets it to false, so only a value set after this activity is
     * created sends the user to MenuTabActivity.
     */
    public static boolean fromMenuTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manager);
        fromMenuTab = false;
        // The same "loginInfo" file that handleResult writes through saveLoginInfo and that
        // getView reads the current "username" from.
        prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
        inflater = getLayoutInflater();
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);

        accountBgButton = (Button) findViewById(R.id.accountid_bg);
        accountBgButton.setOnClickListener(this);

        addAccountButton = (Button) findViewById(R.id.add_account);// 添加新账号
        addAccountButton.setOnClickListener(this);

        accountDatabase = new AccountDatabase(this);
        // The cursor stays open for the activity's whole life: the adapter reads it directly,
        // onResume requeries it and onDestroy closes it.
        accountCursor = accountDatabase.queryAccounts();
        accountList = (ListView) findViewById(R.id.threadlist);
        accountAdapter = new AccountListAdapter(accountCursor);
        accountList.setAdapter(accountAdapter);
        // 设置列表分割线
        Drawable divider = getResources().getDrawable(R.drawable.list_divider_line);
        accountList.setDivider(divider);

        // Receives message codes 1, 2 and -1 from handleResult, and code 1001 from postMessage.
        handler = new AccountManagerHandler(this);

        scrollView = (ScrollView) findViewById(R.id.li);
        // As in the about screen, touches on the scroll view go through the gesture detector, so a
        // swipe can close this screen.
        scrollView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.accountid_bg:
                // Each tap flips editMode. invalidateViews then makes getView run again, so every
                // row swaps between the logout button and the arrow.
                if (!accountAdapter.editMode) {
                    accountBgButton.setText("");
                    accountAdapter.editMode = true;
                } else {
                    accountBgButton.setText("");
                    accountAdapter.editMode = false;
                }
                accountList.invalidateViews();
                break;
            case R.id.add_account:
                Intent intent = new Intent(this, LoginActivity.class);
                AppConfig.showImages = false;
                // LoginActivity is started with isAddAccount set to true, and AppConfig.showImages
                // is cleared before it opens.
                intent.putExtra("isAddAccount", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. Only the first down event calls goBack; repeats and the up
        // event do not, so holding the key leaves only once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 按下返回键
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void goBack() {
        // From the menu tab, this screen is replaced by MenuTabActivity opened on the "iMore" tab;
        // otherwise it just closes with the slide animation.
        if (fromMenuTab) {
            this.finish();
            Intent intent = new Intent(this, MenuTabActivity.class);
            intent.putExtra("TabName", "iMore");
            startActivity(intent);
        } else {
            this.finish();
            overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
        }
    }

    /**
     * Uses a raw AsyncTask: doInBackground runs the login off the UI thread, and onPostExecute
     * passes the resulting string to handleResult on the UI thread.
     */
    class LoginTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return loginInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String loginInBackground(String... loginParams) {
            String result;
            // loginParams[0] 1.login 2.otherlogin
            if (loginParams[0].equals("login")) {
                loginResult = new UserBean();
                loginResult = ApiClient.login(userName, password);
            } else if (loginParams[0].equals("otherlogin")) {
                loginResult = new UserBean();
                loginResult = ApiClient.otherLogin(loginParams[1], loginParams[2], loginParams[3]);
            }

            // Three outcomes: a null response gives "ping_me_error", status "1" gives "login_ok",
            // and any other status gives "login_reg_error".
            if (loginResult != null) {
                String session = loginResult.getSession();
                if (loginResult.getStatus().equals("1")) {
                    result = "login_ok";
                    // The session from the login response is kept first, because loginResult is
                    // then replaced by the getUserInfo result, which is given that session back.
                    loginResult = ApiClient.getUserInfo("", loginResult.getUid(), "");
                    loginResult.setSession(session);
                } else {
                    result = "login_reg_error";
                }

            } else {
                result = "ping_me_error";
            }
            return result;
        }

        /**
         * Maps each result string to a handler code: "login_ok" to 1, "login_reg_error" to 2 and
         * "ping_me_error" to -1. Any other string sends no message.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (result.equals("login_ok")) {
                // 登录成功后，插入该用户的信息
                accountDatabase.insertAccount(loginResult.getUserName(), password, accountType, loginResult.getAvatarUrl());
                // prefs is fetched again before saveLoginInfo writes the logged-in user's data.
                prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);

                AppConfig.isLoggedIn = true;// 设置为已经登陆状态
                uid = loginResult.getUid();
                LoginActivity.saveLoginInfo(prefs, prefsEditor, loginResult, password);

                Message msg = Message.obtain();
                msg.what = 1;// login ok
                handler.sendMessage(msg);
            } else if (result.equals("login_reg_error")) {
                Message msg = Message.obtain();
                msg.what = 2;// login error
                handler.sendMessage(msg);
            } else if (result.equals("ping_me_error")) {
                Message msg = Message.obtain();
                msg.what = -1;// error
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 帐号列表项的控件缓存
     */
    static class AccountViewHolder {
        public TextView textView = null;
        public RelativeLayout nameLayout = null;
        Button exitButton = null;
        ImageView arrowView = null;
        ImageView dealInfoImage = null;
        ImageView selectedIcon = null;
        ImageView unselectedIcon = null;
    }

    public class AccountListAdapter extends BaseAdapter {

        /**
         * The adapter shares the activity's cursor and moves it in every getView call, so the
         * cursor position means nothing outside getView.
         */
        Cursor cursor;
        /**
         * Both fields refer to the same enclosing activity.
         */
        final AccountManagerActivity activity = AccountManagerActivity.this, owner = AccountManagerActivity.this;
        private boolean editMode = false;// false不能进入编辑模式

        public AccountListAdapter(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public int getCount() {
            // The row count comes straight from the cursor, so it changes only after requery.
            return cursor.getCount();// 帐号列表长度
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not account data; callers that need fields must read
            // the cursor.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AccountViewHolder holder;
            // A new row is inflated and its views are cached in an AccountViewHolder stored as the
            // tag; a recycled row reuses that tag instead of looking the views up again.
            if (convertView == null) {
                holder = new AccountViewHolder();
                convertView = inflater.inflate(R.layout.account_manager_list, null);

                holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.accountnameid);
                holder.exitButton = (Button) convertView.findViewById(R.id.exitaccid);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow3);
                holder.dealInfoImage = (ImageView) convertView.findViewById(R.id.list_dealinfo_image);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.seloginid);
                holder.unselectedIcon = (ImageView) convertView.findViewById(R.id.noseloginid);
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }
            if (editMode) {
                holder.exitButton.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.exitButton.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
            }
            // 显示用户信息
            TextView accountIdView = (TextView) convertView.findViewById(R.id.accountid);
            TextView accountEsidView = (TextView) convertView.findViewById(R.id.accountesid);
            TextView accountPwdView = (TextView) convertView.findViewById(R.id.accountpwd);
            TextView accountTypeView = (TextView) convertView.findViewById(R.id.loginlyid);
            // Text is filled only when the cursor has a row at this position. moveToPosition must
            // come before any getString or getInt call.
            if (cursor.getCount() > position) {
                cursor.moveToPosition(position);

                accountEsidView.setText(cursor.getString(1));// 用户名
                accountPwdView.setText(cursor.getString(2));// 用户密码
                accountIdView.setText(cursor.getInt(0) + "");// user id
                accountTypeView.setText(cursor.getString(3));// user type
                // The row whose user name matches the saved "username" preference shows the
                // selected icon; every other row shows the unselected icon.
                String currentUserName = prefs.getString("username", "");
                if (currentUserName.equals(cursor.getString(1))) {// 当前用户是选中状态
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    holder.unselectedIcon.setVisibility(View.GONE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                    holder.unselectedIcon.setVisibility(View.VISIBLE);
                }
                String portraitUrl = cursor.getString(4);
                // The avatar is loaded only for a non-null, non-empty URL from column 4, using the
                // image loader from BaseActivity.
                if (portraitUrl != null && !portraitUrl.equals("")) {
                    imageLoader.displayImage(portraitUrl, holder.dealInfoImage);
                }
            }

            // 点击退出按钮
            holder.exitButton.setOnClickListener(new LogoutClickListener(this, accountEsidView, accountPwdView, accountIdView));
            // 点击切换账号
            holder.nameLayout.setOnClickListener(new AccountItemLoginListener(this, accountTypeView, accountPwdView, accountEsidView));
            return convertView;
        }

    }

    /**
     * 关闭提示框
     */
    void dismissDialog() {
        // Does nothing when there is no dialog or it is already hidden.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the account rows when this screen returns to the front, then redraws the list so
        // additions or removals show.
        accountCursor.requery();
        accountList.invalidateViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the database it came from.
        if (!accountCursor.isClosed())
            accountCursor.close();
        accountDatabase.close();
        if (imageLoader != null) {
            // Clears both the memory cache and the disk cache of the inherited image loader.
            imageLoader.clearMemoryCache();// 释放内存
            imageLoader.getDiskCache().clear();// 释放文件系统
        }
    }

    /**
     * Only forwards the alias to postMessage.
     */
    void setAlias(String alias) {
        postMessage(alias);
    }

    void postMessage(String messageKey) {
        // Sends code 1001 with the alias string as the message's obj, to be handled by
        // AccountManagerHandler.
        Message msg = handler.obtainMessage(1001, messageKey);
        handler.sendMessage(msg);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.lastDownEvent = e;
        System.err.println("ondown");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean isFling = false;
        if (e1 == null) {
            e1 = this.lastDownEvent;
        }
        if (e1 != null && e2 != null) {
            // Lower limits than the about screen: more than 50 px to the right, faster than 20
            // px/s and a vertical drift strictly between 0 and 50. For example, x going from 100
            // to 160 at 30 px/s with 10 px of drift closes the screen.
            if (((e2.getX() - e1.getX()) > 50) && ((Math.abs(velocityX)) > 20)
                    && ((((e1.getY() - e2.getY()) > 0 && (e1.getY() - e2.getY()) < 50) || ((e2.getY() - e1.getY()) > 0) && ((e2.getY() - e1.getY()) < 50)))) {
                // This swipe calls finish directly rather than goBack, so fromMenuTab has no
                // effect here.
                this.finish();
                overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
            } else if (((e1.getX() - e2.getX()) > 50) && ((Math.abs(velocityX)) > 20)
                    && ((((e1.getY() - e2.getY()) > 0 && (e1.getY() - e2.getY()) < 50) || ((e2.getY() - e1.getY()) > 0) && ((e2.getY() - e1.getY()) < 50)))) {
            }
            // Set whenever both events exist, whether or not either branch matched.
            isFling = true;
        }
        return isFling;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 推送回调
     */
    final cn.jpush.android.api.TagAliasCallback pushCallback = new AccountTagAliasCallback(this);

}
