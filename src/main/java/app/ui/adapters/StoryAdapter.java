/*
 * Shows a list of stories in a RecyclerView and builds each card from a Historia: an author line
 * with coauthors, cover art with a letter fallback, a status badge, bold-labelled metadata, a
 * rating icon and a collapsible synopsis. getItemViewType picks the layout for each position,
 * onCreateViewHolder inflates it, and onBindViewHolder hands every position to bindStory. Taps on
 * a card or its overflow button reach the holder's onClick. For the overflow button it builds a
 * popup menu from the canEdit/canRemove flags and the stored user id. The chosen action then goes
 * to the StoryActionListener with the adapter position, and while no listener is set, clicks do
 * nothing.
 */
package app.ui.adapters;

import prefs.AvatarColors;
import prefs.DateFormatter;
import prefs.LetterAvatar;
import prefs.PreferencesManager;
import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belnoza.android.R;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.domain.Usuario;

import java.text.NumberFormat;
import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked again in onCreateViewHolder, so both
     * methods must agree on these values.
     */
    private static final int CONTENT_TYPE_POST = 1;
    private static final int CONTENT_TYPE_AD = 2;

    /**
     * Raw list holding the reference the caller passed in; bindStory and onClick cast each element
     * to Historia, and getItemCount treats a null list as empty.
     */
    private final ArrayList items;
    private final boolean hideAds;
    /**
     * Colour string given to Color.parseColor on every bind for the title and expand link; a
     * string that parseColor cannot read throws IllegalArgumentException during binding.
     */
    private final String accentColor;
    /**
     * Maps a story title to the background colour of its letter avatar, so the same title always
     * gets the same colour.
     */
    private final AvatarColors colorPalette;
    /**
     * Stays null until setListener is called, and onClick returns early while it is null.
     */
    private StoryActionListener listener;

    /**
     * Both default to false, hiding the edit and remove menu entries; onClick reads them each time
     * a menu opens, so changing them affects the next popup without rebinding.
     */
    private boolean canEdit = false;
    private boolean canRemove = false;

    /**
     * Removes the three-line cap that bindStory sets and hides the expand link; bindStory sets the
     * cap again on every bind, so a recycled holder starts collapsed.
     */
    private static void expandDescription(StoryViewHolder holder, View view) {
        holder.synopsisView.setMaxLines(Integer.MAX_VALUE);
        holder.expandView.setVisibility(View.GONE);
    }

    // ------------------------------------------------------------------
    // StoryViewHolder
    // ------------------------------------------------------------------
    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * View references looked up once per holder in the constructor so that binding does not
         * repeat findViewById for each row.
         */
        final TextView titleView;
        final ImageView menuButton;
        final TextView authorsView;
        final ImageView coverImage;
        final TextView statusView;
        final TextView chaptersView;
        final TextView wordsView;
        final TextView updatedView;
        final TextView languageView;
        final TextView categoriesView;
        final TextView genresView;
        final TextView synopsisView;
        final TextView expandView;
        final ImageView ratingIcon;
        final TextView commentsView;
        final TextView favoritesView;
        final TextView listsView;

        StoryViewHolder(View view) {
            super(view);
            // The whole card and the overflow button share this holder as their click listener,
            // and onClick tells them apart by view id.
            view.setOnClickListener(this);
            titleView           = view.findViewById(R.id.titleView);
            menuButton          = view.findViewById(R.id.moreButton);
            authorsView         = view.findViewById(R.id.authorsView);
            coverImage          = view.findViewById(R.id.coverImage);
            statusView          = view.findViewById(R.id.statusView);
            chaptersView        = view.findViewById(R.id.chaptersView);
            wordsView           = view.findViewById(R.id.wordsView);
            updatedView         = view.findViewById(R.id.updatedView);
            languageView        = view.findViewById(R.id.languageView);
            categoriesView      = view.findViewById(R.id.categoriesView);
            genresView          = view.findViewById(R.id.genresView);
            synopsisView        = view.findViewById(R.id.synopsisView);
            ratingIcon          = view.findViewById(R.id.ratingIcon);
            commentsView        = view.findViewById(R.id.commentsView);
            favoritesView       = view.findViewById(R.id.favoritesView);
            listsView           = view.findViewById(R.id.listsView);
            expandView          = view.findViewById(R.id.expandDescriptionView);
            menuButton.setClickable(true);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time rather than captured at bind, so it tracks moves;
            // NO_POSITION (-1) or lower means the holder is detached or pending layout, and the
            // click is dropped.
            final int pos = getBindingAdapterPosition();
            if (listener == null || pos <= RecyclerView.NO_POSITION) return;
            if (view.getId() == R.id.moreButton) {
                try {
                    // The cast and menu setup run inside the try, so a non-Historia item or a
                    // missing menu entry only prints a stack trace and no popup is shown.
                    Historia historia = (Historia) items.get(pos);
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    Menu menu = popup.getMenu();
                    popup.getMenuInflater().inflate(R.menu.menu_story, menu);

                    menu.findItem(R.id.action_edit).setVisible(canEdit);
                    menu.findItem(R.id.action_remove).setVisible(canRemove);

                    PreferencesManager prefs = PreferencesManager.getInstance(view.getContext());
                    // Compares the logged-in user id held in preferences with the story owner;
                    // when they match, both library entries are hidden, otherwise exactly one of
                    // add or remove shows, depending on isBiblioteca.
                    final boolean isMyStory = prefs.getLong("UsuarioId") == historia.getUsuarioId();
                    if (!isMyStory) {
                        menu.findItem(R.id.action_library).setVisible(!historia.isBiblioteca());
                        menu.findItem(R.id.action_library_remove).setVisible(historia.isBiblioteca());
                    } else {
                        menu.findItem(R.id.action_library).setVisible(false);
                        menu.findItem(R.id.action_library_remove).setVisible(false);
                    }

                    // The position captured here is passed on unchanged, so the listener gets the
                    // row that was tapped even if the menu stays open while the list changes.
                    popup.setOnMenuItemClickListener(item -> handleMenuItem(pos, item));
                    popup.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                listener.onCoverClicked(coverImage, pos);
            }
        }

        /**
         * Each recognised menu id calls one listener method and returns true to mark the click
         * consumed; any other id returns false so the popup can handle it its own way.
         */
        private boolean handleMenuItem(int position, MenuItem item) {
            final int id = item.getItemId();
            if (id == R.id.action_read) {
                listener.onShare(position);
                return true;
            } else if (id == R.id.action_download) {
                listener.onCopyLink(position);
                return true;
            } else if (id == R.id.action_favorite) {
                listener.onAddToList(position);
                return true;
            } else if (id == R.id.action_edit) {
                listener.onRemoveFromList(position);
                return true;
            } else if (id == R.id.action_library) {
                listener.onAddToLibrary(position);
                return true;
            } else if (id == R.id.action_library_remove) {
                listener.onRemoveFromLibrary(position);
                return true;
            } else if (id == R.id.action_remove) {
                listener.onDelete(position);
                return true;
            }
            return false;
        }
    }

    // ------------------------------------------------------------------
    // AdViewHolder
    // ------------------------------------------------------------------
    private class AdViewHolder extends StoryViewHolder {
        /**
         * Built on StoryViewHolder, so the constructor also runs the parent's lookups and click
         * wiring on the ad layout before the ad view is found.
         */
        final AdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.adView);
            // An ad request is built and loaded once per created holder, not on each bind, so a
            // recycled ad row keeps the ad it already loaded.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    // ------------------------------------------------------------------
    // Adapter
    // ------------------------------------------------------------------
    public StoryAdapter(ArrayList items, boolean hideAds, String color) {
        this.items      = items;
        this.hideAds    = hideAds;
        this.accentColor = color;
        // Every adapter uses the default palette, so avatar colours depend only on the title.
        this.colorPalette = AvatarColors.DEFAULT;
    }

    public void setCanRemove(boolean canRemove) { this.canRemove = canRemove; }
    public void setCanEdit(boolean canEdit)     { this.canEdit = canEdit; }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every sixth row is an ad unless ads are hidden
        if (!hideAds && (position + 1) % 6 == 0) {
            return CONTENT_TYPE_AD;
        }
        return CONTENT_TYPE_POST;
    }

    public void setListener(StoryActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType; anything other than the ad code falls through
        // to the story card layout.
        if (viewType == CONTENT_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_ad, parent, false);
            return new AdViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_card, parent, false);
        return new StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
        bindStory(holder, position);
    }

    /**
     * Binds the given story item to the given {@link StoryViewHolder}.
     *
     * @param holder   The {@link StoryViewHolder} to bind the story item to.
     * @param position The position of the story item in the adapter's dataset.
     */
    public void bindStory(StoryViewHolder holder, int position) {
        // Every text field is set on both branches of each check so that a recycled holder never
        // shows values from the story it showed before.
        Historia historia  = (Historia) items.get(position);
        Context context = holder.itemView.getContext();

        // ----- title -----
        holder.titleView.setText(historia.getConteudoTitulo());
        holder.titleView.setTextColor(Color.parseColor(accentColor));

        // ----- authors (author + coauthors) -----
        StringBuilder authorsBuilder = new StringBuilder(context.getString(R.string.msg_fanfic_author) + " " +
                historia.getUsuarioPrefix() + historia.getUsuarioUsuario());

        ArrayList coauthors = historia.getListaCoautores();
        // The last coauthor is found by reference equality, so it gets the " and " separator and
        // every earlier one gets ", ". With two coauthors this gives "label Owner, A and B".
        for (Usuario coAuthor : (ArrayList<Usuario>) coauthors) {
            final String separator = (coauthors.get(coauthors.size() - 1) == coAuthor)
                    ? " " + context.getString(R.string.word_and) + " " : ", ";
            authorsBuilder.append(separator)
                    .append(coAuthor.getUsuarioPrefix())
                    .append(coAuthor.getUsuarioUsuario());
        }

        SpannableStringBuilder authorsSpannable = new SpannableStringBuilder(authorsBuilder);
        // The bold span for the owner starts after the label and its one space. If the label has 2
        // characters, the owner prefix 1 and the username 4, the span covers 3 to 8.
        int authorAppellativeStart = context.getString(R.string.msg_fanfic_author).length() + 1;
        int authorAppellativeEnd   = authorAppellativeStart + historia.getUsuarioPrefix().length() + historia.getUsuarioUsuario().length();
        authorsSpannable.setSpan(new StyleSpan(Typeface.BOLD), authorAppellativeStart, authorAppellativeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        for (Usuario coAuthor : (ArrayList<Usuario>) coauthors) {
            // The lengths here mirror the separators added above: ", " is 2 characters and " and "
            // is the word's length plus 2. Each coauthor's span starts where the previous span
            // ended plus that separator length.
            int separatorLength = 2;
            if (coauthors.get(coauthors.size() - 1) == coAuthor) {
                separatorLength += context.getString(R.string.word_and).length();
            }
            int start = authorAppellativeEnd + separatorLength;
            int end   = start + coAuthor.getUsuarioPrefix().length() + coAuthor.getUsuarioUsuario().length();
            authorsSpannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorAppellativeEnd = end;
        }
        holder.authorsView.setText(authorsSpannable);

        // ----- cover image -----
        Glide.with(context).clear(holder.coverImage);
        // The first letter of the title, shown in the palette colour, stays as the cover when
        // there is no usable image URL; an empty title sets no avatar.
        if (!StringUtils.isEmpty(historia.getConteudoTitulo())) {
            String letter = String.valueOf(historia.getConteudoTitulo().charAt(0));
            int color = colorPalette.getColor(historia.getConteudoTitulo());
            LetterAvatar avatar = LetterAvatar.builder().build(letter, color);
            holder.coverImage.setImageDrawable(avatar);
        }

        // URLs containing "/default.jpg" are skipped, so such a story keeps its letter avatar and
        // the network load is avoided.
        if (!StringUtils.isEmpty(historia.getConteudoImagem()) &&
                !historia.getConteudoImagem().contains("/default.jpg")) {
            Uri uri = Uri.parse(historia.getConteudoImagem());

            Glide.with(context)
                    .load(uri)
                    .into(holder.coverImage);
        }

        // ----- status badge -----
        if (historia.isConteudoTerminado()) {
            holder.statusView.setText(context.getString(R.string.msg_story_completed));
            holder.statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_status_end));
        } else {
            holder.statusView.setText(context.getString(R.string.word_progress));
            holder.statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_status_progress));
        }

        // ----- metadata -----
        String chapters = context.getString(R.string.msg_story_chapters) + " " + historia.getConteudoCapitulos();
        SpannableStringBuilder chaptersSpannable = new SpannableStringBuilder(chapters);
        // The bold span starts at the label's length, so it covers the joining space and the
        // value; the same pattern is used for words, language, categories and genres below.
        chaptersSpannable.setSpan(new StyleSpan(Typeface.BOLD), context.getString(R.string.msg_story_chapters).length(), chapters.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.chaptersView.setText(chaptersSpannable);

        // NumberFormat uses the default locale, so 12345 words shows as "12,345" in an English
        // locale.
        String words = String.format("%s %s", context.getString(R.string.msg_story_words), NumberFormat.getNumberInstance().format(historia.getConteudoPalavras()));
        SpannableStringBuilder wordsSpannable = new SpannableStringBuilder(words);
        wordsSpannable.setSpan(new StyleSpan(Typeface.BOLD), context.getString(R.string.msg_story_words).length(), words.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.wordsView.setText(wordsSpannable);

        holder.updatedView.setText(context.getString(R.string.msg_updated).concat(" " + DateFormatter.format(context, historia.getConteudoDataAtualizacao())));

        // ----- language -----
        if (historia.getIdiomaTitulo() != null) {
            String languageText = context.getString(R.string.word_language) + " " + historia.getIdiomaTitulo();
            SpannableStringBuilder languageSpannable = new SpannableStringBuilder(languageText);
            languageSpannable.setSpan(new StyleSpan(Typeface.BOLD), context.getString(R.string.word_language).length(), languageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.languageView.setText(languageSpannable);
            holder.languageView.setVisibility(View.VISIBLE);
        } else {
            holder.languageView.setVisibility(View.GONE);
        }

        // ----- categories -----
        if (!historia.getListaCategorias().isEmpty()) {
            ArrayList<String> categories = new ArrayList<>();
            for (Categoria categoria : historia.getListaCategorias()) {
                categories.add(categoria.getCategoriaTitulo());
            }
            String categoriesText = context.getString(R.string.word_categories) + " " + TextUtils.join(", ", categories);
            SpannableStringBuilder categoriesSpannable = new SpannableStringBuilder(categoriesText);
            categoriesSpannable.setSpan(new StyleSpan(Typeface.BOLD), context.getString(R.string.word_categories).length(), categoriesText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.categoriesView.setText(categoriesSpannable);
        } else {
            holder.categoriesView.setText("");
        }

        // ----- genres -----
        if (!historia.getListaGeneros().isEmpty()) {
            ArrayList<String> genres = new ArrayList<>();
            for (Genero genero : historia.getListaGeneros()) {
                genres.add(genero.getGeneroTitulo());
            }
            String genresText = context.getString(R.string.word_genres) + " " + TextUtils.join(", ", genres);
            SpannableStringBuilder genresSpannable = new SpannableStringBuilder(genresText);
            genresSpannable.setSpan(new StyleSpan(Typeface.BOLD), context.getString(R.string.word_genres).length(), genresText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.genresView.setText(genresSpannable);
        } else {
            holder.genresView.setText("");
        }

        // ----- description: start collapsed -----
        holder.synopsisView.setText(historia.getConteudoDescricao());
        // Every bind starts the synopsis collapsed to three lines with the expand link shown,
        // which undoes an expansion left on a recycled holder.
        holder.synopsisView.setMaxLines(3);
        holder.expandView.setVisibility(View.VISIBLE);
        holder.expandView.setTextColor(Color.parseColor(accentColor));

        // ----- age-rating icon -----
        switch (historia.getConteudoClassificacao()) {
            case 10 -> holder.ratingIcon.setImageResource(R.drawable.ic_rating_10);
            case 12 -> holder.ratingIcon.setImageResource(R.drawable.ic_rating_12);
            case 14 -> holder.ratingIcon.setImageResource(R.drawable.ic_rating_14);
            case 16 -> holder.ratingIcon.setImageResource(R.drawable.ic_rating_16);
            case 18 -> holder.ratingIcon.setImageResource(R.drawable.ic_rating_18);
            default -> holder.ratingIcon.setImageResource(R.drawable.ic_rating_l);
        }

        holder.commentsView.setText(NumberFormat.getNumberInstance().format(historia.getConteudoComentarios()));
        holder.favoritesView.setText(NumberFormat.getNumberInstance().format(historia.getConteudoFavoritos()));
        holder.listsView.setText(NumberFormat.getNumberInstance().format(historia.getConteudoListas()));

        // Clicking expand removes the line limit
        holder.expandView.setClickable(true);
        // The lambda captures this holder and calls the static expandDescription, which changes
        // only the holder's own views.
        holder.expandView.setOnClickListener(v -> expandDescription(holder, v));
    }

    // ------------------------------------------------------------------
    // Listener interface
    // ------------------------------------------------------------------
    public interface StoryActionListener {
        /**
         * Implemented by the screen that owns the list; each method receives the adapter position
         * at the moment of the tap, and the screen resolves that position against its own copy of
         * the list.
         */
        void onDelete(int position);

        void onRemoveFromList(int position);

        void onAddToLibrary(int position);

        void onRemoveFromLibrary(int position);

        void onAddToList(int position);

        void onCopyLink(int position);

        void onShare(int position);

        /**
         * Called for a tap anywhere on the card other than the overflow button, with the cover
         * view passed along with the position.
         */
        void onCoverClicked(ImageView v, int position);
    }
}
