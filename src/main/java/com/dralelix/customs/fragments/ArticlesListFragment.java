/*
 * Shows the articles of one part of the law as an animated list. The part arrives as the
 * parcelable "partitem" argument. onCreate builds an empty adapter that outlives the view, because
 * the instance is retained. onViewCreated then attaches that adapter to the RecyclerView and fills
 * it from the database on first display. Before each article is added, the descriptions of its
 * sub-articles are appended to its own description, so one row shows the article and its
 * sub-points.
 */
package com.dralelix.customs.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelix.customs.CustomsApplication;
import com.dralelix.customs.CustomsDbHelper;
import com.dralelix.customs.R;
import com.dralelix.customs.adapters.groups.ItemsGroupAdapter;
import com.dralelix.customs.models.BasicItem;

import recyclerview.animators.items.slide.SlideItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ArticlesListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ArticlesListFragment extends Fragment {
    private String param1;
    private String param2;

    RecyclerView recyclerView;

    ItemsGroupAdapter adapter;
    LinearLayoutManager layoutManager;
    private List<BasicItem> items;


    View rootView;
    /**
     * The part whose articles are listed, read from the "partitem" argument in onCreate; it stays
     * null when the fragment has no arguments, and its id selects the articles in onViewCreated.
     */
    BasicItem partItem = null;

    public ArticlesListFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle becomes the fragment's arguments; onCreate looks in it for the part under
     * "partitem" and for strings under "param1" and "param2".
     */
    public static ArticlesListFragment newInstance(Bundle params) {
        ArticlesListFragment fragment = new ArticlesListFragment();
        fragment.setArguments(params);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        // Retaining the instance keeps items, adapter and partItem across activity recreation such
        // as rotation, which is what lets onViewCreated find the adapter already filled.
        setRetainInstance(true);
        items = new ArrayList<>();
        // Made once per fragment instance, before any view exists, so each recreated view
        // reattaches this same adapter and its rows.
        adapter = new ItemsGroupAdapter(getContext(),items);


        Bundle args = getArguments();
        if (args != null){
            partItem = args.getParcelable("partitem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_parts_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvItems);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fixed size tells RecyclerView that adapter changes never resize the list itself, so each
        // insert below doesn't force a full relayout.
        recyclerView.setHasFixedSize(true);
        // The slide animator plays every add, remove, move and change for 500 ms, so the first
        // fill slides each article in.
        recyclerView.setItemAnimator(new SlideItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(500);
        recyclerView.getItemAnimator().setRemoveDuration(500);
        recyclerView.getItemAnimator().setMoveDuration(500);
        recyclerView.getItemAnimator().setChangeDuration(500);
        recyclerView.setAdapter(adapter);
        // The retained adapter already holds the articles when only the view is recreated.
        if (adapter.getItemCount() > 0)
            return;


        CustomsDbHelper dbHelper = CustomsApplication.getInstance().getDatabase();
        // Looks up the articles of the chosen part by its id; rows reach the screen only through
        // adapter.addItem in the loop below, not through this list.
        items = dbHelper.getArticles(partItem.getId());
        // An import that is still running writes through the same helper.
        if (!CustomsApplication.isImporting())
            dbHelper.close();



        // append each article's sub-articles to its description
        for (int index = 0; index < items.size(); index++) {
            BasicItem basicItem = items.get(index);


            List<BasicItem> subItems =  dbHelper.getSubArticles(basicItem.getId());

            if (subItems != null && subItems.size() > 0){

                for (int j = 0; j < subItems.size(); j++){

                    // Each sub-article goes on a new HTML line indented by four non-breaking
                    // spaces, e.g. "A" with "b" gives "A<br> &nbsp;&nbsp;&nbsp;&nbsp;b".
                    basicItem.setDesc(basicItem.getDesc() +
                            "<br> &nbsp;&nbsp;&nbsp;&nbsp;"+ subItems.get(j).getDesc());
                }

            }
            // Inserting at the loop index keeps the database order: article 0 goes to position 0,
            // article 1 to position 1, and so on.
            adapter.addItem(basicItem, index);
        }

    }

}
