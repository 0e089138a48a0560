/*
 * Opens WebActivity for one game row, passing the account's phone as the "title" extra and its
 * signature as the "url" extra, and starts it through the owning GamesAdapter's context.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.android.hzdracom.app.pojo.AccountInfo;
import com.android.hzdracom.app.ui.activity.WebActivity;

class GameClickListener implements View.OnClickListener{

        final GamesAdapter adapter;
        final AccountInfo account;
        GameClickListener(GamesAdapter adapter,AccountInfo account){
            this.adapter = adapter;
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            Intent  intent = new Intent(adapter.context,WebActivity.class);
            intent.putExtra("title",account.phone);
            intent.putExtra("url",account.signature);
            adapter.context.startActivity(intent);
        }
}
