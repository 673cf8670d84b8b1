/*
 * Shows genre titles in a RecyclerView, each tinted with the theme color from preferences, and
 * reports row taps to an ItemClickListener by binding position. Binding is done by the adapter's
 * own bind method, called from onBindViewHolder, rather than by the holder.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Genero;

import java.util.ArrayList;

import app.ui.listeners.ItemClickListener;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    /**
     * Held by reference; a null list counts as empty in getItemCount.
     */
    private final ArrayList<Genero> genres;
    /**
     * Null until setListener is called; taps before then are ignored.
     */
    private ItemClickListener listener;

    public class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView title;

        GenreViewHolder(View itemView) {
            super(itemView);

            // The row reports its binding position and ignores NO_POSITION, which it gets during
            // layout.
            itemView.setOnClickListener(this);

            this.title = itemView.findViewById(R.id.textView_list_genre_title);
        }

        @Override
        public void onClick(View view) {
            int position = this.getBindingAdapterPosition();

            if (listener != null && position > RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }
    }

    public GenreAdapter(ArrayList<Genero> data) {
        this.genres = data;
    }

    @NonNull
    @Override
    public GenreAdapter.GenreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_genre, parent, false);

        return new GenreAdapter.GenreViewHolder(itemView);
    }

    /**
     * Package-private, so other classes in this package can also bind a holder. The theme color is
     * parsed again for each row, and Color.parseColor throws on a value it can't read.
     */
    void bind(GenreAdapter.GenreViewHolder holder, int position) {
        Genero genre = this.genres.get(position);

        Context context = holder.itemView.getContext();

        holder.title.setText(genre.getGeneroTitulo());
        holder.title.setTextColor(Color.parseColor(PreferencesManager.getInstance(context)
                .getThemeColor()));
    }

    @Override
    public void onBindViewHolder(@NonNull GenreAdapter.GenreViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return this.genres != null ? this.genres.size() : 0;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
