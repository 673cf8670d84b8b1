/*
 * Shows a list of CategoriaTipo entries as menu cards and reports taps by list position to an
 * ItemClickListener. Each card shows only the type title, in the theme color from
 * PreferencesManager. The raw list's elements are cast to CategoriaTipo when bound, so it must
 * hold only that type.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import app.ui.listeners.ItemClickListener;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.CategoriaTipo;

import java.util.ArrayList;

/**
 * Esta classe corresponde ao adaptador de tipos de categorias de histórias.
 */
public class CategoryTypeAdapter extends RecyclerView.Adapter {
    /**
     * May be null, in which case getItemCount reports zero rows. Positions are read directly from
     * this list.
     */
    private final ArrayList categoryTypes;
    /**
     * Optional: while it is null, taps are dropped.
     */
    private ItemClickListener listener;

    public CategoryTypeAdapter(ArrayList categoryTypes) {
        this.categoryTypes = categoryTypes;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categoryTypes != null ? categoryTypes.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryTypeViewHolder.
        bindCategoryType((CategoryTypeViewHolder) holder, position);
    }

    public void bindCategoryType(CategoryTypeViewHolder holder, int position) {
        final CategoriaTipo tipo = (CategoriaTipo) categoryTypes.get(position);
        final PreferencesManager pref = PreferencesManager.getInstance(holder.itemView.getContext());
        holder.titleView.setText(tipo.getCategoriaTipoTitulo());
        // The theme color is read again on each bind, so a changed preference shows up as rows are
        // rebound. Color.parseColor throws IllegalArgumentException on a color string it cannot
        // parse.
        holder.titleView.setTextColor(Color.parseColor(pref.getThemeColor()));
    }

    @NonNull
    @Override
    public CategoryTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View viewFavorite = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_card_menu_categoria, parent, false);
        return new CategoryTypeViewHolder(viewFavorite);
    }

    public class CategoryTypeViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        final TextView titleView;

        CategoryTypeViewHolder(View itemView) {
            super(itemView);
            // The whole card is clickable, so a tap anywhere on it reaches onClick.
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.categoryTypeTitle);
        }

        @Override
        public void onClick(View view) {
            final int position = getBindingAdapterPosition();
            // NO_POSITION means the holder is unbound, so the click is dropped. Otherwise the
            // position indexes categoryTypes.
            if (listener != null && position > RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }
    }
}
