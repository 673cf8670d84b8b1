/*
 * Shows stories as cards in a RecyclerView. Each card has a title tinted with the saved theme
 * color and a cover that starts as a letter avatar and may be replaced by a Glide-loaded image. It
 * also has a status badge chosen by isConteudoTerminado(), chapter and word counts with bold
 * numbers, and the last update date. onCreateViewHolder builds a StoryListHolder that listens for
 * clicks on the title, menu icon, cover and two buttons, and bindStory fills it for each position.
 * Clicks and popup menu picks become StoryListListener calls keyed by adapter position.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoza.android.R;
import com.belnoza.android.domain.Historia;

import java.text.NumberFormat;
import java.util.ArrayList;

import prefs.AvatarColors;
import prefs.DateFormatter;
import prefs.LetterAvatar;
import prefs.PreferencesManager;
import util.StringUtils;

public class StoryListAdapter2 extends RecyclerView.Adapter {

    /**
     * Kept by reference; the adapter never copies it.
     */
    private final ArrayList<Historia> stories;
    /**
     * Null until setListener is called, and while it is null every click is ignored.
     */
    private StoryListListener listener;

    /**
     * Picks avatar background colors, looked up by the story title in bindStory.
     */
    private final AvatarColors avatarColors = AvatarColors.DEFAULT;

    public StoryListAdapter2(ArrayList<Historia> histories) {
        this.stories = histories;
    }

    public void setListener(StoryListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (stories != null) ? stories.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only StoryListHolder instances.
        bindStory((StoryListHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public StoryListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the card itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558701, viewGroup, false);
        return new StoryListHolder(view);
    }

    public void bindStory(StoryListHolder holder, int position) {
        Historia historia = stories.get(position);

        Context context = holder.itemView.getContext();

        holder.titleView.setText(historia.getConteudoTitulo());
        // The color string from PreferencesManager is parsed on every bind. Color.parseColor
        // throws IllegalArgumentException for any text it cannot parse, such as an empty string.
        holder.titleView.setTextColor(Color.parseColor(PreferencesManager.getInstance(context).getThemeColor()));
        // Cancels any Glide request still aimed at this recycled cover, so an image for an earlier
        // item cannot land on this card.
        Glide.with(context).clear(holder.coverView);
        // For a title "Sol" the avatar shows "S" on the color getColor returns for "Sol". A title
        // that StringUtils.isEmpty rejects clears the image instead of reaching charAt(0).
        if (!StringUtils.isEmpty(historia.getConteudoTitulo())) {
            String letter = String.valueOf(historia.getConteudoTitulo().charAt(0));
            int color = avatarColors.getColor(historia.getConteudoTitulo());
            LetterAvatar avatar = LetterAvatar.builder().build(letter, color);
            holder.coverView.setImageDrawable(avatar);
        } else {
            holder.coverView.setImageDrawable(null);
        }
        // A remote image replaces the letter avatar once it loads. If the URL contains
        // "/default.jpg", the avatar stays.
        if (!StringUtils.isEmpty(historia.getConteudoImagem()) && !historia.getConteudoImagem().contains("/default.jpg")) {
            Uri imageUri = Uri.parse(historia.getConteudoImagem());
            Glide.with(context).load(imageUri).into(holder.coverView);
        }
        // Both branches set text and background, so a recycled holder never keeps the previous
        // item's badge.
        if (historia.isConteudoTerminado()) {
            holder.statusView.setText(context.getString(2131951902));
            holder.statusView.setBackground(ContextCompat.getDrawable(context, 2131231229));
        } else {
            holder.statusView.setText(context.getString(2131951963));
            holder.statusView.setBackground(ContextCompat.getDrawable(context, 2131231230));
        }
        // Label, space, count: a 9-character label and 12 chapters give a 12-character string.
        String storyChapters = context.getString(2131951828) + " " + historia.getConteudoCapitulos();
        SpannableStringBuilder chaptersFormatted = new SpannableStringBuilder(storyChapters);
        // The span starts at the label's length and runs to the end, so in that example indices 9
        // to 12 (the space and "12") are bold.
        chaptersFormatted.setSpan(new StyleSpan(Typeface.BOLD), context.getString(2131951828).length(), storyChapters.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.chaptersView.setText(chaptersFormatted);

        // The count is grouped by the default locale's NumberFormat; in an English locale 12345
        // becomes "12,345", and the same bold-span approach follows.
        String storyWords = context.getString(2131952302) + " " + NumberFormat.getNumberInstance().format(historia.getConteudoPalavras());
        SpannableStringBuilder wordsFormatted = new SpannableStringBuilder(storyWords);
        wordsFormatted.setSpan(new StyleSpan(Typeface.BOLD), context.getString(2131952302).length(), storyWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.wordsView.setText(wordsFormatted);

        // Unlike chapters and words, the update date gets no bold span.
        holder.updatedView.setText(context.getString(2131951780) + " " + DateFormatter.format(context, historia.getConteudoDataAtualizacao()));
        // A null transformation method stops the buttons from showing their text in capitals.
        // Dropping the outline provider removes the outline used to draw an elevation shadow.
        holder.firstButton.setTransformationMethod(null);
        holder.secondButton.setTransformationMethod(null);
        holder.firstButton.setOutlineProvider(null);
        holder.secondButton.setOutlineProvider(null);

    }

    /**
     * Every callback takes the adapter position at click time. onCoverClick also passes the cover
     * ImageView.
     */
    public interface StoryListListener {

        void onCoverClick(ImageView coverView, int position);

        void onPrimaryAction(int position);

        void onSecondaryAction(int position);

        void onShare(int position);

        void onBookmark(int position);

        void onRemove(int position);

        void onArchive(int position);

        void onRate(int position);

    }

    /**
     * An inner class so that onClick and handleMenuItem can reach the adapter's listener.
     */
    public class StoryListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView titleView;
        final TextView statusView;
        final TextView chaptersView;
        final TextView wordsView;
        final TextView updatedView;

        final ImageView iconView;
        final ImageView coverView;

        final AppCompatButton firstButton;
        final AppCompatButton secondButton;

        StoryListHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_conteudo_titulo);
            // The view with id btn_menu, which onClick checks to open the popup.
            iconView = itemView.findViewById(R.id.btn_menu);
            coverView = itemView.findViewById(R.id.iv_conteudo_card_img);
            statusView = itemView.findViewById(R.id.tv_conteudo_card_status);
            chaptersView = itemView.findViewById(R.id.tv_conteudo_card_capitulos);
            wordsView = itemView.findViewById(R.id.tv_conteudo_card_palavras);
            updatedView = itemView.findViewById(R.id.tv_conteudo_card_data_atualizada);

            firstButton = itemView.findViewById(R.id.btn_conteudo_card_primario);
            secondButton = itemView.findViewById(R.id.btn_conteudo_card_secundario);

            // All five views share this listener, and onClick tells them apart by id.
            titleView.setClickable(true);
            titleView.setOnClickListener(this);

            iconView.setClickable(true);
            iconView.setOnClickListener(this);

            coverView.setClickable(true);
            coverView.setOnClickListener(this);

            firstButton.setClickable(true);
            firstButton.setOnClickListener(this);

            secondButton.setClickable(true);
            secondButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read at click time because the card may have moved since it was bound.
            int position = getBindingAdapterPosition();
            // NO_POSITION is -1. Clicks during a removal or pending layout are dropped, as are all
            // clicks when no listener is set.
            if (listener == null || position <= RecyclerView.NO_POSITION) {
                return;
            }
            int id = view.getId();
            if (id == R.id.btn_menu) {
                // Exceptions while building or showing the popup are printed and swallowed.
                try {
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    Menu menu = popupMenu.getMenu();
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(2131689503, menu);
                    // The lambda captures the position now; if the list changes while the popup is
                    // open, the pick still reports this value.
                    popupMenu.setOnMenuItemClickListener(argument -> handleMenuItem(position, argument));
                    popupMenu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.btn_conteudo_card_primario) {
                listener.onPrimaryAction(position);
            } else if (id == R.id.btn_conteudo_card_secundario) {
                listener.onSecondaryAction(position);
            } else {
                // Both the title and the cover fall through to here, and both report coverView
                // rather than the clicked view.
                listener.onCoverClick(coverView, position);
            }
        }

        private boolean handleMenuItem(int position, MenuItem item) {
            int id = item.getItemId();
            // The info item reuses onPrimaryAction and the edit item reuses onSecondaryAction, so
            // menu picks and card buttons reach the same callbacks.
            if (id == R.id.action_info) {
                listener.onPrimaryAction(position);
                return true;
            } else if (id == R.id.action_remove) {
                listener.onRemove(position);
                return true;
            } else if (id == R.id.action_archive) {
                listener.onArchive(position);
                return true;
            } else if (id == R.id.action_bookmark) {
                listener.onBookmark(position);
                return true;
            } else if (id == R.id.action_rate) {
                listener.onRate(position);
                return true;
            } else if (id == R.id.action_share) {
                listener.onShare(position);
                return true;
            } else if (id == R.id.action_edit) {
                listener.onSecondaryAction(position);
                return true;
            }
            // An unknown id returns false, leaving the event unhandled.
            return false;
        }
    }
}
