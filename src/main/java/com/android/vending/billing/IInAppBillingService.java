/*
 * Marshals billing calls over Binder. asInterface returns the local object when the binder is in
 * this process, and otherwise wraps the binder in a Proxy. Each Proxy method writes the interface
 * token and its arguments into a Parcel, transacts with a code counted from
 * FIRST_CALL_TRANSACTION, rethrows any remote exception, and then reads an int or an optional
 * Bundle. The order of writes in each method is the wire format, so it has to match what the
 * service reads.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Play billing service's interface (version 3 of its AIDL), written out by hand: the calls
 * IabHelper makes, with the Stub that a service implements and the Proxy that a bound remote
 * service is reached through.
 */
public interface IInAppBillingService extends IInterface {
    /**
     * The interface token is written first in every request and is also used to register the Stub
     * for local lookup.
     */
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on its own binder
            // returns it and no Proxy is built inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so its calls go through a
            // Proxy.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class Proxy implements IInAppBillingService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Takes ownership of data and recycles it whether or not the transaction succeeds. The
         * caller owns the returned reply and recycles it after reading.
         */
        private Parcel call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                // Codes are offsets in interface order: isBillingSupported sends
                // FIRST_CALL_TRANSACTION + 0, and consumePurchase sends + 4.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0);
                // Throws the service's exception, if there is one, before any result is read.
                reply.readException();
            } finally {
                data.recycle();
            }
            return reply;
        }

        /**
         * Writes the common prefix: token, apiVersion, packageName, then a third string. That
         * third string is a type, a SKU or a purchase token, depending on the call.
         */
        private Parcel args(int apiVersion, String packageName, String type) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(apiVersion);
            data.writeString(packageName);
            data.writeString(type);
            return data;
        }

        private static Bundle bundle(Parcel reply) {
            // A leading 0 marks a null Bundle. Otherwise the Bundle follows and is rebuilt through
            // its CREATOR.
            Bundle result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            reply.recycle();
            return result;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
            Parcel reply = call(0, args(apiVersion, packageName, type));
            int result = reply.readInt();
            reply.recycle();
            return result;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
                throws RemoteException {
            Parcel data = args(apiVersion, packageName, type);
            // Writes 1 to mark a non-null Bundle before its contents, so skusBundle must not be
            // null.
            data.writeInt(1);
            skusBundle.writeToParcel(data, 0);
            return bundle(call(1, data));
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) throws RemoteException {
            // The SKU takes the third slot and the type comes after it, giving the order token,
            // version, package, sku, type, payload.
            Parcel data = args(apiVersion, packageName, sku);
            data.writeString(type);
            data.writeString(developerPayload);
            return bundle(call(2, data));
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
                throws RemoteException {
            Parcel data = args(apiVersion, packageName, type);
            data.writeString(continuationToken);
            return bundle(call(3, data));
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
            // The purchase token takes the third-string slot, giving token, version, package,
            // purchase token.
            Parcel reply = call(4, args(apiVersion, packageName, purchaseToken));
            int result = reply.readInt();
            reply.recycle();
            return result;
        }
    }
}
