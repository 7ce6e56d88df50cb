package com.zenvivel.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UsernameWatcher implements TextWatcher
{
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }
    @Override
    public void afterTextChanged(Editable arg0) {
        int length = arg0.length();
        if(length==0)
        {
            if(activity.deleteUsernameButton.isShown())
                activity.deleteUsernameButton.setVisibility(View.GONE);
        }
        else
        {
            if(!activity.deleteUsernameButton.isShown())
                activity.deleteUsernameButton.setVisibility(View.VISIBLE);

        }
    }

    UsernameWatcher(LoginActivity activity) {
        this.activity = activity;    }

    final LoginActivity activity;
}
