/*
 * Shows the top-level sections in a list. onCreate builds a TarSectionAdapter over an empty list,
 * with a click handler that passes the tapped section to the host. onCreateView inflates the
 * layout and sets a vertical layout manager. onViewCreated sets the animator, attaches the adapter
 * and, if no sections are loaded yet, copies them from the database into the adapter one insert at
 * a time. Because the fragment is retained, later view recreations reuse the filled adapter.
 */
package com.dralelix.customs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelix.customs.CustomsApplication;
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.R;
import com.dralelix.customs.FragmentHost;
import com.dralelix.customs.adapters.tars.TarSectionAdapter;
import com.dralelix.customs.models.BasicItem;

import recyclerview.animators.items.slide.SlideItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level list of sections; clicking one opens TarChaptersFragment with the section passed under
 * "HS1".
 */
public class TarFragment extends Fragment {
    private String param1;
    private String param2;

    RecyclerView recyclerView;

    TarSectionAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Begins as the same list the adapter holds; after loading it refers to the database list,
     * while the adapter keeps its own list, filled by addItem.
     */
    private List<BasicItem> items;

    View rootView;
    FragmentHost host;


    public TarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentHost){
            host = (FragmentHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        // Retention keeps items and adapter, so the database read and the click handler setup are
        // not repeated after rotation.
        setRetainInstance(true);
        items = new ArrayList<>();
        adapter = new TarSectionAdapter(getContext(), items);
        adapter.setItemClickListener(new ItemCallback() {
            @Override
            public void onItemClicked(Object item, int pos) {
                BasicItem basicItem = (BasicItem) item;
                Bundle params = new Bundle();
                // The same bundle goes both into the new fragment's arguments and to showFragment.
                params.putParcelable("HS1",basicItem);

                // host is null if the activity does not implement FragmentHost, and the click
                // then throws.
                host.showFragment(TarChaptersFragment.newInstance(params), params);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tar, container, false);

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

        // A fixed size lets the list skip relayout of itself on each insert.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new SlideItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(500);
        recyclerView.getItemAnimator().setRemoveDuration(500);
        recyclerView.getItemAnimator().setMoveDuration(500);
        recyclerView.getItemAnimator().setChangeDuration(500);
        // Attaching before the load means each addItem's notifyItemInserted plays the 500 ms
        // slide-in for that row.
        recyclerView.setAdapter(adapter);

        // After the first load items refers to the database list, so a later view recreation with,
        // say, 21 sections skips the read and reuses the adapter's rows; an empty result is read
        // again each time.
        if (items.isEmpty()) {
            items = CustomsApplication.getInstance().getDatabase().getKeySections(getContext());
            for (int index = 0; index < items.size(); index++) {
                // Inserting at index 0, then 1, and so on keeps database order; each call adds to
                // the adapter's own list and notifies only that position.
                adapter.addItem(items.get(index), index);
            }
        }

    }
}
