/*
 * Drives the prop history load for MyPropHistoryActivity. The progress indicator shows on start
 * and hides on completion or failure. An attached JSON array is parsed into items, the empty view
 * is refreshed and the adapter gets the new items.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

import org.json.JSONArray;

class MyPropHistoryLoadListener extends AgnettyFutureListener {

    MyPropHistoryLoadListener(MyPropHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.setProgressVisible(false);
        if (result.getAttach() != null) {
            JSONArray array = (JSONArray) result.getAttach();
            // The array text reaches loadHistory first, so setItems is handed activity.items only
            // after the new data has been loaded.
            activity.loadHistory(array.toString());
            activity.updateEmptyView();
            activity.adapter.setItems(activity.items);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.setProgressVisible(false);
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.setProgressVisible(true);
    }

    final MyPropHistoryActivity activity;
}
