/*
 * Callback for reporting a click on a list item view together with its position.
 */
package com.daltafen.cpmobile.callback;

import android.view.View;

public interface CommonItemClickCallBack {
    void onItemClickCallBack(View view, int position);
}
