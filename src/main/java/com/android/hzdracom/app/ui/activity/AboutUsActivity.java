/*
 * Shows a settings-style about screen. It sends each of four rows to WebActivity, each with its
 * own title and URL. The four URLs come from the launching intent's extras and are read once in
 * onCreate. Each tap starts a new WebActivity with a "title" and a "url" extra.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These empty defaults last only until onCreate, which overwrites all four fields from the
     * extras. A key missing from the extras leaves its field null, not empty.
     */
    private String helpUrl = "";
    private String announceUrl = "";
    private String aboutUrl = "";
    private String customUrl = "";

    private void openAnnounce() {
        // Each open method builds an intent the same way and differs only in its title and URL
        // field. The URL is whatever onCreate read, so it can be null.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "公告");
        intent.putExtra("url", announceUrl);
        startActivity(intent);
    }

    private void openHelp() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "帮助");
        intent.putExtra("url", helpUrl);
        startActivity(intent);
    }

    private void openAbout() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "关于");
        intent.putExtra("url", aboutUrl);
        startActivity(intent);
    }

    private void openService() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "客服");
        intent.putExtra("url", customUrl);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // A view ID outside these four cases is ignored. Only the four rows registered at the end
        // of onCreate route clicks here.
        switch (view.getId()) {
            case R.id.setting_id_announce:
                openAnnounce();
                break;
            case R.id.setting_id_help:
                openHelp();
                break;
            case R.id.setting_id_about:
                openAbout();
                break;
            case R.id.setting_id_custom:
                openService();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        setTitleRes(R.string.setting_about);
        setBackVisible(true);

        // getExtras() is dereferenced directly, so the activity must be started with an intent
        // that carries extras.
        helpUrl = getIntent().getExtras().getString("helpUrl");
        announceUrl = getIntent().getExtras().getString("announceUrl");
        aboutUrl = getIntent().getExtras().getString("aboutUrl");
        customUrl = getIntent().getExtras().getString("customUrl");

        TextView versionTextView = (TextView) findViewById(R.id.about_id_version);
        // The field with the version ID is filled with the app name string resource.
        versionTextView.setText(getString(R.string.app_name));

        findViewById(R.id.setting_id_announce).setOnClickListener(this);
        findViewById(R.id.setting_id_help).setOnClickListener(this);
        findViewById(R.id.setting_id_about).setOnClickListener(this);
        findViewById(R.id.setting_id_custom).setOnClickListener(this);
    }
}
