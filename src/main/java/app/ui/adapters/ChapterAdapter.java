/*
 * Shows a list of chapters in a RecyclerView, one row per Capitulo, and turns taps into calls on a
 * ChapterActionListener. The adapter holds the list given to its constructor and reads it by
 * position both when binding and when handling clicks, so the caller must keep that list in step
 * with the change notifications it sends. A tap on the row body reports onChapterClick, while a
 * tap on the menu icon opens a popup whose hide, edit and delete entries call the matching
 * listener method with the row's binding position. Nothing is reported until setListener has been
 * called.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import prefs.DateFormatter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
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

import java.text.NumberFormat;
import java.util.ArrayList;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    public interface ChapterActionListener {
        void onEdit(int chapterPosition);
        void onDelete(int chapterPosition);
        void onHide(int chapterPosition);
        void onChapterClick(int chapterPosition);
    }

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind and in getItemCount.
     */
    private final ArrayList<Capitulo> chapters;
    /**
     * Null until setListener is called; while it is null, onClick drops every tap.
     */
    private ChapterActionListener listener;

    public ChapterAdapter(ArrayList<Capitulo> data) {
        this.chapters = data;
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chapter, parent, false);
        return new ChapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data has been
        // loaded.
        return this.chapters != null ? this.chapters.size() : 0;
    }

    public void setListener(ChapterActionListener listener) {
        this.listener = listener;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView number, title, dateLabel, commentsCount, viewsCount, wordsCount;
        final ImageView menuButton;

        ChapterViewHolder(View itemView) {
            super(itemView);

            // The row itself and the menu icon share this holder as their click listener, and
            // onClick tells them apart by view id.
            itemView.setOnClickListener(this);

            this.number = itemView.findViewById(R.id.textView_list_chapter_number);
            this.title = itemView.findViewById(R.id.textView_deleted_chapter_title);
            this.menuButton = itemView.findViewById(R.id.imageView_chapter_menu);
            this.dateLabel = itemView.findViewById(R.id.textView_chapter_date);
            this.commentsCount = itemView.findViewById(R.id.textView_chapter_comments);
            this.viewsCount = itemView.findViewById(R.id.textView_chapter_views);
            this.wordsCount = itemView.findViewById(R.id.textView_chapter_words);

            this.menuButton.setClickable(true);
            this.menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The binding position is NO_POSITION (-1) while an adapter update is waiting for
            // layout; the check below drops taps made then.
            final int position = this.getBindingAdapterPosition();

            if (listener != null && position > RecyclerView.NO_POSITION) {
                if (view.getId() == R.id.imageView_chapter_menu) {
                    try {
                        // The popup is built anew on each menu tap, and its item handler uses the
                        // position read at tap time, not at the time an item is picked.
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        android.view.Menu menu = popupMenu.getMenu();
                        popupMenu.getMenuInflater()
                                .inflate(R.menu.chapter_menu, menu);
                        popupMenu.setOnMenuItemClickListener(item -> {
                            int i = item.getItemId();
                            if (i == R.id.chapter_menu_hide) {
                                listener.onHide(position);
                                return true;
                            } else if (i == R.id.chapter_menu_edit) {
                                listener.onEdit(position);
                                return true;
                            } else if (i == R.id.chapter_menu_delete) {
                                listener.onDelete(position);
                                return true;
                            }
                            // Item ids other than the three above return false, so the popup
                            // treats them as unhandled.
                            return false;
                        });
                        popupMenu.show();
                    } catch (Exception e) {
                        // Any failure while building or showing the popup is only logged, and the
                        // tap then has no effect.
                        e.printStackTrace();
                    }
                } else {
                    listener.onChapterClick(position);
                }
            }
        }

        void bind(int position) {
            Capitulo chapter = chapters.get(position);

            Context context = this.itemView.getContext();

            // The number comes from the list position, not from the chapter: position 0 shows "1",
            // so removing or reordering rows renumbers the rows after them.
            this.number.setText(String.valueOf(position + 1));
            // The theme color string is read from preferences and parsed on every bind;
            // Color.parseColor throws if it can't read the value.
            this.number.setTextColor(Color.parseColor(PreferencesManager.getInstance(context)
                    .getThemeColor()));

            this.title.setText(chapter.getConteudoTitulo());
            this.dateLabel.setText(DateFormatter.format(context, chapter.getConteudoData()));

            // Each counter shows its label followed by the number in bold
            String formattedComment = context.getString(R.string.reviewer_chapter_comment_label) + " " +
                    NumberFormat.getNumberInstance()
                            .format(chapter.getConteudoComentarios());

            // The bold span starts at the label's length, so it covers the space and the number.
            // For a label of 8 characters and a count of 1234 formatted as "1,234", the text has
            // 14 characters and indices 8 to 14 are bold.
            SpannableStringBuilder builder = new SpannableStringBuilder(formattedComment);
            // The label is fetched a second time only for its length; it has to be the same string
            // used to build the text, or the bold range shifts.
            builder.setSpan(new StyleSpan(Typeface.BOLD), context.getString(R.string.reviewer_chapter_comment_label)
                    .length(), formattedComment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.commentsCount.setText(builder);

            String formattedView = context.getString(R.string.reviewer_chapter_views_label) + " " +
                    NumberFormat.getNumberInstance()
                            .format(chapter.getConteudoExibicoes());

            // Views count uses the same label, space and bold-number layout as the comments count.
            SpannableStringBuilder builderView = new SpannableStringBuilder(formattedView);
            builderView.setSpan(new StyleSpan(Typeface.BOLD), context.getString(R.string.reviewer_chapter_views_label)
                    .length(), formattedView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.viewsCount.setText(builderView);

            String formattedWord = context.getString(R.string.reviewer_chapter_words_label) + " " +
                    NumberFormat.getNumberInstance()
                            .format(chapter.getConteudoPalavras());

            // Word count follows the same pattern; the number's grouping follows the default
            // locale of NumberFormat.
            SpannableStringBuilder builderWord = new SpannableStringBuilder(formattedWord);
            builderWord.setSpan(new StyleSpan(Typeface.BOLD), context.getString(R.string.reviewer_chapter_words_label)
                    .length(), formattedWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.wordsCount.setText(builderWord);
        }
    }
}
