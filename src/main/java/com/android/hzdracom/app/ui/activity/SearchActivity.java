/*
 * Searches cached contacts as the user types. allItems holds the full contact list loaded once in
 * onCreate, and matchedItems is the list shown by HordeAdapter. A text watcher, an item click
 * listener and a handler all receive this activity. resetMatches and filterItems both append to
 * matchedItems.
 */
package com.android.hzdracom.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.ui.adapter.HordeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private EditText inputView;

    private List allItems;
    List matchedItems;

    ListView resultList;
    HordeAdapter adapter;

    @SuppressLint ("HandlerLeak")
    Handler handler = new SearchHandler(this);

    final void resetMatches() {
        // Appends every contact, without removing entries already present.
        matchedItems.addAll(allItems);
    }

    /**
     * The match ignores case and looks for the text anywhere in nickName, userId or remark; for
     * example, "ab" matches a nickname "Abby". Matches are appended in the order of allItems.
     */
    final void filterItems(String filterString) {
        if (allItems != null && allItems.size() > 0) {
            for (int i = 0; i < allItems.size(); i++) {
                HordeMember cn = (HordeMember) allItems.get(i);
                if (cn.nickName.toUpperCase().contains(filterString.toUpperCase()) || cn.userId.toUpperCase().contains(filterString.toUpperCase()) || cn.remark.toUpperCase().contains(filterString.toUpperCase())) {
                    matchedItems.add(cn);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.im_search_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        allItems = new ArrayList();
        matchedItems = new ArrayList();
        allItems.addAll(ContactDao.getCachedContacts());
        // The list starts with every contact, so all contacts show before any text is entered.
        matchedItems.addAll(allItems);

        // 初始化搜索页面
        backButton = (ImageView) findViewById(R.id.im_search_back);
        backButton.setOnClickListener(this);
        inputView = (EditText) findViewById(R.id.im_search_input);
        inputView.addTextChangedListener(new SearchTextWatcher(this));
        resultList = (ListView) findViewById(R.id.im_id_search_list);

        adapter = new HordeAdapter(this, matchedItems);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new SearchItemClickListener(this));

        MobclickAgent.onEvent(this, "seachActivity");
    }
}
