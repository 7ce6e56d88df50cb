package com.zenvivel.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordWatcher implements TextWatcher
{
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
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
