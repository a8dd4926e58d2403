// Stand-in for the today-step library's step-service interface (not served): today's steps, local binder only.
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface ISportStepInterface {

    int getCurrentTimeSportStep() throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {

        public static ISportStepInterface asInterface(IBinder binder) {
            // A remote binder gives null here, where AIDL returns a proxy.
            return binder instanceof ISportStepInterface ? (ISportStepInterface) binder : null;
        }
    }
}
