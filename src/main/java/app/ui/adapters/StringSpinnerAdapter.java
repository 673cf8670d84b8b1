/*
 * Feeds a Spinner from a list of strings, with one layout for the closed selection and another for
 * the drop-down rows. Each view it inflates is tagged with the kind it was made for, and a
 * passed-in view is reused only when its tag matches, otherwise a new one is inflated. getView and
 * getDropDownView both read their text through getItemText, which gives an empty string for
 * positions outside the list.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnoza.android.R;

import java.util.List;

public class StringSpinnerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Must not be null, since getCount calls size() with no check, and its entries must be
     * Strings, or getItemText throws ClassCastException.
     */
    private final List items;

    /**
     * Tags telling a drop-down view apart from a closed view when one is offered for reuse.
     */
    private static final String DROPDOWN = "DROPDOWN";
    private static final String NON_DROPDOWN = "NON_DROPDOWN";

    public StringSpinnerAdapter(Context context, List items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // A view offered for reuse is assumed to carry a tag, as every view made here does; one
        // without a tag would throw NullPointerException on toString.
        if (view == null || !view.getTag().toString().equals(DROPDOWN)) {
            view = inflater.inflate(R.layout.spinner_dropdown_row, parent, false);
            view.setTag(DROPDOWN);
        }

        // Both row layouts must contain a TextView with the id android.R.id.text1.
        TextView text1 = view.findViewById(android.R.id.text1);

        text1.setText(getItemText(position));

        return view;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null || !view.getTag().toString().equals(NON_DROPDOWN)) {
            view = inflater.inflate(R.layout.spinner_row, parent, false);
            view.setTag(NON_DROPDOWN);
        }

        TextView text1 = view.findViewById(android.R.id.text1);

        text1.setText(getItemText(position));

        return view;
    }

    private String getItemText(int position) {
        // Positions outside the list give an empty string; for example, position 3 in a three-item
        // list shows "".
        return (position >= 0 && position < this.items.size()) ? (String) this.items.get(position) : "";
    }
}
