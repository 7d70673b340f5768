/*
 * Event object holding the Activity passed in; getActivity returns that same reference.
 */
package com.ralvero.team.cityexpressforsend.event;

import android.app.Activity;

public class FinishEvent {
    private Activity activity;

    public FinishEvent(Activity act){
        this.activity = act;
    }

    public Activity getActivity(){
        return this.activity;
    }
}
