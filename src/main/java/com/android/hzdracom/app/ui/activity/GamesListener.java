/*
 * Receives the network future's callbacks for the games screen. The activity's progress indicator
 * is shown at start and hidden on exception or completion. On completion, a non-null attached
 * result becomes the activity's games list and is handed to its adapter.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

import java.util.List;

class GamesListener extends AgnettyFutureListener {

	final GamesActivity activity;

	GamesListener(GamesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);

	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		// A null attachment leaves the list already in the adapter unchanged.
		if (result.getAttach() != null) {
			activity.games = (List) result.getAttach();
			activity.adapter.setGames(activity.games);
		}
	}

}
