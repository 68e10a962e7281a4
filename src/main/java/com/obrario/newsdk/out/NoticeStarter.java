/*
 * Runnable that opens NoticeActivity from the game Activity; showAdNotice posts it on the handler
 * with a 4000 ms delay.
 */
package com.obrario.newsdk.out;

import android.content.Intent;

import com.obrario.newsdk.activity.NoticeActivity;

class NoticeStarter implements Runnable {

    private final KWSdk sdk;

    NoticeStarter(KWSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.gameAct.startActivity(new Intent(sdk.gameAct, NoticeActivity.class));
    }
}
