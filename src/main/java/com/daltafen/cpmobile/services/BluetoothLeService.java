/*
 * Callers bind to reach the service, scan with startScan and stopScan, then connect to an address.
 * The GATT callback then starts discovery, enables notifications and only after that broadcasts
 * that the link is ready. Outgoing frames are built by Utils, cut into 20-byte pieces and queued
 * in mWriteQueue; mWriting keeps one write in flight at a time, and onCharacteristicWrite releases
 * the next piece. Incoming notifications become hex text broadcast to this app's package.
 * mBluetoothGatt, mCharacteristic and two flags hold the connection state and decide which
 * disconnect action is reported.
 */
package com.daltafen.cpmobile.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Bound service that talks to the card reader of a laundry machine over Bluetooth LE: scans for
 * readers, connects, enables notifications on characteristic ffe1 of service ffe0, writes command
 * frames to it and broadcasts every notification back as hex text.
 *
 * A frame is 0x02, a two-byte big-endian length (command + data), the two-letter command, the
 * data, an XOR (LRC) of the length, command and data bytes, and 0x03 (Utils.packetFormater). It is
 * written in pieces of at most 20 bytes, one after the other. Replies come the same way; the
 * receivers join the pieces by the frame's length field, so each notification is passed on as it
 * arrives.
 */
@SuppressLint("MissingPermission")
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * These strings are only broadcast keys inside this app; every broadcast is limited to the
     * package by setPackage, and receivers register for them through makeGattUpdateIntentFilter.
     */
    private final static String ACTION_GATT_CONNECTED = "com.ubix.kiosoft.ACTION_GATT_CONNECTED";
    private final static String ACTION_GATT_DISCONNECTED = "com.ubix.kiosoft.ACTION_GATT_DISCONNECTED";
    private final static String ACTION_GATT_UNEXPECTED_DISCONNECT = "com.ubix.kiosoft.ACTION_GATT_UNEXPECTED_DISCONNECT";
    private final static String ACTION_GATT_SERVICES_DISCOVERED = "com.ubix.kiosoft.ACTION_GATT_SERVICES_DISCOVERED";
    private final static String ACTION_GATT_SERVICES_ERROR = "com.ubix.kiosoft.ACTION_GATT_SERVICES_ERROR";
    private final static String ACTION_GATT_CHARACTERISTIC_ERROR = "com.ubix.kiosoft.ACTION_GATT_CHARACTERISTIC_ERROR";
    private final static String ACTION_DATA_AVAILABLE = "com.ubix.kiosoft.ACTION_DATA_AVAILABLE";
    private final static String ACTION_DATA_RETURNED = "com.ubix.kiosoft.ACTION_DATA_RETURNED";
    /**
     * Extra key under which ACTION_DATA_RETURNED carries the hex text.
     */
    private final static String EXTRA_DATA = "com.ubix.kiosoft.EXTRA_DATA";

    private final static UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private final static UUID UUID_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard client characteristic configuration descriptor; writing the enable-notification
     * value to it turns the reader's notifications on.
     */
    private final static UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // Largest value one write can carry with the default ATT MTU of 23.
    private final static int PACKET_SIZE = 20;

    /**
     * Returned to every binding client; getService on it gives the client this instance, so
     * callers call its methods directly.
     */
    private final IBinder mBinder = new LocalBinder();

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Connection to the one current reader; set by connect, and set to null by close or by the
     * disconnect callback.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Characteristic found at discovery; sendData refuses to write while it is null.
     */
    private BluetoothGattCharacteristic mCharacteristic;

    // Set by disconnect(), so the callback can tell a requested disconnect from a lost link.
    private boolean mDisconnectRequested = false;
    // Set once SERVICES_DISCOVERED has been sent; a link lost after that is an unexpected one.
    private boolean mServicesReady = false;

    // Pieces of the frames still to be written; the next one goes out when the last write is done.
    private final LinkedList<byte[]> mWriteQueue = new LinkedList<>();
    /**
     * True while one piece is in flight; read and written only under the mWriteQueue lock.
     */
    private boolean mWriting = false;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // No client is left, so the connection is released.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Turns every state change of the connection made in connect into one of the action
     * broadcasts.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.i(TAG, "onConnectionStateChange: status==" + status + "  newState==" + newState);
            // Discovery starts right after the link comes up; if the stack will not start it,
            // receivers get SERVICES_ERROR while the link stays open.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                if (!gatt.discoverServices()) {
                    broadcastUpdate(ACTION_GATT_SERVICES_ERROR);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A link lost in the middle of an exchange is reported as unexpected; a requested
                // disconnect, or a connection that never got as far as its services, as a plain one.
                String action = (mDisconnectRequested || !mServicesReady)
                        ? ACTION_GATT_DISCONNECTED : ACTION_GATT_UNEXPECTED_DISCONNECT;
                // Reset before the broadcast so the next connect starts clean; any queued pieces
                // belonged to the lost link.
                mServicesReady = false;
                clearWriteQueue();
                // The lost GATT object is always closed, but the fields are cleared only if it is
                // still the current one, so a callback from an older connection cannot wipe a
                // newer one that connect already holds.
                gatt.close();
                if (mBluetoothGatt == gatt) {
                    mBluetoothGatt = null;
                    mCharacteristic = null;
                }
                broadcastUpdate(action);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtils.i(TAG, "onServicesDiscovered: status==" + status);
            // A failed status and a missing service both end in SERVICES_ERROR; the link is left
            // open for the receiver to handle.
            BluetoothGattService service = gatt.getService(UUID_SERVICE);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                broadcastUpdate(ACTION_GATT_SERVICES_ERROR);
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CHARACTERISTIC);
            if (characteristic == null) {
                broadcastUpdate(ACTION_GATT_CHARACTERISTIC_ERROR);
                return;
            }
            // Stored before the descriptor write, so sendData can use it as soon as
            // SERVICES_DISCOVERED arrives.
            mCharacteristic = characteristic;
            gatt.setCharacteristicNotification(characteristic, true);
            // The reader only sends its replies once the client configuration is written, so the
            // callers are told the link is ready after that write has finished.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
            // When the descriptor is missing or its write cannot start, onDescriptorWrite will
            // never come, so readiness is announced at once.
            if (descriptor == null || !writeDescriptor(gatt, descriptor)) {
                servicesReady();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            LogUtils.i(TAG, "onDescriptorWrite: status==" + status);
            // Only the UUID is checked, not the status, so a failed descriptor write still reports
            // the link as ready.
            if (UUID_CLIENT_CONFIG.equals(descriptor.getUuid())) {
                servicesReady();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // mWriting is cleared under the lock before writeNext runs; otherwise writeNext would
            // see a write still in flight and send nothing.
            synchronized (mWriteQueue) {
                mWriting = false;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // The rest of a broken frame is of no use to the reader.
                    LogUtils.w(TAG, "onCharacteristicWrite: status==" + status);
                    mWriteQueue.clear();
                }
            }
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcastData(value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Called instead of the one above before API 33.
            broadcastData(characteristic.getValue());
        }
    };

    /**
     * Sets the flag that makes a later lost link count as unexpected, then tells receivers they
     * may send.
     */
    private void servicesReady() {
        mServicesReady = true;
        broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
    }

    /**
     * Writes the enable-notification value through the API 33 call, which takes the value and
     * returns a status code, or through setValue and the older writeDescriptor below that level;
     * returns whether the write started.
     */
    @SuppressWarnings("deprecation")
    private boolean writeDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        byte[] value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
        }
        descriptor.setValue(value);
        return gatt.writeDescriptor(descriptor);
    }

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    // Each notification goes out as hex text, e.g. {0x02, 0x00} as "02 00 "; the receivers drop
    // the spaces and join the pieces of one reply.
    private void broadcastData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            // Upper case and zero padded; a negative byte such as (byte) 0xAB prints as AB,
            // because %X adds 256 to a negative Byte.
            sb.append(String.format("%02X ", b));
        }
        LogUtils.i(TAG, "broadcastData: " + sb.toString());
        final Intent intent = new Intent(ACTION_DATA_RETURNED);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_DATA, sb.toString());
        sendBroadcast(intent);
    }

    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_UNEXPECTED_DISCONNECT);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_GATT_SERVICES_ERROR);
        intentFilter.addAction(ACTION_GATT_CHARACTERISTIC_ERROR);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(ACTION_DATA_RETURNED);
        // Home handles the adapter being switched off in the same receiver.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Gets the Bluetooth adapter (and its LE scanner, when Bluetooth is on).
     *
     * @return false when the device has no Bluetooth.
     */
    public boolean initialize(Context context) {
        // The manager is fetched once and kept; the adapter and scanner are taken again on every
        // call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LogUtils.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LogUtils.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        leScanInit();
        return true;
    }

    // The callers do not always initialize before their first use (a permission may still be
    // pending), so the adapter is fetched on demand.
    private BluetoothAdapter getAdapter() {
        // initialize sets the adapter before it calls leScanInit, so this cannot recurse; on a
        // device with no adapter the result stays null.
        if (mBluetoothAdapter == null) {
            initialize(this);
        }
        return mBluetoothAdapter;
    }

    public boolean isEnable() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to switch Bluetooth on when it is off; the answer comes back to the activity's
     * onActivityResult with requestCode.
     *
     * @return true when Bluetooth is already on.
     */
    public boolean turnOnBluetooth(Context context, int requestCode) {
        if (isEnable()) {
            return true;
        }
        // Every caller passes its activity.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ((Activity) context).startActivityForResult(enableBtIntent, requestCode);
        return false;
    }

    /**
     * Takes the LE scanner from the adapter. The adapter has none while Bluetooth is off, so this
     * is called again once it has been switched on.
     */
    public void leScanInit() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null) {
            mBluetoothLeScanner = adapter.getBluetoothLeScanner();
        }
    }

    /**
     * Starts a scan reporting to scanCallback, or to leScanCallback when the caller made only the
     * older kind. Nothing is started while Bluetooth is off.
     */
    @SuppressWarnings("deprecation")
    public void startScan(ScanCallback scanCallback, BluetoothAdapter.LeScanCallback leScanCallback) {
        // The isEnable check also fills mBluetoothAdapter through getAdapter, and the startLeScan
        // branch below relies on that.
        if (!isEnable()) {
            LogUtils.w(TAG, "startScan: Bluetooth is off");
            return;
        }
        // When both callbacks are given, scanCallback is used and leScanCallback is ignored.
        if (scanCallback != null) {
            if (mBluetoothLeScanner == null) {
                leScanInit();
            }
            if (mBluetoothLeScanner != null) {
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
                // A null filter list reports every nearby device, so the caller's callback has to
                // pick out the readers; low latency scans fastest at the cost of battery.
                mBluetoothLeScanner.startScan(null, settings, scanCallback);
            }
        } else if (leScanCallback != null) {
            mBluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    @SuppressWarnings("deprecation")
    public void stopScan(ScanCallback scanCallback, BluetoothAdapter.LeScanCallback leScanCallback) {
        // The scanner refuses any call while Bluetooth is off; no scan is running then anyway.
        if (!isEnable()) {
            return;
        }
        // Unlike startScan, this stops both kinds when both callbacks are passed, so whichever one
        // was started is covered.
        if (scanCallback != null) {
            if (mBluetoothLeScanner == null) {
                leScanInit();
            }
            if (mBluetoothLeScanner != null) {
                mBluetoothLeScanner.stopScan(scanCallback);
            }
        }
        if (leScanCallback != null) {
            mBluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Connects to the reader with this address. The result arrives as ACTION_GATT_CONNECTED, then
     * ACTION_GATT_SERVICES_DISCOVERED (or _SERVICES_ERROR / _CHARACTERISTIC_ERROR), or as
     * ACTION_GATT_DISCONNECTED when the connection fails.
     */
    public void connect(String address) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || address == null) {
            LogUtils.w(TAG, "connect: BluetoothAdapter not initialized or unspecified address.");
            return;
        }
        // One reader at a time: a connection still open from before is dropped.
        close();
        final BluetoothDevice device;
        try {
            // getRemoteDevice throws on a malformed address; the old link has already been closed
            // by then.
            device = adapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            LogUtils.w(TAG, "connect: invalid address " + address);
            return;
        }
        // Both flags are reset before connectGatt, because callbacks for the new link may arrive
        // as soon as it is called.
        mDisconnectRequested = false;
        mServicesReady = false;
        LogUtils.d(TAG, "connect: " + address);
        // autoConnect false makes one direct attempt instead of waiting for the device to appear.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
    }

    /**
     * Drops the connection; ACTION_GATT_DISCONNECTED follows when it is down.
     */
    public void disconnect() {
        // Set before the call so the resulting callback reports a plain disconnect; the flag stays
        // set until the next connect.
        mDisconnectRequested = true;
        clearWriteQueue();
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * Releases the connection at once, without a broadcast.
     */
    public void close() {
        // The queue is emptied first, so no further piece is sent on this link after close.
        clearWriteQueue();
        mServicesReady = false;
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mCharacteristic = null;
    }

    /**
     * Sends one command frame: tag is the two-letter command ("VI", "GP", "SE", "FC", "GV", "GI",
     * "GR", ...) and data its payload, which may be null.
     *
     * @return false when there is no connection to write to.
     */
    public boolean sendData(byte[] data, String tag) {
        // Example: tag "GV" with null data gives 0x02, length 0x00 0x02, 'G', 'V', the LRC byte
        // and 0x03, seven bytes sent as one piece; a 45-byte frame goes out as pieces of 20, 20
        // and 5.
        byte[] frame = Utils.packetFormater(data, tag);
        Utils.printByteAsHex(frame, "sendData " + tag);
        return sendData(Utils.devideBytes(frame, PACKET_SIZE));
    }

    /**
     * Sends a command whose data the server gave as hex text, e.g. the verified token for "FC".
     */
    public boolean sendDatabyString(String data, String tag) {
        return sendData(Utils.hexStringToByteArray(data), tag);
    }

    /**
     * Writes a frame the caller has already built and cut into pieces, one piece after another.
     *
     * @return false when there is no connection to write to.
     */
    public boolean sendData(byte[][] packets) {
        // The connection is checked before anything is queued, so no pieces are left waiting for a
        // link that is gone.
        if (mBluetoothGatt == null || mCharacteristic == null || packets == null) {
            LogUtils.w(TAG, "sendData: not connected");
            return false;
        }
        boolean idle;
        synchronized (mWriteQueue) {
            for (byte[] packet : packets) {
                // Utils.devideBytes leaves an empty last piece when the frame fills the pieces.
                if (packet != null && packet.length > 0) {
                    mWriteQueue.add(packet);
                }
            }
            // Read under the same lock as the adds, so a write finishing in between is never
            // missed: either mWriting is still set and its callback will call writeNext, or
            // writeNext is called below. While busy this returns true even though nothing of the
            // new frame has been written yet.
            idle = !mWriting;
        }
        // While an earlier frame is still being written, this one follows it.
        return !idle || writeNext();
    }

    /**
     * Takes one piece off the queue and sets mWriting before the write starts, so no second write
     * begins until onCharacteristicWrite; returns true when there is nothing to send.
     */
    private boolean writeNext() {
        byte[] packet;
        // The fields are copied into locals so the null check and the write use the same objects.
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = mCharacteristic;
        synchronized (mWriteQueue) {
            if (mWriting || mWriteQueue.isEmpty()) {
                return true;
            }
            if (gatt == null || characteristic == null) {
                mWriteQueue.clear();
                return false;
            }
            packet = mWriteQueue.poll();
            mWriting = true;
        }
        // The write starts outside the lock; if it cannot start, the queue and mWriting are
        // cleared and the rest of the frame is dropped.
        boolean ok = writeCharacteristic(gatt, characteristic, packet);
        if (!ok) {
            LogUtils.w(TAG, "writeNext: write failed");
            clearWriteQueue();
        }
        return ok;
    }

    @SuppressWarnings("deprecation")
    private boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] packet) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The API 33 call takes the value and returns a status code; the older path first sets
            // the value on the characteristic object.
            return gatt.writeCharacteristic(characteristic, packet, characteristic.getWriteType())
                    == BluetoothStatusCodes.SUCCESS;
        }
        characteristic.setValue(packet);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Clearing mWriting too lets the next sendData start writing at once instead of waiting for a
     * callback that will not come.
     */
    private void clearWriteQueue() {
        synchronized (mWriteQueue) {
            mWriteQueue.clear();
            mWriting = false;
        }
    }
}
