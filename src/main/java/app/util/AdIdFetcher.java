/*
 * Reads an id string from a system service by binding to it and calling its binder directly with
 * Parcels, without a client library. getGoogleAdId first checks the package, then binds with
 * AdIdConnection. It waits on a blocking queue for the binder that onServiceConnected delivers,
 * then wraps that binder in AdIdBinder for the transaction. It unbinds before returning. The
 * caller must be on a background thread.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

import x.StringDecoder;

public class AdIdFetcher {
    public static String getGoogleAdId(Context context) throws Exception {
        // Service connection callbacks are delivered on the main thread, so blocking there in
        // getBinder could never complete. In that case a decoded fallback string is returned
        // instead.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        // Throws NameNotFoundException when the package is not installed. That exception
        // propagates to the caller.
        context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, ""), 0);
        AdIdConnection connection = new AdIdConnection();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setPackage(StringDecoder.decode(new byte[]{}, ""));
        // If the bind fails, the method returns an empty string without unbinding.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                AdIdBinder binder = new AdIdBinder(connection.getBinder());
                return binder.getId();
            } finally {
                context.unbindService(connection);
            }
        }
        return "";
    }

    /**
     * Binder proxy built by hand. The transaction codes and interface token must match what the
     * remote service expects.
     */
    private static final class AdIdBinder implements IInterface {
        private IBinder binder;

        AdIdBinder(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id = "";
            try {
                // The remote service checks this interface token before it handles transaction 1.
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, ""));
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the remote service wrote to the reply. This must happen
                // before the string is read.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        /**
         * Transaction 2 sends the flag as the int 1 or 0 and reads an int back. Any nonzero reply
         * means true.
         */
        public boolean setLimitAdTracking(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{80, 93, 91, 31, 84, 86, 92, 85, 90, 84, 29, 88, 93, 86, 68, 94, 90, 93, 29, 85, 91, 66, 29, 88, 87, 65, 24, 88, 87, 92, 93, 70, 95, 87, 90, 92, 65, 28, 95, 95, 71, 92, 65, 92, 87, 93, 29, 112, 114, 86, 64, 84, 65, 77, 90, 65, 95, 95, 84, 112, 87, 97, 83, 67, 69, 80, 80, 87}, ""));
                data.writeInt(flag ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                result = reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return result;
        }
    }

    private static final class AdIdConnection implements ServiceConnection {
        /**
         * Capacity 1: holds the single binder from onServiceConnected until getBinder takes it.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue(1);
        /**
         * Makes the connection single-use. A second getBinder throws IllegalStateException instead
         * of blocking forever on the now-empty queue.
         */
        boolean retrieved = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.queue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws InterruptedException {
            if (this.retrieved) throw new IllegalStateException();
            this.retrieved = true;
            // Blocks the calling thread until onServiceConnected has put the binder.
            return this.queue.take();
        }
    }
}
