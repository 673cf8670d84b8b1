/*
 * Lists deleted chapters, each with its title, deletion date and reason, and offers a restore
 * action through a popup on the row's menu icon. The list passed in is held by reference and read
 * by position at bind and click time. Only the menu icon leads to a listener call; taps on the
 * title, date and reason reach the same onClick but match no branch.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Capitulo;

import java.util.ArrayList;

import prefs.DateFormatter;

public class DeletedChapterAdapter extends RecyclerView.Adapter<DeletedChapterAdapter.DeletedChapterViewHolder> {

    public interface DeletedChapterListener {
        void onRestore(int position);
    }

    /**
     * Held by reference; a null list counts as empty in getItemCount.
     */
    private final ArrayList<Capitulo> chapters;
    /**
     * Null until setListener is called; while it is null, every tap is dropped.
     */
    private DeletedChapterListener listener;

    public DeletedChapterAdapter(ArrayList<Capitulo> data) {
        this.chapters = data;
    }

    @NonNull
    @Override
    public DeletedChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_deleted_chapter, parent, false);
        return new DeletedChapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeletedChapterViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return this.chapters != null ? this.chapters.size() : 0;
    }

    public void setListener(DeletedChapterListener listener) {
        this.listener = listener;
    }

    public class DeletedChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView title, deletedDate, reasonLabel;
        final ImageView menuButton;

        DeletedChapterViewHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.textView_deleted_chapter_title);
            this.menuButton = itemView.findViewById(R.id.imageView_chapter_menu);
            this.deletedDate = itemView.findViewById(R.id.textView_deleted_chapter_date);
            this.reasonLabel = itemView.findViewById(R.id.textView_excluded_reason);

            // Title, date and reason are made clickable and routed to onClick, which acts only on
            // the menu id, so taps on them take the touch and do nothing.
            this.title.setClickable(true);
            this.title.setOnClickListener(this);

            this.deletedDate.setClickable(true);
            this.deletedDate.setOnClickListener(this);

            this.reasonLabel.setClickable(true);
            this.reasonLabel.setOnClickListener(this);

            this.menuButton.setClickable(true);
            this.menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            final int position = this.getBindingAdapterPosition();

            // Taps made while the binding position is NO_POSITION, or before a listener is set,
            // are dropped.
            if (listener != null && position > RecyclerView.NO_POSITION) {
                if (view.getId() == R.id.imageView_chapter_menu) {
                    try {
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        android.view.Menu menu = popupMenu.getMenu();
                        popupMenu.getMenuInflater()
                                .inflate(R.menu.excluded_chapter_menu, menu);
                        popupMenu.setOnMenuItemClickListener(item -> {
                            int i = item.getItemId();
                            // Restore is the only item handled; any other id returns false.
                            if (i == R.id.menu_excluded_chapter_restore) {
                                listener.onRestore(position);
                                return true;
                            }
                            return false;
                        });
                        popupMenu.show();
                    } catch (Exception e) {
                        // A failure while building or showing the popup is only logged, leaving
                        // the tap without effect.
                        e.printStackTrace();
                    }
                }
            }
        }

        void bind(int position) {
            Capitulo chapter = chapters.get(position);

            Context context = this.itemView.getContext();

            this.title.setText(chapter.getConteudoTitulo());
            // The label and the formatted deletion date are joined by one space.
            this.deletedDate.setText(context.getString(R.string.reviewer_chapter_deleted_on_label)
                    .concat(" " + DateFormatter.format(context, chapter.getConteudoExcluidoData())));

            this.reasonLabel.setText(chapter.getConteudoExcluidoMotivo());

            // The menu is only shown when the deleting user type is 0
            this.menuButton.setVisibility(chapter.getConteudoExcluidoUsuarioTipo() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
