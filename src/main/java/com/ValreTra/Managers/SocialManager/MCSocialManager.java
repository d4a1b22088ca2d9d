/*
 * Lazily creates one shared manager, whose constructor builds the single MCTwitterService that the
 * static twitterService() accessor returns through sharedManager().
 */
package com.ValreTra.Managers.SocialManager;

public class MCSocialManager {

    static MCSocialManager instance = null;

    MCTwitterService _twitterService;

    public MCSocialManager() {
        _twitterService = new MCTwitterService();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static MCSocialManager sharedManager() {
        if (instance == null) {
            instance = new MCSocialManager();
        }
        return instance;
    }

    public static MCTwitterService twitterService() {
        return sharedManager()._twitterService;
    }


}
