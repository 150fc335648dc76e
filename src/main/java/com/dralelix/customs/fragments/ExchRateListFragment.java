/*
 * Shows the latest exchange rates from the Firebase Realtime Database node "currs" in a
 * swipe-to-refresh list. loadRates attaches a child listener that hands each rate to the adapter,
 * plus a one-time read that handles an empty node, and arms a 20-second timeout that stops the
 * spinner if no rate came in. onRefresh, run by a swipe or on first display when rates is empty,
 * detaches the old child listener, clears the list and calls loadRates again. The fragment is
 * retained across activity recreation, so rates, the adapter and the listeners outlive the views,
 * and onDestroyView detaches the listener and cancels the timeout.
 */
package com.dralelix.customs.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dralelix.customs.R;
import com.dralelix.customs.adapters.rates.ItemsRateAdapter;
import com.dralelix.customs.models.ExchRate;
import com.dralelix.customs.typeface.MessageSender;

import recyclerview.animators.items.slide.SlideItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class ExchRateListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ExchRateListFragment.class.getName();
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    ItemsRateAdapter adapter;
    View rootView;
    LinearLayoutManager layoutManager;
    /**
     * The current query, kept so that onRefresh and onDestroyView can detach childListener from
     * the same query it was added to.
     */
    Query query;
    Handler handler;
    Runnable timeoutRunnable;
    ValueEventListener valueListener;
    ChildEventListener childListener;
    int recordLimit=0;
    /**
     * Key of the most recent child seen by either listener.
     */
    String lastKey="";
    /**
     * Reset at the start of each load and set by the first child; the timeout runnable reads it to
     * decide whether the load failed.
     */
    boolean hasReceivedData=false;
    private String firstArg;
    private String secondArg;
    private List<ExchRate> rates;
    private DatabaseReference ratesRef;
    private FirebaseDatabase database;

    public ExchRateListFragment() {
    }

    /**
     * Registers the child listener first, then the one-time read, and arms the timeout last; all
     * callbacks arrive later and find handler already set.
     */
    private void loadRates() {
        // Reset so the timeout judges only this load, not rates received by an earlier one.
        hasReceivedData=false;
        ratesRef = database.getReference().child("currs");
        recordLimit=60;
        // Key order with limitToLast(60) selects the 60 children with the greatest keys, delivered
        // in ascending key order.
        query = ratesRef.orderByKey().limitToLast(recordLimit);
        try {
            // keepSynced keeps this query's data in the local cache; the try stops a failure here
            // from aborting the load.
            query.keepSynced(true);
        }catch (Exception ex){}

        valueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // getContext() can be null once the fragment is detached, so the toast is
                    // guarded to keep the spinner line running.
                    Toast.makeText(getContext()," items count :"+dataSnapshot.getChildrenCount(),Toast.LENGTH_LONG).show();
                }catch (Exception ex){}

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                refreshLayout.setRefreshing(false);
            }
        };

        // Firebase calls onChildAdded once for each existing child in the query and again for each
        // child added later.
        childListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d("exch", "onChildAdded:" + dataSnapshot.getKey());
                // Any child counts as an answer, so the spinner stops and the pending timeout is
                // cancelled.
                hasReceivedData=true;
                refreshLayout.setRefreshing(false);
                if (handler!=null)
                    handler.removeCallbacks(timeoutRunnable);

                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    try {
                        lastKey = dataSnapshot.getKey();
                        // getValue maps the stored fields onto ExchRate; the node key is not part
                        // of the value, so setId copies it over.
                        ExchRate exchRateItem = dataSnapshot.getValue(ExchRate.class);
                        exchRateItem.setId(dataSnapshot.getKey());
                        if (dataSnapshot.hasChild("images")) {

                        }
                        adapter.addRate(exchRateItem);
                    } catch (Exception ex) {
                        // A child that fails to map is logged and toasted, and later children are
                        // still processed.
                        Log.e("exch", ex.getMessage());
                        Toast.makeText(getContext(), ex.toString(), Toast.LENGTH_LONG).show();
                    }
                } else
                    try {
                        Toast.makeText(getContext(), "No Record Found", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                    }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d("exch", "onChildRemoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        query.addChildEventListener(childListener);
        // Fires once with the whole query result; for an empty node onChildAdded never fires, so
        // this is where that case stops the spinner and timeout.
        query.addListenerForSingleValueEvent(new ValueEventListener(){
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot!=null) {
                    if (!dataSnapshot.hasChildren()) {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), "No Data !!!", Toast.LENGTH_LONG).show();
                                }
                            });
                            // An empty node is an answer: the spinner and the timeout stop here.
                            refreshLayout.setRefreshing(false);
                            handler.removeCallbacks(timeoutRunnable);
                        }catch (Exception ex){}
                    }
                    else{
                        // Items reach the adapter through childListener; this loop walks the
                        // children and leaves lastKey at the greatest key.
                        for (DataSnapshot ds: dataSnapshot.getChildren()){
                            lastKey = ds.getKey();
                            ExchRate obj= ds.getValue(ExchRate.class);
                            obj.setId(ds.getKey());
                        }
                    }
                }
                else
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "No Record Found", Toast.LENGTH_LONG).show();
                            }
                        });
                        refreshLayout.setRefreshing(false);
                        handler.removeCallbacks(timeoutRunnable);

                    } catch (Exception ex) {
                    }

            }
        });

        // Cancels the previous load's timeout before replacing it; otherwise it could fire during
        // this load and stop the spinner early, since hasReceivedData was just reset.
        if (handler != null)
            handler.removeCallbacks(timeoutRunnable);
        // Stops the refresh indicator if no rate arrived within the delay
        timeoutRunnable = new Runnable(){
            @Override
            public void run() {
                if (!hasReceivedData) {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "timeout connection", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // A Handler made here posts to this thread's looper; 20000 ms gives the load 20 seconds.
        handler=new Handler();
        handler.postDelayed(timeoutRunnable,20000);
    }

    /**
     * Detaching the old child listener first stops a second load from delivering every rate twice.
     */
    @Override
    public void onRefresh() {
        if (query!=null)
            try {
                query.removeEventListener(childListener);
            }catch (Exception ex){}
        if (!MessageSender.isOnline()){
            Toast.makeText(getContext(), "لايوجد اتصال بشبكه!!!", Toast.LENGTH_LONG).show();
            refreshLayout.setRefreshing(false);
        }

        // The count is taken before clear(); with 60 rates shown, notifyItemRangeRemoved(0, 60)
        // animates all of them out.
        final int size = rates.size();
        rates.clear();
        adapter.notifyItemRangeRemoved(0, size);
        loadRates();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted so the spinner is set after the view is laid out; because the instance is
        // retained, a rebuilt view with rates already present does not reload.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if(rates.isEmpty())
                {
                    refreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }

        // Retaining the instance makes onCreate run once, so rates, the adapter and the database
        // handle live across recreation while the views are rebuilt.
        setRetainInstance(true);
        rates = new ArrayList<>();
        adapter=new ItemsRateAdapter(getContext(),rates);
        database = FirebaseDatabase.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_exch_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvItems);
        refreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeContainer);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    /**
     * The retained fragment outlives its views, so the listener and timeout that touch
     * refreshLayout are removed here; the try covers a fragment that never loaded.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            refreshLayout.setRefreshing(false);
            if (query != null)
                query.removeEventListener(childListener);
            if (handler != null)
                handler.removeCallbacks(timeoutRunnable);
        }catch (Exception ex){}
    }

    /**
     * Wires the swipe gesture to onRefresh, sets 500 ms item animations and attaches the retained
     * adapter to the new RecyclerView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new SlideItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(500);
        recyclerView.getItemAnimator().setRemoveDuration(500);
        recyclerView.getItemAnimator().setMoveDuration(500);
        recyclerView.getItemAnimator().setChangeDuration(500);
        recyclerView.setAdapter(adapter);
    }

}
