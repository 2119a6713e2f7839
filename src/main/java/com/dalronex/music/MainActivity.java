/*
 * Builds the launcher list from the bundled contents.json and lets the user search it and open an
 * item. onCreate reads every item once and computes a flag, passed to the adapter, that is true
 * only when the items span more than one category. It hands a copy of the items to the adapter
 * that Constant.LIST_TYPE selects, and the recycler lists also get Native Express ad views. The
 * adapters filter by themselves and report back through FilterAction or FilterActionVer2: doFilter
 * hides the no-result label, and setCurrentListContent swaps the list that tapped positions are
 * resolved against in openContent.
 */
package com.dalronex.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalronex.music.adapter.ListContentAdapter;
import com.dalronex.music.adapter.RecyclerViewAdapterVer1;
import com.dalronex.music.adapter.RecyclerViewAdapterVer2;
import com.dalronex.music.entity.ContentEntity;
import com.dalronex.music.util.Constant;
import com.dalronex.music.util.FilterAction;
import com.dalronex.music.util.FilterActionVer2;
import com.google.android.gms.ads.NativeExpressAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * The launcher screen: the bundled catalog in the list that Constant.LIST_TYPE picks, with a
 * search field; a tapped row opens ViewContentActivity.
 */
public class MainActivity extends ActionBarActivity implements FilterAction, FilterActionVer2 {

    /**
     * Made visible on every change of the search text and hidden by any doFilter call, so after a
     * search it stays visible only if the adapter did not report.
     */
    private TextView tvNoResult;
    /**
     * Set only for LIST_TYPE 2 and 3; the click listener asks it for the adapter position of a
     * tapped row.
     */
    private RecyclerView recyclerContent;
    /**
     * After onCreate, listContentAdapter is set for LIST_TYPE 1 and recyclerViewAdapterVer1 for
     * LIST_TYPE 2; afterTextChanged chooses between them by the null check.
     */
    private ListContentAdapter listContentAdapter;
    private RecyclerViewAdapterVer1 recyclerViewAdapterVer1;
    // The list whose positions the rows show, ads included.
    private List<?> currentListContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        tvNoResult = (TextView) findViewById(R.id.tvNoResult);
        final EditText etSearch = (EditText) findViewById(R.id.etSearch);

        // Read once. If the asset can't be opened the list is empty, and if parsing fails partway
        // the items added before the failure are kept.
        ArrayList<ContentEntity> allContents = readContents();
        Set<String> categories = new HashSet<String>();
        for (ContentEntity content : allContents) {
            categories.add(content.getCategory());
        }
        // Example: items in Songs and Lessons give a set of size 2, so true; a catalog with one
        // category gives false.
        boolean isCategorizzeData = categories.size() > 1;

        if (Constant.LIST_TYPE == 1) {
            // A separate copy, so the list the adapter shows and narrows is not the same object as
            // allContents, which it also receives as the full source.
            ArrayList<ContentEntity> listContent = new ArrayList<ContentEntity>(allContents);
            currentListContent = listContent;
            listContentAdapter = new ListContentAdapter(this, R.layout.menu_item_container, listContent, 1,
                    isCategorizzeData, allContents, this);
            ListView listView = (ListView) findViewById(R.id.listContent);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(listContentAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openContent(position);
                }
            });
        } else {
            recyclerContent = (RecyclerView) findViewById(R.id.recyclerContent);
            recyclerContent.setVisibility(View.VISIBLE);
            recyclerContent.setLayoutManager(new LinearLayoutManager(this));
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getChildAdapterPosition maps the tapped row view back to its adapter
                    // position, which is then used as an index into currentListContent.
                    openContent(recyclerContent.getChildAdapterPosition(v));
                }
            };
            // An Object list so that ad views can sit between entries; currentListContent refers
            // to this same list, so the ads that addAds inserts below also count in its indices.
            List<Object> items = new ArrayList<Object>(allContents);
            currentListContent = items;
            if (Constant.LIST_TYPE == 2) {
                addAds(items);
                // Ver1 gets the list with ads to show, plus a copy of it as the unfiltered source
                // for its search.
                recyclerViewAdapterVer1 = new RecyclerViewAdapterVer1(this, items, clickListener,
                        isCategorizzeData, new ArrayList<Object>(items), this);
                recyclerContent.setAdapter(recyclerViewAdapterVer1);
            } else {
                // Ver2 mixes ads in only above its threshold, and it has no search.
                if (items.size() > Constant.MAX_ITEM_SHOW_LISTNATIVE) {
                    addAds(items);
                }
                recyclerContent.setAdapter(new RecyclerViewAdapterVer2(this, items, clickListener));
                // Hidden because neither filtering adapter exists for this list type, and
                // afterTextChanged needs one of them.
                etSearch.setVisibility(View.GONE);
            }
        }

        // Each change filters on the whole current text, so only afterTextChanged does any work.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hidden again by doFilter when the search shows anything.
                tvNoResult.setVisibility(View.VISIBLE);
                // If listContentAdapter was not created, the list type is taken to be 2.
                if (listContentAdapter != null) {
                    listContentAdapter.filter(s.toString());
                } else {
                    recyclerViewAdapterVer1.filter(s.toString());
                }
            }
        });
    }

    /**
     * Parses the bundled JSON array into entities; each object must have name, path, category and
     * type, mp3 is optional and image defaults to null.
     */
    private ArrayList<ContentEntity> readContents() {
        ArrayList<ContentEntity> contents = new ArrayList<ContentEntity>();
        try {
            // The \A delimiter makes next() return the whole stream as a single token.
            Scanner scanner = new Scanner(getAssets().open("contents.json"), "UTF-8").useDelimiter("\\A");
            JSONArray array = new JSONArray(scanner.next());
            scanner.close();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String type = item.getString("type");
                // Example: type "mp3" gets ic_music; "html" or any other type gets ic_page.
                int resIcon = type.equals(Constant.CONTENTTYPE_MP3) ? R.drawable.ic_music : R.drawable.ic_page;
                contents.add(new ContentEntity(item.getString("name"), item.getString("path"),
                        item.getString("category"), type, item.optString("mp3"), resIcon,
                        item.optString("image", null)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contents;
    }

    /**
     * Puts a Native Express ad at each multiple of 8, as the recycler adapters' row types expect;
     * with ADS_TYPE 1 the lists hold no ads.
     */
    private void addAds(List<Object> items) {
        if (Constant.ADS_TYPE == 1) {
            return;
        }
        // The list grows with each insert, so the bound grows too. With 9 entries, an ad goes in
        // at 0 (size 10) and at 8 (size 11), then i = 16 ends the loop. Each ad pushes the later
        // entries one place along, so every ad ends up at a multiple of 8.
        for (int i = 0; i < items.size(); i += 8) {
            items.add(i, new NativeExpressAdView(this));
        }
    }

    /**
     * Resolves position against currentListContent, the list the adapter reported last, so after a
     * search position 1 means the second match. Ad views are left out of the list that is sent
     * along.
     */
    private void openContent(int position) {
        ArrayList<ContentEntity> listAllContent = new ArrayList<ContentEntity>();
        for (Object item : currentListContent) {
            if (item instanceof ContentEntity) {
                listAllContent.add((ContentEntity) item);
            }
        }
        // Both extras are Parcelable ContentEntity values; ViewContentActivity reads the list back
        // under KEY_LIST_ALLCONTENT.
        Intent intent = new Intent(this, ViewContentActivity.class);
        intent.putExtra(Constant.KEY_CONTENT_TITLE, (ContentEntity) currentListContent.get(position));
        intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, listAllContent);
        startActivity(intent);
    }

    @Override
    public void doFilter(int mode) {
        // mode is ignored: any call hides the label that afterTextChanged has just shown.
        tvNoResult.setVisibility(View.GONE);
    }

    @Override
    public void setCurrentListContent(ArrayList<ContentEntity> listContent) {
        // ListContentAdapter hands over its filtered list here, so later taps index into the rows
        // now shown.
        currentListContent = listContent;
    }

    @Override
    public void setCurrentListContent(List<Object> listContent) {
        // The same for RecyclerViewAdapterVer1; its list can hold ad views, which openContent
        // drops from the list it sends.
        currentListContent = listContent;
    }
}
