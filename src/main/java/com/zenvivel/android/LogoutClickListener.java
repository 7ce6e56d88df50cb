/*
 * Asks the user to confirm logging out of an account in the account list. Only the positive button
 * acts: it hands this listener and the three row text views to AccountRemoveListener.
 */
package com.zenvivel.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class LogoutClickListener implements View.OnClickListener {
    final AccountManagerActivity.AccountListAdapter holder;
    private final TextView firstView;
    private final TextView secondView;
    private final TextView thirdView;

    LogoutClickListener(AccountManagerActivity.AccountListAdapter holder, TextView firstView, TextView secondView, TextView thirdView) {
        this.holder = holder;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public void onClick(View v) {
        // The dialog uses the adapter's owner as its context. The message asks whether to log out
        // of this account, and the negative button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(holder.owner)
                .setMessage("您确认要退出该账号吗?")
                .setPositiveButton("",
                        new AccountRemoveListener(this, firstView, secondView, thirdView))
                .setNegativeButton("", null).show();
    }
}
