/*
 * Plays radio streams from the channel list in MCModelRadioChannels through one StreamPlayer,
 * created on first start and reused after that. sharedPlayer hands out one lazily created
 * instance, and selectedIndex, _activeChannel and _radioState record what is playing. Starting a
 * channel moves the state to LOADING and stopping moves it to STOPPED; togglePlaying switches
 * between them.
 */
package com.ValreTra.Managers;

import android.content.Intent;

import com.RalraVia.RalraViaApplication;

import com.ValreTra.Entity.Sound.MCRadioChannel;
import com.ValreTra.Model.MCModelRadioChannels;

import soundStream.StreamPlayer;

public class MCRadioPlayer {

	private static MCRadioPlayer instance;
	public static final String kMCRadioStateObject="kMCRadioStateObject";
	public static final String kMCRadioStateObserverKey="MCRadioStateObserverKey";
	public static final String kMCRadioStateUserInfo="kMCRadioStateUserInfo";
	StreamPlayer _player;
	
	public MCModelRadioChannels _channelsModel = new MCModelRadioChannels();
	public int selectedIndex = 0;
	public MCRadioChannel _activeChannel = _channelsModel.radioChannelAtIndex(selectedIndex);
	ERadioState _radioState = ERadioState.STOPPED;
	/**
	 * Prepared with the initial STOPPED state index in the constructor as a state notification
	 * intent; the shown methods do not update it afterwards.
	 */
	public Intent lastNotif = new Intent(kMCRadioStateObserverKey);

	public static synchronized MCRadioPlayer sharedPlayer() {
		if (instance == null) {
			instance = new MCRadioPlayer();
		}
		return instance;
	}
	
	
	public MCRadioPlayer()
	{
	 	lastNotif.putExtra(kMCRadioStateObject,ERadioState.getIndex(_radioState));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void startPlaying() {
		startChannelAtIndex(selectedIndex);
	}

	public void startChannelWithOffset(int offset) {
		int channelsCount = _channelsModel.radioChannelsCount();
		// Adding channelsCount before the modulo wraps negative offsets: with 5 channels, index 0
		// and offset -1 give (0 - 1 + 5) % 5 = 4. This holds for offsets of -channelsCount or
		// more.
		int newIndex = (selectedIndex + offset + channelsCount) % channelsCount;
		startChannelAtIndex(newIndex);
	}

	public void startChannelAtIndex(int newIndex) {
		selectedIndex = newIndex;

		MCRadioChannel channel = _channelsModel.radioChannelAtIndex(selectedIndex);

		// A player that already exists is stopped and reinitialised before it loads the new URL,
		// so only one stream plays at a time.
		if (_player != null) {

			_player.stop();
			_player.initMediaPlayer();

		} else {
			_player = new StreamPlayer(RalraViaApplication.getAppContext());
		}
		_player.load(channel.getUrl());
		_player.play();

		_activeChannel = channel;

		_radioState = ERadioState.LOADING;
	}

	/**
	 * When the state is STOPPED the selected channel is started, so _player exists before
	 * stopPlaying can be reached this way.
	 */
	public void togglePlaying() {
		if (_radioState == ERadioState.STOPPED) {
			startPlaying();
		} else if (_radioState == ERadioState.PLAYING || _radioState == ERadioState.LOADING) {
			stopPlaying();
		}

	}

	/**
	 * Requires _player to have been created by an earlier start.
	 */
	public void stopPlaying() {
		_player.stop();
		_radioState = ERadioState.STOPPED;
	}
}
