/*
 * Lists the other apps in a two-column grid from a single moreApps request made in onCreate. The
 * answer arrives on the main thread, where the adapter is created, given its tap listener and
 * attached. Each tap turns the app's url into an ACTION_VIEW intent. A failed call or an empty
 * body leaves the grid empty.
 */
package com.mirolix.indianflagwallpapers.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.indianflagwallpapers.APIs.APIClient;
import com.mirolix.indianflagwallpapers.APIs.APIInterface;
import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.adapters.MoreAppsAdapter;
import com.mirolix.indianflagwallpapers.models.AppsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The maker's other apps; a tap opens the app's link.
 */
public class MoreAppsActivity extends AppCompatActivity {

    private RecyclerView rvMoreApps;
    private MoreAppsAdapter moreAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        rvMoreApps = findViewById(R.id.rv_more_apps);
        rvMoreApps.setLayoutManager(new GridLayoutManager(this, 2));

        // The client is built for this call and reads api.base.url at that moment.
        APIClient.getClient().create(APIInterface.class).doGetApps().enqueue(new Callback<AppsModel>() {
            @Override
            public void onResponse(@NonNull Call<AppsModel> call, @NonNull Response<AppsModel> response) {
                // Both checks keep a missing body or a missing apps key from reaching the adapter.
                if (response.body() != null && response.body().getApps() != null) {
                    moreAppsAdapter = new MoreAppsAdapter(MoreAppsActivity.this, response.body().getApps());
                    // The listener is set before setAdapter, so no tap can arrive without it. It
                    // reads the item back from the adapter by position.
                    moreAppsAdapter.setOnItemClickListener(new MoreAppsAdapter.MyClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsAdapter.getItem(position).getUrl())));
                        }
                    });
                    rvMoreApps.setAdapter(moreAppsAdapter);
                }
            }

            // Nothing happens on failure; the screen keeps an empty grid and does not retry.
            @Override
            public void onFailure(@NonNull Call<AppsModel> call, @NonNull Throwable t) {
            }
        });
    }
}
