/*
 * Lays out wallpaper thumbnails in a RecyclerView grid, followed by one footer row that holds a
 * loading spinner. The view type of each position encodes its kind: non-null entries become image
 * tiles, null entries become ad slots, and the extra last position becomes the footer. Tile size
 * comes from the orientation type, which is set in the constructor and again through setType. A
 * "new" badge depends on the creation time's distance from the moment the adapter was built. The
 * footer's spinner is kept in a static field so hideHeader can reach it.
 */
package com.mirolix.indianflagwallpapers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.interfaces.RecyclerViewClickListener;
import com.mirolix.indianflagwallpapers.models.WallpaperModel;
import com.mirolix.indianflagwallpapers.utils.Methods;
import com.mirolix.indianflagwallpapers.utils.Utility;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AdapterWallpaper extends RecyclerView.Adapter {

    private ArrayList<WallpaperModel.WallpapersBean> arrayList;
    private RecyclerViewClickListener recyclerViewClickListener;
    private Context context;
    private Methods methods;
    private String currentDateString, type;
    /**
     * Age limit in hours; a wallpaper younger than this counts as new.
     */
    private long diffToNew;
    private int columnWidth = 0, columnHeight = 0;
    private final int VIEW_PROG = -1;
    private Boolean isAdLoaded = false;
    private ArrayList<NativeAd> mNativeAdsFB = new ArrayList<>();

    public AdapterWallpaper(Context context, String type, ArrayList<WallpaperModel.WallpapersBean> arrayList,
                            long diffToNew, RecyclerViewClickListener recyclerViewClickListener) {
        this.diffToNew = diffToNew;
        // Captured once, so "now" for the new badge stays fixed at construction.
        currentDateString = getCurrentDate();
        this.arrayList = arrayList;
        this.context = context;
        this.type = type;
        methods = new Methods(context);
        // Must run after context and methods are assigned, since it reads string resources and
        // column widths through them.
        setColumnWidthHeight(type);
        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The footer type is -1, ad types are -2 and below, and wallpaper types are their positions
        // (0 and up).
        if (viewType == VIEW_PROG) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(view);

        } else if (viewType < VIEW_PROG) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false);
            return new ADViewHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
            return new MyViewHolder(view);

        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, (int) (columnHeight * 0.4));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            myViewHolder.my_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Sets the image to the exact column size, so tiles match whatever the bitmap's own
            // size.
            myViewHolder.my_image_view.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnHeight));

            if (!Utility.isNull(arrayList.get(position).getThumb())) {
                Picasso.with(context).load(arrayList.get(position).getThumb()).into(myViewHolder.my_image_view);
            }

            myViewHolder.my_image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerViewClickListener.onClick(holder.getAdapterPosition());
                }
            });

            // Both branches set visibility, so a recycled tile never keeps a previous entry's
            // badge.
            if (isNew(arrayList.get(position).getDate_created())) {
                myViewHolder.tvIsNew.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tvIsNew.setVisibility(View.GONE);
            }

        } else if (holder instanceof ADViewHolder) {
            if (isAdLoaded) {
                RelativeLayout rl_native_ad = ((ADViewHolder) holder).rl_native_ad;
                rl_native_ad.getChildCount();
            }
        } else {
            // A count of 1 means the list is empty and only the footer exists, so the spinner is
            // hidden rather than left spinning with nothing to load.
            if (getItemCount() == 1) {
                ProgressViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any exception from the comparison, including a missing date, is caught and reported as not
     * new. For example, with diffToNew 24, a wallpaper created 5 hours before construction gives 5
     * < 24 and is new, while one created 30 hours before is not.
     */
    private boolean isNew(String date_created) {
        try {
            long total_hrs = getDifference(currentDateString, date_created);
            if (total_hrs < diffToNew) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the absolute gap in whole hours, truncated: 90 minutes gives 5,400,000 ms /
     * 3,600,000 = 1. If parsing fails, the default of 1000 hours is returned, so such entries
     * count as new only when diffToNew exceeds 1000.
     */
    private long getDifference(String currentDateString, String date_created) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        long hours = 1000;

        try {
            d1 = dateFormat.parse(date_created);
            d2 = dateFormat.parse(currentDateString);

            long diff = Math.abs(d1.getTime() - d2.getTime());
            hours = diff / (60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return hours;

    }

    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf_date.format(calendar.getTime());
    }

    /**
     * One extra slot for the footer, which is always the last position.
     */
    @Override
    public int getItemCount() {
        return arrayList.size() + 1;
    }

    /**
     * The catch covers calls made before any footer holder exists, while the static bar is still
     * null.
     */
    public void hideHeader() {
        try {
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer sits at index arrayList.size(), one past the last wallpaper.
     */
    public boolean isHeader(int position) {
        return position == arrayList.size();
    }

    /**
     * A null entry throws in onBindViewHolder because the wallpaper branch reads its fields, so ad
     * slots only work for null items.
     */
    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : arrayList.get(position) != null ? position : -2 - position;
    }

    /**
     * Recomputes the tile size at once, but rows already bound keep their old size until they are
     * rebound.
     */
    public void setType(String type) {
        this.type = type;
        setColumnWidthHeight(type);
    }

    /**
     * An empty type counts as portrait: three columns with height 1.55 times width, so a width of
     * 300 gives 465. Landscape uses 0.54 (300 gives 162), and any other type is square. Both of
     * these use methods.getColumnWidth(2, 3).
     */
    private void setColumnWidthHeight(String type) {
        if (type.equals("") || type.equals(context.getString(R.string.portrait))) {
            columnWidth = methods.getColumnWidth(3, 1);
            columnHeight = (int) (columnWidth * 1.55);
        } else if (type.equals(context.getString(R.string.landscape))) {
            columnWidth = methods.getColumnWidth(2, 3);
            columnHeight = (int) (columnWidth * 0.54);
        } else {
            columnWidth = methods.getColumnWidth(2, 3);
            columnHeight = columnWidth;
        }
    }

    /**
     * Maps an adapter position to the index of the same entry in another list via indexOf, so it
     * returns -1 when that list holds no equal entry.
     */
    public int getRealPos(int pos, ArrayList<WallpaperModel.WallpapersBean> list) {
        return list.indexOf(arrayList.get(pos));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView rootlayout;
        private ImageView my_image_view;
        private TextView textView_cat, tvIsNew;
        private View vieww;

        private MyViewHolder(View view) {
            super(view);

            rootlayout = view.findViewById(R.id.rootlayout);
            my_image_view = view.findViewById(R.id.my_image_view);
            tvIsNew = view.findViewById(R.id.tv_is_new);
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so it holds the bar of the most recently created footer holder and is shared by
         * every adapter instance.
         */
        private static CircularProgressBar progressBar;

        private ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    private static class ADViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_native_ad;

        private ADViewHolder(View view) {
            super(view);
            rl_native_ad = view.findViewById(R.id.rl_native_ad);
        }
    }
}
