package com.zenvivel.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordWatcher implements TextWatcher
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
            if(activity.deletePasswordButton.isShown())
                activity.deletePasswordButton.setVisibility(View.GONE);
        }
        else
        {
            if(!activity.deletePasswordButton.isShown())
                activity.deletePasswordButton.setVisibility(View.VISIBLE);

        }
    }

    PasswordWatcher(LoginActivity activity) {
        this.activity = activity;    }

    final LoginActivity activity;
}
