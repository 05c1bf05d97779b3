/*
 * Shows the songs of one category in a vertical list. setIndex fixes the category before the view
 * is built, and onCreateView queries the songs table for it through SongHelper and hands the items
 * to an ExpandableRecyclerView adapter. The category is kept across recreation in the saved state
 * bundle. Pausing pauses MainActivity's shared player, while resuming clears the adapter's static
 * ringtone value and redraws the rows.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters.ExpandableRecyclerView;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.MainActivity;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase.SongHelper;

public class GenralFragment extends Fragment {

    public RecyclerView recyclerview;

    public ExpandableRecyclerView recycleAdapterRegular;
    SongHelper songHelper;
    int category=0;

    /**
     * Stored categories start at 1, so index 0 selects category "1"; without a call, category
     * stays 0.
     */
    public void setIndex(int i){
        category=i+1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fragment that Android restores is not handed to setIndex again, so it keeps its
        // category here.
        outState.putInt("category", category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before getListRecycleData, which reads category for its query.
        if (savedInstanceState != null) category = savedInstanceState.getInt("category");
        View view = inflater.inflate(R.layout.recycler_list_view, container, false);
        recyclerview = view.findViewById(R.id.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        getListRecycleData();
        recyclerview.setAdapter(recycleAdapterRegular);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ExpandableRecyclerView.ringtone="";
        // The adapter is assigned in onCreateView, which runs before onResume whenever the
        // fragment has a view.
        recycleAdapterRegular.notifyDataSetChanged();
        Log.d("Log",""+category);
    }

    private void getListRecycleData() {
        songHelper=new SongHelper(getContext());
        // The int becomes the string stored in the category column, for example 2 becomes "2"; the
        // cast needs the host activity to be MainActivity.
        recycleAdapterRegular = new ExpandableRecyclerView((MainActivity) getActivity(), songHelper.getItemByCat(""+category));
    }


}
