/*
 * Turns typed text into a destination by forward geocoding. search sends an asynchronous query.
 * The listener then either stores the first match in two static fields and closes the screen, or
 * shows a toast and leaves the user here to try again. Reverse geocoding results are ignored.
 */
package com.oblevex.vivobike.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.oblevex.vivobike.R;
import com.oblevex.vivobike.util.SystemUtility;

/**
 * Asks for a destination and looks it up. The first place found becomes the map's end point
 * (GaoDeMainFragment.mEndPoint) and its address the search bar's text
 * (NewMainActivity.search_result_address); GaoDeMainFragment.onResume then starts the route.
 */
public class MapSearchActivity extends AppCompatActivity {

    private EditText searchEdit;
    /**
     * Created once per screen and reused for every query, so every answer arrives at the same
     * listener.
     */
    private GeocodeSearch geocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
        setContentView(R.layout.activity_map_search);
        searchEdit = (EditText) findViewById(R.id.map_search_edit);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Only status 1000 with a non-empty address list counts as a match; any other
                // status, a null result or an empty list falls through to the not-found toast.
                if (i == 1000 && geocodeResult != null
                        && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0) {
                    // Only the first match is used, even when the text fits several places.
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    // Both statics are written before finish, so they are already set when the
                    // previous screen resumes.
                    NewMainActivity.search_result_address = address.getFormatAddress();
                    GaoDeMainFragment.mEndPoint = address.getLatLonPoint();
                    finish();
                } else {
                    Toast.makeText(MapSearchActivity.this, R.string.map_search_not_found_text,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.top_bar_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.map_search_go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String text = searchEdit.getText().toString().trim();
        // Blank input, including text that is only spaces before the trim, shows a toast and sends
        // no query.
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.map_search_empty_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns at once; the result comes back later through onGeocodeSearched.
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(text, "29"));
    }
}
