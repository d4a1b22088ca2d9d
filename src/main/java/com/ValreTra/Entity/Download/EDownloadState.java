/*
 * Converts the three download states to the codes 0, 1 and 2 and back through two switches that
 * are exact inverses.
 */
package com.ValreTra.Entity.Download;

/**
 * @category Entity.Download
 */
public enum EDownloadState
{
    STOPPED,
	LOADING,
	FINISHED;
    
    public static EDownloadState getEDownloadState(int downloadState)
    {
    	EDownloadState state;
    	
    	switch (downloadState) {
			case 0:
				state = STOPPED;
				break;
			case 1:
				state = LOADING;
				break;
			case 2:
				state = FINISHED;
				break;
			default:
				// Codes outside 0 to 2, such as 3, fail here instead of falling back to a state.
				throw new RuntimeException("EDownloadState getEDownloadState");
		}
    	
    	return state;
    }
    
    public static int getIndex(EDownloadState downloadState)
    {
		int index;
		
		switch (downloadState) {
			case STOPPED:
				index = 0;
				break;
			case LOADING:
				index = 1;
				break;
			case FINISHED:
				index = 2;
				break;
			default:
				throw new RuntimeException("EDownloadState getIndex");
		}
		
		return index;
	}
}
