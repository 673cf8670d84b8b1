/*
 * Shows Personagem items as rows with a title and a tinted checkbox, and mirrors each box into its
 * item's selected flag. onCreateViewHolder inflates a row and builds a holder that registers its
 * listeners once; onBindViewHolder routes to bindItem, which fills the row from the item at that
 * position. Tapping the row flips the box, and the box's change listener copies the new state into
 * the item at the holder's position, so the caller reads the selection from the same list it
 * passed in.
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
import com.belnoza.android.domain.Personagem;

import java.util.ArrayList;

import ui.colors.ThemeColors;

public class PersonagemAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so selection flags set here are visible to the caller; null gives an
     * empty list.
     */
    private final ArrayList items;

    public PersonagemAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // With a null list the RecyclerView sees zero rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public PersonagemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personagem_row, parent, false);

        return new PersonagemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds since onCreateViewHolder returns only PersonagemViewHolder.
        bindItem((PersonagemViewHolder) viewHolder, position);
    }

    public void bindItem(PersonagemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        // Each entry must be a Personagem, or the cast throws ClassCastException.
        Personagem personagem = (Personagem) items.get(position);

        holder.titleText.setText(personagem.getPersonagemTitulo());

        // ColorStateList picks the first matching state set; the empty one matches everything, so
        // the checked state must precede it.
        int[][] states = new int[][]{
                new int[]{ android.R.attr.state_checked }, new int[]{ } // default
        };

        // Matched to states by index: checked uses the saved theme colour, which makes
        // Color.parseColor throw IllegalArgumentException if unrecognised, and the default uses
        // colorOnSurface with Color.BLACK passed as the fallback argument.
        int[] colors = new int[]{
                Color.parseColor(preferences.getThemeColor()),
                ThemeColors.resolveColorAttr(context, R.attr.colorOnSurface, Color.BLACK)
        };

        // Set on every bind because a recycled holder still shows the previous row's box state.
        holder.checkBox.setChecked(personagem.isSelecionado());
        holder.checkBox.setButtonTintList(new ColorStateList(states, colors));
    }


    // ------------------------------------------------------------------------------------------
    // VIEW HOLDER CLASS
    // ------------------------------------------------------------------------------------------

    public class PersonagemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleText;
        final CheckBox checkBox;

        PersonagemViewHolder(View itemView) {
            super(itemView);
            // Tapping anywhere on the row flips the box via onClick.
            itemView.setOnClickListener(this);

            this.titleText = itemView.findViewById(R.id.personagem_title);
            this.checkBox = itemView.findViewById(R.id.personagem_checkbox);

            // Attached once, so both taps and the setChecked call in bindItem go through
            // onCheckChanged.
            this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));
        }

        /**
         * NO_POSITION means the holder is not bound. The change is then not stored in any item.
         */
        private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            // Looked up at change time so the write goes to the item the holder now shows.
            int position = getBindingAdapterPosition();

            if(position > RecyclerView.NO_POSITION) {
                Personagem personagem = (Personagem) items.get(position);

                personagem.setSelecionado(isChecked);
            }
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();

            if(position > RecyclerView.NO_POSITION) {
                // Flipping the box fires the change listener, which stores the new state in the
                // item, so a row tap updates the model like a direct box tap.
                this.checkBox.setChecked(!this.checkBox.isChecked());
            }
        }
    }
}
