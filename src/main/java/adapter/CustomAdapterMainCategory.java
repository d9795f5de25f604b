/*
 * Adapter over CategoryMainTM items for a spinner. ArrayAdapter builds or reuses each row and
 * drop-down view and fills it with the item's toString text. setname then overwrites the TextView
 * with id textViewId with the item's category name, so both the closed spinner and its list show
 * that name.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import settergetter.CategoryMainTM;

/**
 * Spinner adapter that shows each option's category name, in the row and in the drop-down.
 */
public class CustomAdapterMainCategory extends ArrayAdapter<CategoryMainTM> {
    /**
     * Kept so setname can find the TextView in every view, so the layout given to the constructor
     * must contain this id.
     */
    int textViewId;

    public CustomAdapterMainCategory(Context context, int layout, int textViewId, ArrayList<CategoryMainTM> categoryMainTMS) {
        super(context, layout, textViewId, categoryMainTMS);
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setname(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setname(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Both getView and getDropDownView use this. The cast throws ClassCastException if the id
     * names a view that is not a TextView, and a layout without the id makes the lookup return
     * null and the call throw NullPointerException.
     */
    private View setname(View view, int position) {
        ((TextView) view.findViewById(textViewId)).setText(getItem(position).getCategory_name());
        return view;
    }
}
