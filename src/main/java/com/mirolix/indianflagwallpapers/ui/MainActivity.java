/*
 * Builds the home screen from two independent requests, categories and home apps, both enqueued in
 * onCreate. Retrofit delivers each answer on the main thread, because APIClient sets the callback
 * executor, so the callbacks can create adapters and attach them directly. Each list stays empty
 * until its answer arrives, and it stays empty if the body is missing or the call fails. A tap on
 * a category either opens its url or starts the wallpaper list; a tap on a home app opens its url
 * through openLink.
 */
package com.mirolix.indianflagwallpapers.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.indianflagwallpapers.APIs.APIClient;
import com.mirolix.indianflagwallpapers.APIs.APIInterface;
import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.adapters.AdapterCategoriesHome;
import com.mirolix.indianflagwallpapers.adapters.AppsAdapter;
import com.mirolix.indianflagwallpapers.interfaces.RecyclerViewClickListener;
import com.mirolix.indianflagwallpapers.models.HomeAppsModel;
import com.mirolix.indianflagwallpapers.models.WallpaperCategoriesModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the categories, each opening the wallpaper list or, for an app entry, its link; and the
 * home apps, each opening its link.
 */
public class MainActivity extends AppCompatActivity {

    private RecyclerView rvCategories, rvHomeApps;
    private AdapterCategoriesHome adapterCategories;
    private AppsAdapter appsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rvCategories = findViewById(R.id.rv_categories);
        // Categories scroll sideways in a single row; the home apps below use the default vertical
        // layout.
        rvCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvHomeApps = findViewById(R.id.rv_home_apps);
        rvHomeApps.setLayoutManager(new LinearLayoutManager(this));

        // One proxy serves both calls. The base url is read from the system property each time
        // getClient runs, so tests must set it before the activity starts.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.doGetCategories().enqueue(new Callback<WallpaperCategoriesModel>() {
            @Override
            public void onResponse(@NonNull Call<WallpaperCategoriesModel> call, @NonNull Response<WallpaperCategoriesModel> response) {
                // A body that Gson could not fill, or one without a categories key, leaves the row
                // empty instead of passing null to the adapter.
                if (response.body() != null && response.body().getCategories() != null) {
                    adapterCategories = new AdapterCategoriesHome(MainActivity.this, response.body().getCategories(), new RecyclerViewClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The listener reads the field, which is already set here because taps
                            // can only happen after setAdapter below. The constant comes first, so
                            // a null isApp counts as a wallpaper category, just as "0" does in the
                            // tests.
                            if ("1".equals(adapterCategories.getIsApp(position))) {
                                openLink(adapterCategories.getAppUrl(position));
                            } else {
                                startActivity(new Intent(MainActivity.this, WallpapersListActivity.class));
                            }
                        }
                    });
                    rvCategories.setAdapter(adapterCategories);
                }
            }

            // Failures are ignored: there is no retry and no message, and the list stays empty.
            @Override
            public void onFailure(@NonNull Call<WallpaperCategoriesModel> call, @NonNull Throwable t) {
            }
        });
        apiInterface.doGetHomeApps().enqueue(new Callback<HomeAppsModel>() {
            @Override
            public void onResponse(@NonNull Call<HomeAppsModel> call, @NonNull Response<HomeAppsModel> response) {
                if (response.body() != null && response.body().getApps() != null) {
                    appsAdapter = new AppsAdapter(MainActivity.this, response.body().getApps());
                    appsAdapter.setOnItemClickListener(new AppsAdapter.MyClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            openLink(appsAdapter.getItem(position).getUrl());
                        }
                    });
                    rvHomeApps.setAdapter(appsAdapter);
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomeAppsModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Hands the url to whichever activity handles ACTION_VIEW, such as a browser or a store app;
     * both lists use it.
     */
    private void openLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
