package br.com.prinevo.device.api;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the device's DeviceDataVO in a private file, so its ids stay the same across runs even
 * when what they were read from changes. Fields still empty are read from the device again on each
 * call (e.g. the IMEI once the phone permission is granted), and the file is rewritten when one of
 * them gets a value.
 */
public class DeviceFileData {

    private static final String TAG = DeviceFileData.class.getSimpleName();
    private static final String FILE_NAME = "device_data.dat";

    private static DeviceFileData instance;

    private DeviceDataVO deviceDataVO;

    private DeviceFileData() {
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized DeviceFileData getInstance() {
        if (instance == null) {
            instance = new DeviceFileData();
        }
        return instance;
    }

    public synchronized DeviceDataVO getDeviceDataVO(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File file = new File(appContext.getFilesDir(), FILE_NAME);

        // The file is read at most once per process: after a failed read a new object takes its
        // place and is kept.
        if (deviceDataVO == null) {
            deviceDataVO = read(file);
        }
        if (deviceDataVO == null) {
            deviceDataVO = new DeviceDataVO();
        }
        // populateFromOS returns true only when a field got a value, and only then is the file
        // rewritten.
        if (deviceDataVO.populateFromOS(appContext)) {
            write(file, deviceDataVO);
        }
        return deviceDataVO;
    }

    private static DeviceDataVO read(File file) {
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A saved object whose class no longer matches DeviceDataVO fails here like a damaged
            // file, so its saved ids are replaced.
            return (DeviceDataVO) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // A damaged file is dropped; the data is read from the device again.
            LogUtil.error(TAG, "Could not read " + file.getName(), e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void write(File file, DeviceDataVO data) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(data);
        } catch (IOException e) {
            // A failed write is only logged; the data stays in memory and is written again the
            // next time a field gets a value.
            LogUtil.error(TAG, "Could not write " + file.getName(), e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.error(TAG, "Could not close device data file", e);
            }
        }
    }
}
