/*
 * An ArrayAdapter of ItemData. The base class inflates each row and fills its text from the item's
 * toString. The adapter then sets the row's icon from the same item, both in the closed spinner
 * and in the dropdown.
 */
package com.welnevo.webbrowsergo.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welnevo.webbrowsergo.R;

import java.util.List;

/**
 * Shows each engine's name (in textViewId) and icon (R.id.img), closed and open.
 */
public class SpinnerAdapter extends ArrayAdapter<ItemData> {

    public SpinnerAdapter(Context context, int layout, int textViewId, List<ItemData> list) {
        super(context, layout, textViewId, list);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return withIcon(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return withIcon(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Every row layout given to this adapter has to contain an ImageView with id img, because the
     * icon is set on whatever findViewById returns.
     */
    private View withIcon(View view, int position) {
        ImageView img = view.findViewById(R.id.img);
        img.setImageResource(getItem(position).getImageId());
        return view;
    }
}
