/*
 * Wraps a games-services GoogleApiClient. connect builds the client with this object as both
 * connection callback and failure listener, and any failure is kept for later resolution.
 * submitScore and incrementAchievement go through ensureSignedIn(false), so they send nothing
 * unless the client is connected, while ensureSignedIn(true) starts resolution of the stored
 * failure.
 */
package com.raldarel.spider.helper;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.valmedex.core.DebugLog;

public class GamesHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	
	private GoogleApiClient client;
	Activity activity;
	/**
	 * Last connection failure, null until one occurs; resolveConnectionError returns without doing
	 * anything while it is null.
	 */
	ConnectionResult connectionResult;
	
	public void connect(Activity activity) {
		client = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
		this.activity = activity;
		client.connect();

	}
	

	@Override
	public void onConnected(Bundle connectionHint) {
		DebugLog.logPhaseThree("onConnected");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		DebugLog.logPhaseThree("onConnectionSuspended");
		disconnect();
	}
	
	
	public void disconnect(){
		if (client != null)
			client.disconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		connectionResult = result;
	}
	
	public void submitScore(String id, long score){
		if (!ensureSignedIn(false))
			return;
		Games.Leaderboards.submitScore(client, id, score);
	}
	
	public void incrementAchievement(String id, int steps) {
		// if we're not signed in, don't even try
		if (!ensureSignedIn(false)) {
			return;
		}
		DebugLog.logPhaseThree("Do increment: " + id);
		Games.Achievements.increment(client, id, steps);
	}
	
	/**
	 * With force set and no connection, it launches the sign-in resolution or an error dialog but
	 * still returns false, because the outcome of that flow arrives outside this call.
	 */
	public boolean ensureSignedIn(boolean force){
		if (client != null && client.isConnected()){
			return true;
		}else if (force){
			resolveConnectionError();
		}
		return false;
	}

	/**
	 * Calls client directly, so connect must have run first.
	 */
	public void signOut() {
		if (client.isConnected()) {
			client.clearDefaultAccountAndReconnect();
		}
	}

	private void resolveConnectionError() {
		// Launch the sign-in flow if possible.
		if (connectionResult == null)
			return;
		if (connectionResult.hasResolution()) {
			// Try to resolve the problem
			try {
				// resolving the problem
				connectionResult.startResolutionForResult(activity,
						5001);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			// not a resolvable problem!
			GoogleApiAvailability.getInstance()
					.showErrorDialogFragment(activity, connectionResult.getErrorCode(),
							connectionResult.getErrorCode());
		}
	}
}
