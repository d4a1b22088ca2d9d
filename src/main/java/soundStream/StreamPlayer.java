package soundStream;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import java.net.URL;

/**
 * Wraps one MediaPlayer for network audio. A partial wake lock and a Wi-Fi lock keep it running
 * while the screen is off.
 */
public class StreamPlayer {

	private MediaPlayer mediaPlayer;
	private WifiManager.WifiLock wifiLock;
	private boolean buffering = false;
	private Context context;

	// Constructors

	/**
	 * <p>
	 * Constructor for setting up local variables the activity context is stored
	 * so that the device's wifi status can be set to locked.
	 * </p>
	 * 
	 * @param activity
	 */

	public StreamPlayer(final Context activity) {

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setWakeMode(activity.getApplicationContext(),
				PowerManager.PARTIAL_WAKE_LOCK);
		WifiManager wifiManager = (WifiManager) activity
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
				"mylock");
		setContext(activity);
	}

	/**
	 * Builds a fresh player and lock. Call this after release() and before load(), because release
	 * leaves mediaPlayer null.
	 */
	public void initMediaPlayer() {

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setWakeMode(context.getApplicationContext(),
				PowerManager.PARTIAL_WAKE_LOCK);
		WifiManager wifiManager = (WifiManager) context
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
				"mylock");
	}

	/**
	 * <p>
	 * This method calls the start method on the media player.
	 * </p>
	 */
	public void play() {

		if (mediaPlayer != null) {
			mediaPlayer.start();
			if (!wifiLock.isHeld()) {
				wifiLock.acquire();
			}
		}
	}

	/**
	 * <p>
	 * This method calls the pause method on the media player.
	 * </p>
	 */
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			if (wifiLock.isHeld()) {
				wifiLock.release();
			}

		}
	}

	public void stop() {
		// stop() and reset() run only while playing. release() follows in every case.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {

			mediaPlayer.stop();
			mediaPlayer.reset();

		}
		release();
	}

	/**
	 * <p>
	 * This method sets the mediaPlayer.dataSource.
	 * </p>
	 * 
	 * @param mediaUrl
	 */
	public void load(String mediaUrl) {

		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mediaUrl);
			// Preparation is asynchronous, so play() must wait until the player reports it is
			// prepared.
			mediaPlayer.prepareAsync();
			// The Wi-Fi lock is taken on load and play, and given up in pause() and release().
			if (!wifiLock.isHeld()) {
				wifiLock.acquire();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void load(URL mediaUrl) {
		load(mediaUrl.toString());
	}

	/**
	 * @return mediaPlayer
	 */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * @return buffering
	 */
	public boolean isBuffering() {
		return buffering;
	}

	/**
	 * @param buffering
	 *            the buffering to set
	 */
	public void setBuffering(final boolean buffering) {
		this.buffering = buffering;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(final Context context) {
		this.context = context;
	}

	public void release() {

		if (wifiLock != null && mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
		// Nulled in every case, so play() and pause() do nothing until initMediaPlayer() runs.
		mediaPlayer = null;
	}

	public void dealloc() {
		stop();
	}

}
