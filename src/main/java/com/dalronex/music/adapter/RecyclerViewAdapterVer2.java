/*
 * Shows a RecyclerView list of ContentEntity rows with NativeExpressAdView objects at fixed
 * positions, choosing the row type by position rather than by the item's class. Ads appear only
 * when Constant.ADS_TYPE is not 1 and the list holds more than Constant.MAX_ITEM_SHOW_LISTNATIVE
 * items; otherwise every row is a content row. onCreateViewHolder and onBindViewHolder each apply
 * the same two checks so they agree on the holder class. Content rows get their icon through
 * displayImageContent, which either loads a remote image into a circle or falls back to a bundled
 * resource.
 */
package com.dalronex.music.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.ads.NativeExpressAdView;
import com.dalronex.music.R;
import com.dalronex.music.entity.ContentEntity;
import com.dalronex.music.util.Constant;

import java.util.List;

public class RecyclerViewAdapterVer2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /*
     * Items to show in the list: content entries and Native Express ad views.
     */
    private final List<Object> mRecyclerViewItems;

    private final Context mContext;

    private final static int MENU_ITEM_VIEW_TYPE = 0;

    private final static int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    /**
     * Attached to each content row as it is created; ad rows get none.
     */
    private View.OnClickListener clickListener;

    public RecyclerViewAdapterVer2(Context context,
                                   List<Object> recyclerViewItems,View.OnClickListener clickListener) {
        mContext = context;
        // Kept by reference with no copy, and this adapter never edits it, so the caller must
        // notify the adapter after changing it.
        mRecyclerViewItems = recyclerViewItems;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    /**
     * Every eighth list position, starting at 0, shows a Native Express ad.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: position 8 gives 8 % 8 = 0 and is an ad, while position 9 gives 1 and is a
        // content row. The result counts only when the list is over the threshold.
        return (position % 8 == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                              viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // With ADS_TYPE 1 every row is a content row whatever its position, so the list must then
        // hold only ContentEntity objects.
        if(Constant.ADS_TYPE == 1){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.menu_item_container, viewGroup, false);
            view.setOnClickListener(clickListener);
            viewHolder = new MenuItemViewHolder(view);

        }else{
            // Ads are only mixed in when the list is long enough
            switch (mRecyclerViewItems.size() > Constant.MAX_ITEM_SHOW_LISTNATIVE ? viewType : MENU_ITEM_VIEW_TYPE) {
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.native_express_ad_container, viewGroup, false);
                    viewHolder = new NativeExpressAdViewHolder(view);
                    break;
                case MENU_ITEM_VIEW_TYPE:
                // fall through
                default:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.menu_item_container, viewGroup, false);
                    view.setOnClickListener(clickListener);
                    viewHolder = new MenuItemViewHolder(view);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(Constant.ADS_TYPE == 1){
            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);
            menuItemHolder.nameContent.setText(menuItem.getName()
                    .toString());

            menuItemHolder.categoryContent.setText(menuItem.getCategory()
                    .toString());

            displayImageContent(menuItemHolder, menuItem);
        }else {
            // This threshold check must stay the same as the one in
            // onCreateViewHolder, or a holder gets cast to the wrong class. Example: above the
            // threshold, position 16 binds an ad; at or below it, position 16 binds a menu row.
            int viewType = MENU_ITEM_VIEW_TYPE;
            if(mRecyclerViewItems.size() >  Constant.MAX_ITEM_SHOW_LISTNATIVE)
            {
                viewType = getItemViewType(position);
            }

            switch (viewType) {
                case MENU_ITEM_VIEW_TYPE:
                    MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                    ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);
                    menuItemHolder.nameContent.setText(menuItem.getName()
                            .toString());

                    menuItemHolder.categoryContent.setText(menuItem.getCategory()
                            .toString());

                    displayImageContent(menuItemHolder, menuItem);

                    break;
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                default:
                    NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;
                    // Casts the item at a multiple of 8 to an ad view, so above the threshold the
                    // caller must place a NativeExpressAdView at every such position, 0 included.
                    NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                    ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                    // A recycled ad container may still hold an earlier ad, so it is emptied
                    // before the new one is added.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // The ad view may still sit in another container, and a view that has a parent
                    // cannot be added again, so it is detached first.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    // Add the Native Express ad to the native express ad view.
                    adCardView.addView(adView);
                    break;
            }
        }
    }

    /**
     * Shared by both bind paths. menuItemHolder is final because the anonymous Glide target reads
     * it when the bitmap arrives.
     */
    private void displayImageContent(final MenuItemViewHolder menuItemHolder,ContentEntity menuItem){
        // A null path is the only test; any non-null path is handed to Glide as it is.
        if (menuItem.getContentImange() != null) {
            String contentImages =menuItem.getContentImange();
            // Load the image without caching and show it as a circle
            Glide.with(mContext)
                    .load(contentImages)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new BitmapImageViewTarget(menuItemHolder.iconContent)
                    {
                        // Replaces the default bitmap assignment so the icon is drawn as a circle
                        // built with the context's resources.
                        @Override
                        protected void setResource(Bitmap resource)
                        {
                            RoundedBitmapDrawable circularBitmapDrawable  = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            menuItemHolder.iconContent.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            // A reused holder may still be loading the picture of the item it showed before.
            Glide.clear(menuItemHolder.iconContent);
            // Glide.clear runs first, so a late-finishing earlier load cannot overwrite this icon.
            menuItemHolder.iconContent.setImageResource(menuItem.getResIcon());
        }
    }

    /**
     * Holds only the container view; binding attaches the ad view to it.
     */
    public class NativeExpressAdViewHolder extends
            RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }

    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconContent;

        private TextView nameContent;

        private TextView categoryContent;

        /**
         * Finds the icon and the two text views once per created row.
         */
        MenuItemViewHolder(View view) {
            super(view);
            iconContent = (ImageView) view.findViewById(R.id.ivIconContent);
            nameContent = (TextView) view.findViewById(R.id.tvContenName);
            categoryContent = (TextView) view.findViewById(R.id.tvContenName_category);


        }

    }
}
