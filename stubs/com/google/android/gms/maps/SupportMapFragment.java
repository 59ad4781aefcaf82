// Stand-in for Google Maps' SupportMapFragment: a support Fragment whose view is a plain
// placeholder (no tiles). getMapAsync's callback gets the fragment's GoogleMap on the main thread
// once the view exists. A long press on the view reports the point under the finger, reckoned from
// the camera's target and zoom; a long press with no point (performLongClick()) reports the target.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<OnMapReadyCallback>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new PlaceholderMapView(inflater.getContext(), googleMap);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverMap();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        deliverMap();
    }

    private void deliverMap() {
        if (getView() == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (final OnMapReadyCallback callback : pendingCallbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(googleMap);
                }
            });
        }
        pendingCallbacks.clear();
    }

    private static class PlaceholderMapView extends View {

        private final GoogleMap googleMap;
        private float pressX = Float.NaN;
        private float pressY = Float.NaN;

        PlaceholderMapView(Context context, GoogleMap map) {
            super(context);
            googleMap = map;
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    googleMap.longPress(pointAt(pressX, pressY));
                    return true;
                }
            });
        }

        @Override
        public boolean performLongClick(float x, float y) {
            pressX = x;
            pressY = y;
            try {
                return super.performLongClick(x, y);
            } finally {
                pressX = Float.NaN;
                pressY = Float.NaN;
            }
        }

        /** The point at (x, y) in this view, in Web Mercator around the camera's target. */
        private LatLng pointAt(float x, float y) {
            CameraPosition camera = googleMap.getCameraPosition();
            if (Float.isNaN(x) || Float.isNaN(y)) {
                return camera.target;
            }
            double worldSize = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
            double centerX = (camera.target.longitude + 180) / 360 * worldSize;
            double sinLatitude = Math.sin(Math.toRadians(camera.target.latitude));
            double centerY = (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * worldSize;
            double worldX = centerX + (x - getWidth() / 2f);
            double worldY = centerY + (y - getHeight() / 2f);
            double longitude = worldX / worldSize * 360 - 180;
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize))));
            return new LatLng(latitude, longitude);
        }
    }
}
