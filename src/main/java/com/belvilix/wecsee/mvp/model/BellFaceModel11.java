/*
 * Forwards P2P set-up, device connection and video frame requests to DevHelper.instance() and
 * returns its Observables unchanged. It keeps no state, so any instance behaves like any other.
 */
package com.belvilix.wecsee.mvp.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.application.commands.DevHelper;

import io.reactivex.Observable;

public class BellFaceModel11 {

    public Observable<Boolean> doOnInitP2P(String did) {
        return DevHelper.instance().devInitP2P(did);
    }

    public Observable<Integer> doOnConnectDevice(final String did) {
        return DevHelper.instance().devConnect(did);
    }

    /**
     * The Context goes straight to DevHelper together with the session id.
     */
    public Observable<Bitmap> getVideoPlayFrame(final int sessionId, final Context context ) {
        return DevHelper.instance().devGetVideoFrame(sessionId, context);
    }

}
