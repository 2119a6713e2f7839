/*
 * Shows a RecyclerView list that mixes ContentEntity rows with NativeExpressAdView objects and
 * filters the content by name. The constructor keeps a reference to the caller's item list, a copy
 * of it, the caller's backup list and a search pool. filter clears and refills the item list from
 * these, reports through FilterActionVer2 and notifies the view. Holders are created and bound by
 * view type, which getItemViewType takes from each item's class, unless Constant.ADS_TYPE is 1, in
 * which case every row is built and bound as a content row.
 */
package com.dalronex.music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.dalronex.music.R;
import com.dalronex.music.entity.ContentEntity;
import com.dalronex.music.util.Constant;
import com.dalronex.music.util.FilterActionVer2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter over one list that mixes ContentEntity rows and NativeExpressAdView
 * objects. The row type is chosen by the object's class, so a filtered list without ads binds.
 */
public class RecyclerViewAdapterVer1 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Items a non-empty query is tested against; ads in it are skipped, since only ContentEntity
     * names are compared.
     */
    private ArrayList<Object> searchPool;

    private boolean isCategoryMoreThanOne;

    /**
     * masterAllContent is a copy of the starting items and backupAllContent is the caller's list
     * by reference; an empty query restores one of them.
     */
    private ArrayList<Object> backupAllContent,masterAllContent;

    private FilterActionVer2 filterAction;

    /*
     * Items to show in the list: content entries and Native Express ad views.
     */
    private final List<Object> mRecyclerViewItems;

    private final Context mContext;

    private final static int MENU_ITEM_VIEW_TYPE = 0;

    private final static int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    /**
     * Set on every content row as it is created, so clicks on ad rows reach no listener here.
     */
    private View.OnClickListener clickListener;

    public RecyclerViewAdapterVer1(Context context,
                                   List<Object> recyclerViewItems,View.OnClickListener clickListener,
                                   boolean isCategorizzeData,ArrayList<Object> backUpAllContent,FilterActionVer2 filterAction) {
        mContext = context;
        // Kept by reference: filter clears and refills this list, so the caller's own list changes
        // too.
        mRecyclerViewItems = recyclerViewItems;
        this.clickListener = clickListener;
        // Same set-up as ListContentAdapter: a copy to restore from, and a separate search pool.
        masterAllContent = new ArrayList<>(recyclerViewItems);
        isCategoryMoreThanOne = isCategorizzeData;
        backupAllContent = backUpAllContent;
        this.filterAction = filterAction;
        // Built once, so the list shrinking in later filter calls does not shrink the pool.
        searchPool = new ArrayList<>(isCategoryMoreThanOne ? backupAllContent : recyclerViewItems);
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    /**
     * A position that holds a Native Express ad shows it; the caller puts one at every eighth.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 8 and 16 are ads, and 1 to 7 are menu rows. A filtered list holds
        // no ads, so all its positions are menu rows.
        return (mRecyclerViewItems.get(position) instanceof NativeExpressAdView) ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                              viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // With ADS_TYPE 1 the view type is ignored and only content rows are made. The item list
        // must then hold only ContentEntity objects, because onBindViewHolder casts each one.
        if(Constant.ADS_TYPE == 1){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.menu_item_container, viewGroup, false);
            view.setOnClickListener(clickListener);
            viewHolder = new MenuItemViewHolder(view);

        }else{
            switch (viewType) {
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

            // Uses the bundled resource icon only; this adapter loads no remote images.
            menuItemHolder.iconContent.setImageResource(menuItem.getResIcon());
        }else {
            // Asks getItemViewType again so the bind branch matches the holder class that
            // onCreateViewHolder chose for the same item.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case MENU_ITEM_VIEW_TYPE:
                    MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                    ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);
                    menuItemHolder.nameContent.setText(menuItem.getName()
                            .toString());

                    menuItemHolder.categoryContent.setText(menuItem.getCategory()
                            .toString());

                    menuItemHolder.iconContent.setImageResource(menuItem.getResIcon());

                    break;
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                default:
                    NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;
                    NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                    ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                    // A recycled ad holder may still hold an earlier ad, so its container is
                    // emptied first.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // A view can have only one parent, and addView throws if it already has one,
                    // so the ad is detached from any row it was shown in before.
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
     * Works on a list of objects. Example: a pool of [ad, "Jazz One", "Pop Two"] with the query
     * "JAZZ" refills the list with only "Jazz One", because the ad is skipped and case is ignored.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mRecyclerViewItems.clear();

        if (charText.length() == 0) {
            // Several categories restore the starting copy and one category restores the caller's
            // backup list; either source may bring ads back into the list.
            if(isCategoryMoreThanOne){
                mRecyclerViewItems.addAll(masterAllContent);
            }else {
                mRecyclerViewItems.addAll(backupAllContent);
            }

            filterAction.doFilter(Constant.MODE_FILTER_NOQUERY);
            filterAction.setCurrentListContent(mRecyclerViewItems);
        } else {
            for (Object item : searchPool)
            {
                if (item instanceof ContentEntity)
                {
                    ContentEntity content = (ContentEntity)item;
                    if( content.getName().toLowerCase(Locale.getDefault()).contains(charText)){
                        mRecyclerViewItems.add(item);
                        // Called once per match, so when nothing matches, filterAction is not told
                        // of the query.
                        filterAction.doFilter(Constant.MODE_FILTER_ANYQUERY);

                        filterAction.setCurrentListContent(mRecyclerViewItems);
                    }
                }

            }
        }
        // Redraws after either branch; with an empty result, getItemCount returns 0.
        notifyDataSetChanged();
    }

    /**
     * Holds only the container view; onBindViewHolder attaches the ad to it.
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
         * Looks up the three child views once per created row, so binding does not search the
         * layout again.
         */
        MenuItemViewHolder(View view) {
            super(view);
            iconContent = (ImageView) view.findViewById(R.id.ivIconContent);
            nameContent = (TextView) view.findViewById(R.id.tvContenName);
            categoryContent = (TextView) view.findViewById(R.id.tvContenName_category);


        }

    }
}
