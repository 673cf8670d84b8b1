/*
 * Shows a list of Categoria entries as menu cards in a RecyclerView and reports taps by list
 * position to an ItemClickListener. Each card shows the category title in the theme color from
 * PreferencesManager, plus a locale-formatted count that uses a singular or plural string, or
 * stays blank. The list is a raw ArrayList whose elements are cast to Categoria when bound, so it
 * must hold only Categoria.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import app.ui.listeners.ItemClickListener;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Categoria;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Esta classe corresponde ao adaptador de categorias de histórias.
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * May be null, in which case getItemCount reports zero rows. The adapter reads positions
     * straight from this list and keeps no copy.
     */
    private final ArrayList categories;
    /**
     * Optional: while it is null, taps on cards are dropped.
     */
    private ItemClickListener listener;

    public CategoryAdapter(ArrayList categories) {
        this.categories = categories;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        bindCategory((CategoryViewHolder) holder, position);
    }

    public void bindCategory(CategoryViewHolder holder, int position) {
        final Categoria categoria = (Categoria) categories.get(position);
        final Context context = holder.itemView.getContext();
        final PreferencesManager pref = PreferencesManager.getInstance(context);
        holder.titleView.setText(categoria.getCategoriaTitulo());
        // Color.parseColor throws IllegalArgumentException if the stored theme color is not in a
        // format it accepts, such as "#RRGGBB".
        holder.titleView.setTextColor(Color.parseColor(pref.getThemeColor()));

        // Counts of zero or less leave the text blank, 1 uses the singular string and anything
        // above 1 uses the plural one. For example, 1234 is formatted with locale grouping, which
        // gives "1,234" in a US locale.
        if (categoria.getCategoriaNum() > 0) {
            if (categoria.getCategoriaNum() > 1) {
                holder.countView.setText(context.getString(R.string.txt_header_items, NumberFormat.getNumberInstance().format(categoria.getCategoriaNum())));
            } else {
                holder.countView.setText(context.getString(R.string.txt_header_item, NumberFormat.getNumberInstance().format(categoria.getCategoriaNum())));
            }
        } else {
            // Cleared explicitly because a recycled holder would otherwise keep the previous
            // category's count.
            holder.countView.setText("");
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View viewFavorite = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_card_menu, parent, false);
        return new CategoryViewHolder(viewFavorite);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        final TextView titleView;
        final TextView countView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            // The whole card is the click target, so a tap anywhere on it reaches onClick.
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.categoryTitle);
            countView = itemView.findViewById(R.id.cardValue);
        }

        @Override
        public void onClick(View view) {
            final int position = getBindingAdapterPosition();
            // NO_POSITION means the holder is unbound, so the click is dropped. Otherwise the
            // position indexes the categories list.
            if (listener != null && position > RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }
    }
}
