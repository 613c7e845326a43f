/*
 * A base Service that keeps itself as a Context and reads an integer option from start intents.
 */
package com.dallerio.util.extend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseService extends Service {
    protected Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // mContext stays null until onCreate runs.
        this.mContext = this;
    }

    /**
     * Returns -1 when there are no extras, no "appserviceopt" key, or any exception occurs, for
     * example a NullPointerException from a null intent.
     */
    protected int getOptValue(Intent intent) {
        int retValue = -1;

        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                if (bundle.containsKey("appserviceopt")) {
                    retValue = bundle.getInt("appserviceopt", -1);
                }

            }

        } catch (Exception e) {

        }

        return retValue;
    }

}
