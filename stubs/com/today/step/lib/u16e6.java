// Stand-in for the today-step library's step-service interface (not served): today's steps, local binder only.
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface u16e6 {

    int ᚫ() throws RemoteException;

    abstract class u16a6 extends Binder implements u16e6 {

        public static u16e6 ೱ(IBinder binder) {
            return binder instanceof u16e6 ? (u16e6) binder : null;
        }
    }
}
