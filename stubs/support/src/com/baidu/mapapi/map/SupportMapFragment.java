package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu Map SDK: a fragment holding a MapView.
 */
public class SupportMapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the SDK's fragment, this one passes no lifecycle calls on to its MapView.
        return getMapView();
    }

    public MapView getMapView() {
        if (mapView == null && getContext() != null) {
            mapView = new MapView(getContext());
        }
        return mapView;
    }
}
