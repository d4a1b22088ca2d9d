package com.ValreTra.Entity.Download;

/**
 * Receives the result of an MCDownload. The response is passed through parse
 * and its result is handed to downloadDidFinish.
 */
public interface MCDownloadDelegate {
	
	/**
	 * Receives whatever parse returned for the raw response string.
	 */
	public void downloadDidFinish(MCDownload download, Object parsedData);
	public void downloadDidFailWithError(MCDownload download, Error error);
	/**
	 * Called on the response before downloadDidFinish.
	 */
	public Object parse(Object data);

}
