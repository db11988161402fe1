/*
 * Callback that receives the favourite entries loaded from the store.
 */
package com.lorvatro.videoplayer.mediautils;

import com.lorvatro.videoplayer.entity.FavourateInfo;

import java.util.ArrayList;

public interface IFavourateDBListner {

	void onFavDataObtained(ArrayList<FavourateInfo> result);
}
