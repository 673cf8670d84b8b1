/*
 * Shows Categoria entries as rows with a title and an image, and reports taps on the image to a
 * listener by adapter position. bindItem sets only the title text, leaving the image view as the
 * layout inflates it. Both the row and the image send taps to one onClick, whose id check lets
 * only image taps reach the listener.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Categoria;

import java.util.ArrayList;

public class CategoriaAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; null gives an empty list.
     */
    private final ArrayList items;
    /**
     * May stay null, in which case taps are ignored.
     */
    private CategoriaListener listener;

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface CategoriaListener {
        void onItemClick(int position);
    }

    public CategoriaAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public CategoriaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categoria_row, parent, false);

        return new CategoriaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only CategoriaViewHolder is ever created.
        bindItem((CategoriaViewHolder) holder, position);
    }

    public void bindItem(CategoriaViewHolder holder, int position) {
        Categoria categoria = (Categoria) items.get(position);

        // Each position must hold a Categoria, or the cast throws ClassCastException.
        holder.nameText.setText(categoria.getCategoriaTitulo());
    }

    public void setListener(CategoriaListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------------------------------------
    // VIEW HOLDER CLASS
    // ------------------------------------------------------------------------------------------

    public class CategoriaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameText;
        final ImageView imageView;

        CategoriaViewHolder(View itemView) {
            super(itemView);
            // Row taps do reach onClick, but the id check there drops them.
            itemView.setOnClickListener(this);

            nameText = itemView.findViewById(R.id.categoria_title);
            imageView = itemView.findViewById(R.id.image);
            // Made clickable with its own handler, so image taps are handled by the image and
            // routed through the same onClick.
            imageView.setClickable(true);
            imageView.setOnClickListener(this);
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();

            // The tap is dropped when no listener is set or the holder has no adapter position.
            if(listener != null && position > RecyclerView.NO_POSITION) {
                // Only the image view's id passes; taps from the row view itself end here with no
                // callback.
                if(view.getId() == R.id.image) {
                    listener.onItemClick(position);
                }
            }
        }
    }
}
