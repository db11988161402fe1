/*
 * Waits for a USB storage device to be mounted, then scans it for videos and sends folder data to
 * an IUsbMediaListner. While the device is not mounted, the thread polls once per second as long
 * as a device is present, and it reports state 4 and ends if none is. After mounting, it reports
 * state 2 and makes up to five scans. getUsbFiles calls back into onVideoObtained, which pushes
 * partial results flagged true, while the final non-empty result is sent flagged false.
 */
package com.lorvatro.videoplayer.thread;

import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.entity.MediaFolder;
import com.lorvatro.videoplayer.entity.VideoFile;
import com.lorvatro.videoplayer.mediautils.IPartialResult;
import com.lorvatro.videoplayer.mediautils.IUsbMediaListner;
import com.lorvatro.videoplayer.mediautils.MediaUtility;
import com.lorvatro.videoplayer.mediautils.Util;

import java.util.ArrayList;

/**
 * Obtains External Media Folder data. Look for attached usb device first,
 * if it is present then look for the video stored in usb. Partial data is returned
 * as soon as a video file is obtained.
 */
public class UsbMediaThraed extends Thread implements IPartialResult {

    /**
     * Volatile so that a stopThraed call from another thread is seen by the polling and scan
     * loops.
     */
    private volatile boolean mTaskStopped;
    private IUsbMediaListner mUsbMediaListner;


    public UsbMediaThraed(IUsbMediaListner inUsbMediaListner) {
        mUsbMediaListner = inUsbMediaListner;
    }

    @Override
    public void run() {
        // An interrupted sleep is ignored, so the wait continues until the device mounts, the
        // device disappears or stopThraed is called.
        while (!Util.isUSBMounted() && !mTaskStopped) {
            if (Util.isUsbDevicePresent(MangolayerApp.getContext())) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                }
            } else {
                // Reading the field into a local keeps a concurrent stopThraed from nulling it
                // between the check and the call.
                IUsbMediaListner listner = mUsbMediaListner;
                if (listner != null) {
                    listner.onMountStateChange(4);
                }
                return;
            }
        }
        if (!mTaskStopped) {
            IUsbMediaListner listner = mUsbMediaListner;
            if (listner != null) {
                listner.onMountStateChange(2);
            }
            // Scans are retried immediately with no pause, and if all five return null or empty,
            // the thread ends without sending final data.
            for (int i = 0; i < 5; i++) {
                if (mTaskStopped){
                    return;
                }
                ArrayList<MediaFolder> filesData = MediaUtility.getUsbFiles(MangolayerApp.getContext(), this);
                if (filesData != null && filesData.size() > 0) {
                    listner = mUsbMediaListner;
                    if (listner != null) {
                        listner.setFolderData(filesData, false);
                    }
                    return;
                }
            }
        }

    }

    @Override
    public boolean onVideoObtained(ArrayList<VideoFile> mediaToScan) {
        IUsbMediaListner listner = mUsbMediaListner;
        if (listner != null) {
            // Partial results are converted through getUsbVideos and flagged true, and the method
            // returns false once the listener has been cleared.
            listner.setFolderData(MediaUtility.getUsbVideos(mediaToScan), true);
            return true;
        }
        return false;
    }


    public void stopThraed() {
        // The listener is cleared before the flag is set, so callbacks that read the field after
        // this point see null and send nothing.
        mUsbMediaListner = null;
        mTaskStopped = true;
    }
}
