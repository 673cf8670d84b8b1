/*
 * Shows a list of Aviso items as rows with a title and a tinted checkbox, and keeps each item's
 * selected flag in step with its box. RecyclerView calls onCreateViewHolder to inflate a row and
 * build a holder, which wires its listeners once. It then calls onBindViewHolder, which passes to
 * bindItem to fill that row from the item at the given position. A tap on the row flips the box,
 * and the box's change listener writes the new state back into the same list item, so the shared
 * items list carries the selection.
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
import com.belnoza.android.domain.Aviso;

import java.util.ArrayList;

import ui.colors.ThemeColors;

public class AvisoAdapter extends RecyclerView.Adapter {
    /**
     * The list reference is stored as given, so selection flags set by the holders are seen by
     * whoever passed it in; null is treated as empty by getItemCount.
     */
    private final ArrayList items;

    public AvisoAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView draws nothing instead of failing on
        // size().
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public AvisoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aviso_row, parent, false);

        return new AvisoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder builds only AvisoViewHolder instances.
        bindItem((AvisoViewHolder) viewHolder, position);
    }

    public void bindItem(AvisoViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        // Each position must hold an Aviso, or this cast throws ClassCastException.
        Aviso aviso = (Aviso) items.get(position);

        holder.titleText.setText(aviso.getAvisoTitulo());

        // ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so the checked entry must stay first.
        int[][] states = new int[][]{
                new int[]{ android.R.attr.state_checked }, new int[]{ } // default
        };

        // Paired with the states by index: checked takes the saved theme colour, which
        // Color.parseColor rejects with IllegalArgumentException if unrecognised, and unchecked
        // takes the colorOnSurface attribute, with Color.BLACK passed as the fallback argument.
        int[] colors = new int[]{
                Color.parseColor(preferences.getThemeColor()),
                ThemeColors.resolveColorAttr(context, R.attr.colorOnSurface, Color.BLACK)
        };

        // Holders are recycled, so the box is reset from the item on every bind; otherwise it
        // would keep the state of the row it last showed.
        holder.checkBox.setChecked(aviso.isSelecionado());
        holder.checkBox.setButtonTintList(new ColorStateList(states, colors));
    }


    // ------------------------------------------------------------------------------------------
    // VIEW HOLDER CLASS
    // ------------------------------------------------------------------------------------------

    public class AvisoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleText;
        final CheckBox checkBox;

        AvisoViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable; its tap is turned into a box toggle in onClick.
            itemView.setOnClickListener(this);

            titleText = itemView.findViewById(R.id.aviso_title);
            checkBox = itemView.findViewById(R.id.aviso_checkbox);

            // Registered once per holder, so every state change, whether from a tap or from
            // setChecked in bindItem, passes through onCheckChanged.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));
        }

        /**
         * Skipped when the position is NO_POSITION, meaning the holder is not bound to an adapter
         * position.
         */
        private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            // The item is looked up at change time, not cached, so the write follows whatever
            // position the holder is bound to now.
            int position = getBindingAdapterPosition();

            if(position > RecyclerView.NO_POSITION) {
                Aviso aviso = (Aviso) items.get(position);

                aviso.setSelecionado(isChecked);
            }
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();

            if(position > RecyclerView.NO_POSITION) {
                // setChecked fires the change listener, so a row tap stores the new flag in the
                // item through the same path as a direct tap on the box.
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }
}
