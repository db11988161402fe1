/*
 * Collects all M3U files on a worker thread and passes the list to the listener given at
 * construction.
 */
package com.lorvatro.videoplayer.thread;

import com.lorvatro.videoplayer.MangolayerApp;
import com.lorvatro.videoplayer.entity.M3UFile;
import com.lorvatro.videoplayer.mediautils.IM3UFileListner;
import com.lorvatro.videoplayer.mediautils.MediaUtility;

import java.util.ArrayList;

/**
 * Class to obtain M3U files and pass them to the listener.
 */
public class M3UDownloaderThread extends Thread {
    private IM3UFileListner mM3uFilelistner;

    public M3UDownloaderThread(IM3UFileListner inM3uFilelistner) {
        mM3uFilelistner = inM3uFilelistner;
    }

    @Override
    public void run() {
        ArrayList<M3UFile> allM3UFiles = null;
        try {
            // If the scan throws, the list stays null and the listener receives null.
            allM3UFiles = MediaUtility.getAllM3UFiles(MangolayerApp.getContext());
        } catch (Exception e) {
        }
        if (mM3uFilelistner != null) {
            // The callback runs on this worker thread, not the main thread, so any UI work in the
            // listener needs its own hand-off.
            mM3uFilelistner.onFilesObtained(allM3UFiles);
        }
    }

}
