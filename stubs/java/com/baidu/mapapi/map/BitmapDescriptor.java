// Stand-in for a Baidu map marker image (com.baidu.mapapi.map.BitmapDescriptor), which no registry
// serves. Written from the app's calls only.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
