package com.lorvatro.videoplayer.fragments;

import android.support.v4.app.FragmentActivity;

import com.lorvatro.videoplayer.R;
import com.lorvatro.videoplayer.entity.MediaFolder;
import com.lorvatro.videoplayer.mediautils.IUsbMediaListner;
import com.lorvatro.videoplayer.thread.UsbMediaThraed;

import java.util.ArrayList;

/**
 * The folders of the USB drive, in the grid of the folders tab. The scan runs in UsbMediaThraed.
 */
public class UsbMediaFragment extends MediaFolderFragment implements IUsbMediaListner {

	private UsbMediaThraed mUsbThraed;

	@Override
	protected void getMediaFiles(FragmentActivity activity) {
		if (mUsbThraed == null || !mUsbThraed.isAlive()) {
			mUsbThraed = new UsbMediaThraed(this);
			mUsbThraed.start();
		}
	}

	/**
	 * State 2: the drive is being scanned. State 4: no drive is attached.
	 */
	@Override
	public void onMountStateChange(final int inState) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (inState == 4) {
						setFolderData(new ArrayList<MediaFolder>(), false);
						mNoVideoTxt.setText(R.string.no_usb_device);
					} else if (inState == 2) {
						showProgress(false);
					}
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mUsbThraed != null) {
			mUsbThraed.stopThraed();
			mUsbThraed = null;
		}
	}
}
