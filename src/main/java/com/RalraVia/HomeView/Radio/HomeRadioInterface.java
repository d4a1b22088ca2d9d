package com.RalraVia.HomeView.Radio;

/**
 * What the radio page asks of its host: loading a channel, stopping the player, and binding to
 * the radio service.
 */
public interface HomeRadioInterface {

	/**
	 * position is the channel's row in the list, and url is its stream.
	 */
	void loadChannelUrl(int position, String url);

	void bindRadioService();

	void unBindRadioService();

	void stopRadioStreamPlayer();
}
