/*
 * Sends a welfare row's apply button either to login or to the apply form. The login check rereads
 * the uid from the "loginInfo" preferences on every click and stores it on the owner.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.zenvivel.common.AppConfig;

class WelfareApplyClickListener implements View.OnClickListener {

    final Welfare_welfareActivity.WelfareAdapter adapter;
    private final int position;

    @Override
    public void onClick(View v) {
        adapter.owner.prefs = adapter.owner.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        adapter.owner.uid = adapter.owner.prefs.getString("uid", "");
        // A missing or empty uid means no one is logged in, so LoginActivity opens with
        // AppConfig.showImages turned off.
        if (adapter.owner.uid == null || adapter.owner.uid.equals(""))
        {
            AppConfig.showImages = false;
            Intent i = new Intent(adapter.owner, LoginActivity.class);
            adapter.owner.startActivity(i);
        }
        else {
            Intent i = new Intent(adapter.owner, Welfare_applyActivity.class);
            i.putExtra("",adapter.owner.items.get(position).getTid());
            i.putExtra("apply", adapter.owner.items.get(position).getApply());
            // Request code 8 lets the owner recognise the apply screen's result when it returns.
            adapter.owner.startActivityForResult(i, 8);
        }
    }

    WelfareApplyClickListener(Welfare_welfareActivity.WelfareAdapter adapter, int position) {
        this.adapter=adapter;
        this.position = position;
    }

}
