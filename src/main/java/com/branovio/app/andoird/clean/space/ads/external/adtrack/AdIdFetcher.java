package com.branovio.app.andoird.clean.space.ads.external.adtrack;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id on a background thread because the lookup blocks, and Play services
 * refuses the call on the main thread.
 */
public class AdIdFetcher extends AsyncTask<Void, Void, String> {

    Context context;

    public AdIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Any exception or error leaves this value in place, so a failed lookup returns an empty
        // string instead of propagating.
        String adIdStr = "";
        try {
            AdvertisingIdClient.Info adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            adIdStr = adIdInfo.getId();
        } catch (Exception e) {
            // the id stays empty when it cannot be read
        } catch (Throwable e) {
            // the id stays empty when it cannot be read
        }

        return adIdStr;
    }
}
