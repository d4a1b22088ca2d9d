package com.RalraVia.HomeView.Radio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ValreTra.Managers.ERadioState;

import java.util.ArrayList;

import soundStream.StreamPlayer;

/**
 * Plays the radio stream for the home screen's radio page, which binds to it and talks through
 * Messengers. It keeps playing after the page unbinds, and stops itself once it is idle.
 *
 * Codes from a client: 4 and 5 register and unregister msg.replyTo; 1, 2 and 0 ask for the display
 * state, the checked channel and the switch state; 6 loads and plays the url in obj, for the
 * channel at arg2; 7 stops; 8 tells that a client is leaving. Replies and state changes go to
 * every registered client: 0 with the switch state as a Boolean in obj, 1 with the display state
 * and 2 with the checked channel in arg1.
 */
public class RadioPlayerService extends Service {

	/**
	 * A client whose send fails is dropped in send().
	 */
	private final ArrayList<Messenger> clients = new ArrayList<Messenger>();
	private final Messenger messenger = new Messenger(new IncomingHandler(this));
	private StreamPlayer streamPlayer;
	private ERadioState radioState = ERadioState.STOPPED;
	private int checkedChannel = 0;
	private boolean switchState = false;

	/**
	 * The class is static, so the handler reaches the service only through this field.
	 */
	static class IncomingHandler extends Handler {
		private final RadioPlayerService service;

		IncomingHandler(RadioPlayerService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			service.handleMessage(msg);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		streamPlayer = new StreamPlayer(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started so that playback outlives the screen; with nothing playing there is nothing to
		// keep.
		if (radioState == ERadioState.STOPPED)
			stopSelf(startId);
		// If the system kills the service, it does not recreate it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		streamPlayer.stop();
		super.onDestroy();
	}

	void handleMessage(Message msg) {
		switch (msg.what) {
			case 4:
				// A client registered twice gets every message twice. Code 5 removes one
				// registration.
				clients.add(msg.replyTo);
				break;
			case 5:
				clients.remove(msg.replyTo);
				break;
			case 1:
			case 2:
			case 0:
				send(msg.what);
				break;
			case 6:
				play(msg.arg2, (String) msg.obj);
				break;
			case 7:
				stop();
				break;
			case 8:
				// The service stops only when idle, so a playing stream outlives the leaving
				// client.
				if (radioState == ERadioState.STOPPED)
					stopSelf();
				break;
		}
	}

	private void play(int channel, String url) {
		// The channel and the switch are set first, so the replies below carry them.
		checkedChannel = channel;
		switchState = true;
		// Any stream already running is stopped before a new player is prepared.
		streamPlayer.stop();
		streamPlayer.initMediaPlayer();
		MediaPlayer mediaPlayer = streamPlayer.getMediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only once the stream is prepared. Until then the display shows
				// loading.
				streamPlayer.play();
				setRadioState(ERadioState.PLAYING);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled.
				stop();
				return true;
			}
		});
		// Clients get the loading state, then the channel, before the load begins.
		setRadioState(ERadioState.LOADING);
		send(2);
		streamPlayer.load(url);
	}

	private void stop() {
		streamPlayer.stop();
		switchState = false;
		setRadioState(ERadioState.STOPPED);
		send(0);
	}

	private void setRadioState(ERadioState state) {
		radioState = state;
		send(1);
	}

	private void send(int what) {
		// The loop counts down, so removing a dead client does not skip the next one.
		for (int i = clients.size() - 1; i >= 0; i--) {
			Message msg;
			if (what == 0)
				msg = Message.obtain(null, 0, Boolean.valueOf(switchState));
			else
				msg = Message.obtain(null, what, what == 1 ? ERadioState.getIndex(radioState) : checkedChannel, 0);
			try {
				clients.get(i).send(msg);
			} catch (RemoteException e) {
				// The client is gone.
				clients.remove(i);
			}
		}
	}
}
