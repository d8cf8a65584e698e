/*
 * Declares the Retrofit GET endpoints the app calls. Each method returns a Call that runs only
 * when executed or enqueued, and the response is parsed into the named model. Every path starts
 * with a slash, so it replaces any path on the base URL.
 */
package com.mirolix.indianflagwallpapers.APIs;

import com.mirolix.indianflagwallpapers.models.AppsModel;
import com.mirolix.indianflagwallpapers.models.DataModel;
import com.mirolix.indianflagwallpapers.models.HomeAppsModel;
import com.mirolix.indianflagwallpapers.models.WallpaperCategoriesModel;
import com.mirolix.indianflagwallpapers.models.WallpaperModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {

    /**
     * Path prefix shared by four of the five endpoints; getData sits one level above it.
     */
    String url = "/apis/alazy_apps/indian_flag_wallpapers/";

    /**
     * Both arguments become query parameters, so page 2 and id "7" give ?page=2&id=7.
     */
    @GET("/apis/alazy_apps/indian_flag_wallpapers/getWallpaperss.php")
    Call<WallpaperModel> doGetWallpapers(@Query("page") int page,
                                      @Query("id") String id);

    @GET("/apis/alazy_apps/indian_flag_wallpapers/getHomeApps.php")
    Call<HomeAppsModel> doGetHomeApps();

    @GET("/apis/alazy_apps/indian_flag_wallpapers/getCategories.php")
    Call<WallpaperCategoriesModel> doGetCategories();

    @GET("/apis/alazy_apps/getData.php")
    Call<DataModel> doGetData(@Query("id") String id);

    @GET("/apis/alazy_apps/indian_flag_wallpapers/moreapps/moreApps.php")
    Call<AppsModel> doGetApps();
}
