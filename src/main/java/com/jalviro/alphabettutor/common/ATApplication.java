package com.jalviro.alphabettutor.common;

import android.app.Application;

public class ATApplication extends Application {

    /**
     * Runs before any activity starts, so every screen finds the manager's DAOs ready.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //we will initiate the alphabetManager as a singleton for all our classes
        AlphabetManager.getInstance().init(getApplicationContext());
    }

}
