/*
 * Shows wallpapers fetched from a Retrofit API in a 3-column grid, loaded 15 at a time as the user
 * scrolls, with a side drawer for app links and a banner ad at the bottom. onCreate wires the
 * drawer, then initControls builds the views and lists and requests the first batch, and only then
 * loadBanner runs, because it needs the activity field that initControls sets. Each getWallpapers
 * response appends items to the two shared lists and advances the page offset. setAdapter either
 * builds the adapter or refreshes it, depending on isScroll. Tapping a wallpaper goes through
 * Methods.showInterstitial, whose listener opens WallPaperDetailsActivity with the loaded list.
 */
package com.mirolix.indianflagwallpapers.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.mirolix.indianflagwallpapers.APIs.APIClient;
import com.mirolix.indianflagwallpapers.APIs.APIInterface;
import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.adapters.AdapterWallpaper;
import com.mirolix.indianflagwallpapers.interfaces.InterAdListener;
import com.mirolix.indianflagwallpapers.interfaces.RecyclerViewClickListener;
import com.mirolix.indianflagwallpapers.models.WallpaperModel;
import com.mirolix.indianflagwallpapers.utils.Constants;
import com.mirolix.indianflagwallpapers.utils.EndlessRecyclerViewScrollListener;
import com.mirolix.indianflagwallpapers.utils.Methods;
import com.mirolix.indianflagwallpapers.utils.SharedPrefs;
import com.mirolix.indianflagwallpapers.utils.Utility;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpapersListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned only in initControls, so it is null until then; loadBanner and every listener rely
     * on that call having run first.
     */
    Activity activity;

    //Drawer
    boolean isDrawerOpen = false;

    FloatingActionButton fabMenu;
    DrawerLayout drawer;
    NavigationView navigationView;
    TextView tvHome, tvRateUs, tvShareApp, tvPrivacyPolicy, tvDisclaimer, tvMoreApps;
    Typeface typeface;
    RelativeLayout rlMenu;
    ImageView ivMenu;
    private String appUrl;


    private ProgressBar pLoadAgain;
    private Button bLoadAgain;
    TextView tvError;
    private SharedPreferences preferences;
    /**
     * Read from preferences in initControls, where it falls back to "def", and sent with every
     * page request.
     */
    private String aid = "";

    Toolbar toolbar;

    private AdView adView;

    APIInterface apiInterface;
    /**
     * Offset of the next batch, not a page index: 0 for the first request, then 15, 30, 45 as
     * batches arrive.
     */
    private int page = 0;
    /**
     * isOver becomes true once an empty batch arrives, and after that load-more only hides the
     * footer. isScroll becomes true on the first load-more, so setAdapter then refreshes the
     * existing adapter instead of replacing it.
     */
    private Boolean isOver = false, isScroll = false;

    private RecyclerView rv_cat, rv_all;
    /**
     * Backs the adapter, so new items appended here appear after notifyDataSetChanged.
     */
    private ArrayList<WallpaperModel.WallpapersBean> arrayList;
    /**
     * Receives the same items as arrayList and is what the details screen gets, together with a
     * position mapped through getRealPos.
     */
    private ArrayList<WallpaperModel.WallpapersBean> arrayListTemp;
    /**
     * Holds only the most recent batch, which hideLoader checks for emptiness.
     */
    private ArrayList<WallpaperModel.WallpapersBean> arrayListWall;
    private GridLayoutManager grid;
    private FloatingActionButton fab;

    private AdapterWallpaper adapterWallpaper;
    private int nativeAdPos = 15;


    private int PAGE_SIZE = 15; //page will count by 15, 30, 45


    /**
     * Automatic retries after network failures; reset to 0 by any response, successful or not.
     */
    int retry = 0;

    private Methods methods;

    /**
     * Counts presses of the load-again button made while online; presses made offline are not
     * counted.
     */
    int loadAgain = 0;
    /**
     * Taken from each successful response, but the adapter only receives it when it is first
     * built.
     */
    long diff = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers_list);
        //init the facebook audience network
        AudienceNetworkAds.initialize(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Only the opened and closed events change isDrawerOpen, so during a drag the flag keeps
        // its last settled value.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        fabMenu = findViewById(R.id.fab_menu);
        fabMenu.setOnClickListener(this);

        initControls();

        // Must follow initControls, because loadBanner builds the AdView from the activity field
        // that initControls assigns.
        loadBanner();


    }

    void loadBanner() {
        adView = new AdView(activity, getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.llAdCont);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Null only when onCreate ended before loadBanner ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    void initControls() {
        activity = WallpapersListActivity.this;
        appUrl = Utility.getAppUrl(this);
        preferences = activity.getSharedPreferences("Indian Flag Wallpapers", MODE_PRIVATE);
        aid = preferences.getString("aid", "def");
        typeface = Typeface.createFromAsset(getAssets(), "fonts/appfont.ttf");

        tvHome = navigationView.findViewById(R.id.nav_tv_home);
        tvRateUs = navigationView.findViewById(R.id.nav_tv_rate_app);
        tvShareApp = navigationView.findViewById(R.id.nav_tv_share_app);
        tvPrivacyPolicy = navigationView.findViewById(R.id.nav_tv_privacy_policy);
        tvDisclaimer = navigationView.findViewById(R.id.nav_tv_disclaimer);
        tvMoreApps = navigationView.findViewById(R.id.nav_tv_more_apps);

        rlMenu = findViewById(R.id.rlMenu);
        ivMenu = findViewById(R.id.ivMenu);

        tvHome.setTypeface(typeface);
        tvRateUs.setTypeface(typeface);
        tvShareApp.setTypeface(typeface);
        tvPrivacyPolicy.setTypeface(typeface);
        tvDisclaimer.setTypeface(typeface);
        tvMoreApps.setTypeface(typeface);

        tvHome.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        tvShareApp.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvDisclaimer.setOnClickListener(this);
        tvMoreApps.setOnClickListener(this);
        rlMenu.setOnClickListener(this);
        ivMenu.setOnClickListener(this);

        InterAdListener interAdListener = new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                // Converts the adapter position into an index in arrayListTemp before it is sent
                // on.
                int pos = adapterWallpaper.getRealPos(position, arrayListTemp);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("walls_list", arrayListTemp);
                bundle.putInt("position", pos);
                bundle.putInt("current_page", page);
                Intent intent = new Intent(activity, WallPaperDetailsActivity.class);
                intent.putExtra("bundle", bundle);

                // The static list is cleared first, so repeated taps replace its contents instead
                // of appending duplicates.
                Constants.arrayList.clear();
                Constants.arrayList.addAll(arrayListTemp);
                startActivity(intent);
            }
        };
        // Methods holds this listener and receives each grid tap through showInterstitial in
        // setAdapter.
        methods = new Methods(this, interAdListener);


        pLoadAgain = findViewById(R.id.pbLoadAgain);
        bLoadAgain = findViewById(R.id.btnLoadAgain);
        tvError = findViewById(R.id.tvError);

        bLoadAgain.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/appfont.ttf"));
        tvError.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/appfont.ttf"));

        bLoadAgain.setOnClickListener(this);

        grid = new GridLayoutManager(activity, 3);
        fab = findViewById(R.id.fab);

        rv_all = findViewById(R.id.rv_home_wp);

        //categories start
        rv_cat = findViewById(R.id.rv_home_cat);
        rv_cat.setHasFixedSize(true);
        //categories end
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv_cat.setLayoutManager(linearLayoutManager);
        arrayList = new ArrayList<>();
        arrayListTemp = new ArrayList<>();

        // Must exist before the getWallpapers call at the end of this method.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad view types (-2 and below) and the header row take all 3 spans so they fill
                // a whole grid row. Every wallpaper takes 1 span, giving 3 per row. This reads
                // adapterWallpaper, so the grid must not lay out before setAdapter has built it.
                return (adapterWallpaper.getItemViewType(position) < -1)
                        || (adapterWallpaper.isHeader(position))

                        ?
                        grid.getSpanCount() // set 1 if we want to show banner as 1x1 size
                        :
                        1; // default size

            }
        });

        rv_all.setLayoutManager(grid);

        // The page argument of onLoadMore is ignored; getWallpapers reads the field offset
        // instead.
        rv_all.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Trigger for load more
                if (!isOver) {
                    // A zero delay still posts the request to a later turn of the main looper, so
                    // it runs outside the scroll callback that triggered it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isScroll = true; //update the scroll status
                            getWallpapers(); // this method will load the next 15 items
                        }
                    }, 0);
                } else {
                    // Reached when an earlier empty batch has already ended the list.
                    adapterWallpaper.hideHeader();
                }
            }

        });

        rv_all.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = grid.findFirstVisibleItemPosition();
                if (pos > 6) {
                    //if user scrolled to more than 6th item, then only show the FAB button, else hide FAB button
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the top is reached, the scroll listener above sees a first visible position
                // of 6 or less and hides this button.
                rv_all.smoothScrollToPosition(0);
            }
        });
        getWallpapers();
    }

    private void getWallpapers() {
        // Sends the current offset and aid; a successful non-empty reply advances the offset,
        // while retries reuse it.
        Call<WallpaperModel> callbackCall = apiInterface.doGetWallpapers(page, aid);
        callbackCall.enqueue(new Callback<WallpaperModel>() {
            @Override
            public void onResponse(@NonNull Call<WallpaperModel> call, @NonNull Response<WallpaperModel> response) {
                pLoadAgain.setVisibility(View.GONE);
                retry = 0;
                // Retrofit gives a null body for non-2xx responses, which falls into the final
                // else branch below.
                WallpaperModel resp = response.body();
                if (resp != null) {
                    if (resp.isSuccess()) {
                        if (resp.getWallpapers() != null) {
                            bLoadAgain.setVisibility(View.GONE);
                            int totalNumber = Integer.parseInt(resp.getTotalNumber());
                            arrayListWall = resp.getWallpapers();
                            diff = resp.getDiff();
                            // An empty batch marks the end of the data. The adapter may still be
                            // null here if even the first batch is empty, which is why the call is
                            // wrapped in try.
                            if(arrayListWall.size() == 0) {
                                isOver = true;
                                try {
                                    adapterWallpaper.hideHeader();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Both lists get the same batch: one feeds the grid and the other
                                // feeds the details screen.
                                arrayListTemp.addAll(arrayListWall);

                                for (int i = 0; i < arrayListWall.size(); i++) {
                                    arrayList.add(arrayListWall.get(i));
                                }

                                // The offset grows by PAGE_SIZE for each non-empty batch, whatever
                                // its actual size; for example, after the first two batches it is
                                // 30.
                                page = page + PAGE_SIZE;

                                // On the first batch this builds the adapter, and after a
                                // load-more it only refreshes it.
                                setAdapter();
                            }
                        } else {
                            hideLoader();
                        }
                    } else {
                        hideLoader();
                    }
                } else {
                    // arrayListWall still holds the previous batch here, so hideLoader ends the
                    // list only if that batch was empty.
                    hideLoader();
                    try {
                        // With no data loaded yet, the user is shown the manual load-again button;
                        // later pages only lose the loading footer.
                        if(page==0) {
                            Utility.toast(activity, getString(R.string.error_fail_loading));
                            pLoadAgain.setVisibility(View.GONE);
                            bLoadAgain.setVisibility(View.VISIBLE);
                        } else {
                            adapterWallpaper.hideHeader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<WallpaperModel> call, @NonNull Throwable t) {
                // Network failures retry the same offset automatically up to 3 times, so one batch
                // can be requested at most 4 times. After that the progress bar is hidden and, on
                // the first page, the load-again button is shown.
                call.cancel();
                pLoadAgain.setVisibility(View.GONE);
                // Example: one failure followed by three more gives retry counts 1, 2 and 3, and
                // the fourth failure stops. Because retry is only reset by a response, later
                // failures get no automatic retry until some response arrives.
                if (retry < 3) {
                    retry++;
                    getWallpapers();
                } else if (page == 0) {
                    bLoadAgain.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing unless a batch was stored and it was empty; a failed or unsuccessful reply
     * after a non-empty batch leaves isOver false.
     */
    public void hideLoader() {
        if (arrayListWall != null && arrayListWall.size() == 0) {
            isOver = true;
            try {
                adapterWallpaper.hideHeader();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAdapter() {
        // Builds the adapter only while no load-more has happened yet. The span lookup reads
        // adapterWallpaper, so the grid gets its adapter here before any layout needs it.
        if (!isScroll) {
            adapterWallpaper = new AdapterWallpaper(activity, getString(R.string.portrait), arrayList, diff, new RecyclerViewClickListener() {
                @Override
                public void onClick(int position) {
                    methods.showInterstitial(activity, position, "");
                }
            });

            AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapterWallpaper);
            // First-only with a 500 ms overshoot means each item animates once, when first bound,
            // and not when scrolled back into view.
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
            rv_all.setAdapter(animationAdapter);
        } else {
            // Notifies the ScaleInAnimationAdapter wrapper set above, which passes the change on
            // to the grid.
            rv_all.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.nav_tv_home:
                // finish() ends this screen and returns to whatever screen opened it.
                drawer.closeDrawers();
                isDrawerOpen = false;
                finish();
                break;
            case R.id.nav_tv_rate_app:
                // A stored rate link takes priority, and appUrl is the fallback when none is
                // stored.
                String link = new SharedPrefs(activity).getAppRateLink();
                if (!Utility.isNull(link)) {
                    rateApp(link);
                } else {
                    rateApp(appUrl);
                }
                drawer.closeDrawers();
                isDrawerOpen = false;
                break;
            case R.id.nav_tv_share_app:
                // Same priority as rating: a stored share link first, otherwise appUrl.
                String shareLink = new SharedPrefs(activity).getAppShareLink();
                if (!Utility.isNull(shareLink)) {
                    Utility.shareApp(activity, shareLink);
                } else {
                    Utility.shareApp(activity, appUrl);
                }

                drawer.closeDrawers();
                isDrawerOpen = false;
                break;
            case R.id.nav_tv_privacy_policy:
                drawer.closeDrawers();
                isDrawerOpen = false;
                startActivity(new Intent(WallpapersListActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.nav_tv_disclaimer:
                drawer.closeDrawers();
                isDrawerOpen = false;
                startActivity(new Intent(WallpapersListActivity.this, DisclaimerActivity.class));
                break;
            case R.id.nav_tv_more_apps:
                drawer.closeDrawers();
                isDrawerOpen = false;
                startActivity(new Intent(WallpapersListActivity.this, MoreAppsActivity.class));
                break;
            case R.id.btnLoadAgain:
                // Check user pressed load again button less than 3 times
                if (Utility.hasConnection(activity)) {
                    // Example: the first three online presses each start a request; the fourth
                    // disables the button and shows tvError instead.
                    if (loadAgain < 3) {
                        // Increase button press count
                        loadAgain++;
                        pLoadAgain.setVisibility(View.VISIBLE);
                        bLoadAgain.setVisibility(View.GONE);
                        getWallpapers();
                    } else {
                        bLoadAgain.setEnabled(false);
                        tvError.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.toast(activity, activity.getString(R.string.error_internet));
                }
                break;
            case R.id.rlMenu:
            case R.id.ivMenu:
            case R.id.fab_menu:
                // isDrawerOpen tracks the drawer for the menu buttons, a swipe-open included.
                if (isDrawerOpen) {
                    drawer.closeDrawer(Gravity.START);
                    isDrawerOpen = false;
                } else {
                    drawer.openDrawer(Gravity.START);
                    isDrawerOpen = true;
                }
                break;
            default:
                break;
        }
    }

    private void rateApp(String url) {
        Uri uri = Uri.parse(url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the opened page out of the back stack, and NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it in a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Used when nothing can handle the first link; it opens the store's web page for this
            // app's own package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
