/*
 * Keeps one selected point in latitude, longitude and locationAddress, and updates it through two
 * web calls whose replies both arrive in SuccessResponse. Typed text goes to the autocomplete
 * request, and its predictions fill the dropdown. A chosen suggestion, Enter or a long press goes
 * to the geocode request. Its first result sets the address, and it also sets the coordinates
 * unless the point came from a long press. boolMapLongClick carries that fact across the async
 * round trip, so a long-press point keeps its exact position and the camera stays put. The map
 * loads asynchronously, so the marker is drawn by whichever of onMapReady or a geocode reply finds
 * googleMap set.
 */
package com.telrolio.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telrolio.R;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppTextView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen for picking a location by search, autocomplete or long press. Done returns latitude,
 * longitude and Address as the result. Request code CODE_PLACES marks autocomplete replies and
 * CODE_LOCATION marks geocode replies in SuccessResponse.
 */
public class PlacesActivity extends BaseActivity implements OnMapReadyCallback, IParseListener {

    /**
     * Filled by ButterKnife.bind in onCreate, so no code may touch them before that call.
     */
    @Bind(R.id.imgBack) ImageView imgBack;
    @Bind(R.id.txtEdit) AppTextView txtEdit;
    @Bind(R.id.actvPlaces) AutoCompleteTextView atvPlaces;

    /**
     * Set only in onMapReady, and null until the map has loaded, which SuccessResponse checks
     * before drawing.
     */
    GoogleMap googleMap;
    /**
     * The marker currently shown, removed before a new one is added so only one is ever on the
     * map.
     */
    Marker marker;
    /**
     * The selected point, used as the marker position and returned by Done.
     */
    double latitude, longitude;

    /**
     * Shown as the marker title and returned under Address. It is empty until an extra or a
     * geocode reply sets it.
     */
    String locationAddress = "";
    // boolDropdown lets text changes ask for place suggestions
    boolean boolDropdown = true, boolMapLongClick = false;

    /**
     * The layout must be set and bound before initComponent touches the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        ButterKnife.bind(this);
        initTopbar("Set Location", true);
        initComponent();
        Bundle bundle = getIntent().getExtras();
        // With extras, a previous pick is reopened with its saved address and no request is made.
        // Without them, the screen starts from gpsTracker's coordinates and reverse-geocodes them,
        // sending the raw pair as the address, e.g. address=12.97,77.59.
        if (bundle != null) {
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
            locationAddress = bundle.getString("Address");
        } else {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            requestForLocationWS("address=" + latitude + "," + longitude);
        }
    }

    /**
     * Wires up the map and the search field, and runs once from onCreate after binding.
     * getMapAsync returns at once, so onMapReady may run after the first geocode reply has
     * arrived.
     */
    private void initComponent() {
        StaticUtils.showMessageLong(baseActivity, "Long press to select your custom location");
        txtEdit.setVisibility(View.VISIBLE);
        txtEdit.setText("Done");

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);

        // A threshold of 1 lets the dropdown appear from the first typed character.
        atvPlaces.setThreshold(1);
        atvPlaces.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While boolDropdown is set, each text change sends one autocomplete request for
                // the whole current text; the text a picked suggestion writes sends none.
                if (boolDropdown && !atvPlaces.isPerformingCompletion()) {
                    requestForPlacesWS(s.toString());
                } else {
                    boolDropdown = true;
                }
            }
        });

        atvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Select Place:", atvPlaces.getText().toString().trim());
                // Picking an item has already written its text into the field, during the
                // completion that afterTextChanged skips.
                StaticUtils.hideKeyBoard(baseActivity);
                try {
                    // The trimmed text is URL-encoded so spaces and commas survive the query, e.g.
                    // MG Road, Pune becomes MG+Road%2C+Pune.
                    String input = "address=" + URLEncoder.encode(atvPlaces.getText().toString().trim(), "UTF-8");
                    requestForLocationWS(input);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Enter searches the typed text directly, without choosing a suggestion. Only the key-down
        // event is handled, so one press sends one request, and returning true consumes it.
        atvPlaces.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Log.e("Select Place:", atvPlaces.getText().toString().trim());
                    StaticUtils.hideKeyBoard(baseActivity);
                    try {
                        String input = "address=" + URLEncoder.encode(atvPlaces.getText().toString().trim(), "UTF-8");
                        requestForLocationWS(input);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Both views reach this method through the binder. Done stores the current point and address
     * as the result before leaving. Back leaves without calling setResult, so the caller gets the
     * default canceled result.
     */
    @OnClick({R.id.imgBack, R.id.txtEdit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtEdit:
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("Address", locationAddress);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
        }
    }

    /**
     * Runs once the map fragment has loaded and stores the map for the marker code.
     */
    @Override
    public void onMapReady(GoogleMap gMap) {
        googleMap = gMap;
        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (marker != null)
                    marker.remove();
                // Clearing the map removes every earlier marker and overlay before the new pin is
                // placed.
                googleMap.clear();
                marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude)).draggable(true));

                // The exact pressed point is kept, and the flag tells the geocode reply to take
                // only its address, leaving the point and camera unchanged.
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                Log.i("Latitute", "" + latitude);
                Log.i("Longitude", "" + longitude);

                boolMapLongClick = true;
                requestForLocationWS("address=" + latitude + "," + longitude);
            }
        });

        // Either location permission is enough to turn on the my-location layer. Without one, no
        // marker is drawn here and the first marker waits for a later geocode reply.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            googleMap.setMyLocationEnabled(true);
            addMarkerGoogle();
        }
    }

    /**
     * Draws the single marker at the current point, titled with locationAddress, and opens its
     * info window; googleMap must already be set. The camera animates to zoom 12 around the point
     * unless the point came from a long press. In that case the flag is cleared here, so the next
     * search moves the camera again.
     */
    private void addMarkerGoogle() {
        if (marker != null)
            marker.remove();

        MarkerOptions selectMarker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(locationAddress);
        selectMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

        marker = googleMap.addMarker(selectMarker);
        marker.showInfoWindow();

        if (!boolMapLongClick) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(12).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            boolMapLongClick = false;
        }
        // Hides any suggestions still open once a point has been settled.
        atvPlaces.dismissDropDown();
    }

    /**
     * inputvalue is either a coordinate pair or an encoded address, so one reply handler serves
     * both reverse and forward lookup. For example, address=12.97,77.59 becomes
     * geocode/json?address=12.97,77.59&sensor=false. The reply arrives under CODE_LOCATION.
     */
    private void requestForLocationWS(String inputvalue) {
        if (StaticUtils.checkInternetConnection(this)) {
            try {
                String sensor = "sensor=false";
                String parameters = inputvalue + "&" + sensor;
                String url = "https://maps.google.com/maps/api/geocode/json?" + parameters;

                com.telrolio.utils.Log.i("Request", url);
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // A failed request leaves the screen as it was, apart from ending a long press.
                mJsonRequestResponse.getResponseObject(url, WSUtils.CODE_LOCATION, new JSONObject(), "Telrolio", this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, nothing is sent and only a message is shown.
            StaticUtils.showMessage(this, getString(R.string.err_internet));
        }
    }

    /**
     * Asks the autocomplete service for geocode-type predictions under a fixed country filter,
     * using the maps key from resources. For example, the text MG gives
     * autocomplete/json?input=MG&types=geocode&sensor=false&components=...&key=... Each keystroke
     * sends one request, and replies are handled in arrival order, so whichever arrives last fills
     * the dropdown.
     */
    private void requestForPlacesWS(String place) {
        if (StaticUtils.checkInternetConnection(this)) {
            try {
                String key = "key=" + getString(R.string.google_maps_key);
                String input = "input=" + URLEncoder.encode(place, "UTF-8");
                String types = "types=geocode";
                String sensor = "sensor=false";
                String country = "components=country:ind";

                String parameters = input + "&" + types + "&" + sensor + "&" + country + "&" + key;
                String output = "json";
                String url = "https://maps.googleapis.com/maps/api/place/autocomplete/" + output + "?" + parameters;

                com.telrolio.utils.Log.i("Request", url);
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject(url, WSUtils.CODE_PLACES, new JSONObject(), "Telrolio", this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(this, getString(R.string.err_internet));
        }
    }

    /**
     * Only geocode failures are handled, by clearing the long-press flag. Autocomplete failures
     * leave the existing suggestions in place.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        switch (requestCode) {
            case WSUtils.CODE_LOCATION:
                boolMapLongClick = false;
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        switch (requestCode) {
            case WSUtils.CODE_PLACES:
                Log.e("CODE_PLACES", "res: " + response.toString());
                parserLocation(response);
                break;

            case WSUtils.CODE_LOCATION:
                try {
                    // An empty reply object is ignored. Only the first result is used, and an
                    // empty results array throws JSONException at getJSONObject(0), which lands in
                    // the catch below.
                    if (response != null && response.length() > 0) {
                        atvPlaces.dismissDropDown();
                        Log.e("CODE_LOCATION", "res: " + response.toString());
                        JSONArray jsonResult = response.getJSONArray("results");
                        locationAddress = jsonResult.getJSONObject(0).getString("formatted_address");
                        JSONObject objLocation = jsonResult.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
                        LatLng latLngAddress = new LatLng(objLocation.getDouble("lat"), objLocation.getDouble("lng"));
                        // After a long press the pressed point is kept, and only the address is
                        // taken from the reply.
                        if (!boolMapLongClick) {
                            latitude = latLngAddress.latitude;
                            longitude = latLngAddress.longitude;
                        }
                        // Before the map is ready, onMapReady places the marker at this point.
                        if (googleMap != null) {
                            addMarkerGoogle();
                        }
                    }
                } catch (JSONException e) {
                    // No address for the point: the next search moves the marker and camera again.
                    boolMapLongClick = false;
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the dropdown from each prediction's description, in reply order, and replaces the
     * previous adapter. A missing predictions array, or a prediction without a description, leaves
     * the old list in place. An empty array sets an empty list.
     */
    private void parserLocation(JSONObject response) {
        try {
            JSONArray objPredictions = response.getJSONArray("predictions");
            String[] locations = new String[objPredictions.length()];
            for (int i = 0; i < objPredictions.length(); i++) {
                String description = objPredictions.getJSONObject(i).getString("description");
                locations[i] = description;
            }

            ArrayAdapter<String> adapter
                    = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_list_item_1, locations);
            atvPlaces.setAdapter(adapter);
            atvPlaces.showDropDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
