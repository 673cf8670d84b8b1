/*
 * Shows a list of Genero items as rows with a title and a tinted checkbox, keeping each item's
 * selected flag equal to its box. onCreateViewHolder inflates a row and makes a holder that sets
 * its listeners once; onBindViewHolder hands each position to bindItem, which copies the title and
 * flag from the item into the row. A row tap flips the box, and the box's change listener stores
 * the new state in the item at the holder's position. The items list passed in is therefore where
 * callers find the user's choices.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Genero;

import java.util.ArrayList;

import ui.colors.ThemeColors;

public class GeneroAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference, so flags written by the holders show up in the caller's list; null is
     * handled in getItemCount.
     */
    private final ArrayList items;

    public GeneroAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list makes the adapter report no rows.
        return items != null ? this.items.size() : 0;
    }

    @Override
    public GeneroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.genero_row, parent, false);

        return new GeneroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only GeneroViewHolder.
        bindItem((GeneroViewHolder) viewHolder, position);
    }

    public void bindItem(GeneroViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        // The list must hold Genero objects, or this cast throws ClassCastException.
        Genero genero = (Genero) items.get(position);

        holder.titleText.setText(genero.getGeneroTitulo());

        // Order matters: ColorStateList takes the first matching entry, and the empty set matches
        // any state, so it must come last as the default.
        int[][] states = new int[][]{
                new int[]{ android.R.attr.state_checked }, new int[]{ } // default
        };

        // Indexed like the states: the checked tint is the saved theme colour, parsed by
        // Color.parseColor, which throws IllegalArgumentException on an unknown string; the
        // default is colorOnSurface, with Color.BLACK passed as the fallback argument.
        int[] colors = new int[]{
                Color.parseColor(preferences.getThemeColor()),
                ThemeColors.resolveColorAttr(context, R.attr.colorOnSurface, Color.BLACK)
        };

        // Recycled holders keep the box state of their previous row, so it is set from the item on
        // each bind.
        holder.checkBox.setChecked(genero.isSelecionado());
        holder.checkBox.setButtonTintList(new ColorStateList(states, colors));
    }


    // ------------------------------------------------------------------------------------------
    // VIEW HOLDER CLASS
    // ------------------------------------------------------------------------------------------

    public class GeneroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleText;
        final CheckBox checkBox;

        GeneroViewHolder(View itemView) {
            super(itemView);
            // Row taps toggle the box through onClick.
            itemView.setOnClickListener(this);

            this.titleText = itemView.findViewById(R.id.genero_title);
            this.checkBox = itemView.findViewById(R.id.genero_checkbox);

            // Set once in the constructor, so every change to the box, from a tap or from
            // bindItem, reaches onCheckChanged.
            this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));
        }

        /**
         * Does nothing when the position is NO_POSITION (holder not bound). Otherwise it copies the
         * box state into the item.
         */
        private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            // The item is fetched when the change happens, so it matches the holder's current
            // binding.
            int position = getBindingAdapterPosition();

            if(position > RecyclerView.NO_POSITION) {
                Genero genero = (Genero) items.get(position);

                genero.setSelecionado(isChecked);
            }
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();

            if(position > RecyclerView.NO_POSITION) {
                // setChecked triggers the change listener, which stores the new state in the item,
                // so row taps and box taps update the model the same way.
                this.checkBox.setChecked(!this.checkBox.isChecked());
            }
        }
    }
}
