/*
 * Binds each Country in a caller-owned list to a card row showing its flag image, loaded with
 * Glide, and its long name. A selection marker appears on the row whose short code matches
 * selectStr, ignoring case. A tap on a row hands that row's Country to the OnItemSelected
 * callback.
 */
package com.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bosticdev.yellowtiger.R;
import com.bumptech.glide.Glide;
import com.valtavo.App;
import com.valtavo.server.model.Country;

import java.util.List;

public class ListCountryAdapter extends RecyclerView.Adapter<ListCountryAdapter.RecyclerViewHolder>{
    /**
     * The caller's list itself, so changes made to it show only after the caller notifies this
     * adapter.
     */
    private List<Country> data;
    private OnItemSelected callback;
    private String selectStr;

    public ListCountryAdapter(List<Country> data, OnItemSelected callback, String selectStr) {
        this.data = data;
        this.callback = callback;
        this.selectStr = selectStr;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_country, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {
        final Country country = data.get(position);

        Glide.with(App.appContext).load(country.getImage()).into(holder.ivFlag);
        holder.tvCountry.setText(country.getCountryLong());

        // The listener is set on every bind, so a recycled card reports the country now bound to
        // it rather than the one it showed before.
        holder.item.setOnClickListener(v -> callback.onSelect(country));

        // Visibility is set in both branches because a recycled holder may still carry the marker
        // from an earlier row. A null selectStr marks no row.
        if (selectStr != null && selectStr.equalsIgnoreCase(country.getCountryShort())) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CardView item;
        ImageView ivFlag;
        TextView tvCountry;
        CardView selected;

        public RecyclerViewHolder(View view) {
            super(view);
            // The layout root must be a CardView, or this cast throws.
            item = (CardView) view;
            ivFlag = view.findViewById(R.id.iv_flag);
            tvCountry = view.findViewById(R.id.tv_country);
            selected = view.findViewById(R.id.selected);
        }
    }


    public interface OnItemSelected{
        void onSelect(Country country);
    }
}
