/*
 * Generates video thumbnails on a worker thread and reuses a copy stored on disk when one exists.
 * Items are kept on a stack, so the constructor's item and anything passed to addItem are taken
 * newest first. Each run handles at most six items. Every bitmap is delivered to its Downloadable
 * and to ImageCache, and ImageCache.stopThead is called when the loop ends, while stopThread ends
 * the loop before the next item.
 */
package com.lorvatro.videoplayer.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lorvatro.videoplayer.callbacks.Downloadable;
import com.lorvatro.videoplayer.mediautils.FileUtility;
import com.lorvatro.videoplayer.mediautils.ImageCache;

import java.util.Stack;

//Thread used to generate thumbnails in the background.
public class DownloadThread extends Thread {
    private Stack<Downloadable> mDownloadList;
    private Context mContext;
    /**
     * Caps the number of items taken per run: with eight items queued, the six newest are
     * processed and the two oldest stay on the stack.
     */
    private int mAtmost;
    /**
     * Volatile so that a stopThread call from another thread is seen by the loop.
     */
    private volatile boolean mStopped;

    public DownloadThread(Context inContext, Downloadable inDownloadItem) {
        mContext = inContext;
        mAtmost = 6;
        // A null first item is not pushed; addItem fills the stack later.
        mDownloadList = new Stack<Downloadable>();
        if(inDownloadItem!=null) {
            mDownloadList.push(inDownloadItem);
        }
    }

    public void addItem(Downloadable inDownloadItem){
        if(mDownloadList!=null && inDownloadItem!=null){
            mDownloadList.push(inDownloadItem);
        }
    }

    public void run() {
        while (!mDownloadList.isEmpty() && mAtmost>0 && !mStopped) {
            Downloadable lastElement = mDownloadList.pop();
            if (lastElement != null) {
                try {
                    String url = lastElement.getUrl();
                    // The cache file name is the decimal text of the URL's hash code, which may
                    // begin with a minus sign.
                    String hashCode = String.valueOf(url.hashCode());
                    Bitmap storedBitmap = FileUtility.getStoredBitmap(mContext, hashCode, "ThumbImages");
                    // A micro-size thumbnail is generated from the video and written to the cache
                    // only when no stored copy exists.
                    if (storedBitmap == null) {
                        storedBitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MICRO_KIND);
                        FileUtility.cacheFile(mContext, storedBitmap, hashCode, "ThumbImages");
                    }
                    lastElement.setBitmap(url, storedBitmap);
                    ImageCache.setBitmap(url, storedBitmap);
                } catch (Exception | Error ex) {
                }
            }
            mAtmost--;
        }
        // Reached however the loop ended, whether the stack emptied, the limit was hit or a stop
        // was requested.
        ImageCache.stopThead();
    }

    public void stopThread(){
            mStopped= true;
    }
}
