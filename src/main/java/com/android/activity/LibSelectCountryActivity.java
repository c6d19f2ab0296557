/*
 * Shows a scrollable list of the countries held in Prefrences, marks the one saved under
 * "current_country2", and saves the user's tap before closing. onCreate builds the toolbar,
 * adapter and list, then fills the shared countries list through setDataList. ListCountryAdapter
 * reports taps back through onSelect. The activity and the adapter hold the same countries list,
 * so refilling it and notifying the adapter is what refreshes the rows.
 */
package com.android.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.adapter.ListCountryAdapter;
import com.android.utils.ResourceHelper;
import com.bosticdev.yellowtiger.R;
import com.valtavo.ConfigHandler;
import com.valtavo.server.model.Country;
import com.valtavo.tiger.Prefrences;

import java.util.ArrayList;
import java.util.List;

public abstract class LibSelectCountryActivity extends LibBaseActivity implements ListCountryAdapter.OnItemSelected {

    RecyclerView list;
    ListCountryAdapter adapter;
    /**
     * Passed by reference to the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current contents.
     */
    List<Country> countries = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_activity_select_country);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable up = AppCompatResources.getDrawable(this,R.drawable.menu_back);
        getSupportActionBar().setHomeAsUpIndicator(up);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Falls back to "AUTO" when nothing is saved. The adapter compares ignoring case, so the
        // lower-case codes saved by onSelect still mark the matching row.
        String current = Prefrences.getString("current_country2", "AUTO");
        adapter = new ListCountryAdapter(this.countries, this, current);
        list = findViewById(R.id.list);
        list.setBackgroundColor(ResourceHelper.getColor(getApplicationContext(), "Select_ListviewBackgroundColor", 0));
        list.setLayoutManager(linearLayoutManager);
        list.setAdapter(adapter);

        // Must run after the adapter is created, since it calls notifyDataSetChanged on it.
        setDataList();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.right_out);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns without change when there is no country container or its list is null, leaving
     * whatever rows are already shown.
     */
    private void setDataList() {
        if(Prefrences.getCountries() == null){
            return;
        }

        List<Country> list = Prefrences.getCountries().getCountries();
        if(list != null){
            this.countries.clear();
            this.countries.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelect(Country country) {
        // Saves the lower-cased code first, then clears the current config and resets configs for
        // that code, in that order, before closing.
        Prefrences.setString("current_country2", country.getCountryShort().toLowerCase());
        ConfigHandler.removeCurrent(false,true);
        Prefrences.resetConfigs(country.getCountryShort().toLowerCase());

        // Any exception while rebuilding the adapter is swallowed, so finish still runs after a
        // selection.
        try {
            adapter = new ListCountryAdapter(this.countries, this, country.getCountryShort().toLowerCase());
            list.setAdapter(adapter);
            setDataList();
        } catch (Exception e) {}

        finish();
        overridePendingTransition(R.anim.stay, R.anim.right_out);
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.right_out);
    }
}
