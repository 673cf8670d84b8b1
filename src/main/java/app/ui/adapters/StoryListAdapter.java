/*
 * Feeds a RecyclerView from one mixed list of Home and Historia entries, followed by a load-more
 * footer row that has no list entry. getItemViewType picks a numeric type per position, and
 * onCreateViewHolder maps it to one of four holders. onBindViewHolder fills a holder by testing
 * its class, so ad holders get the story binding. Story rows assemble bold-spanned text for
 * authors, counts, language, categories and genres, and set both sides of each shown or hidden
 * choice since holders are recycled. Row, menu and footer taps go to the StoryClickListener set
 * through setListener and are ignored while none is set.
 */
package app.ui.adapters;

import prefs.AvatarColors;
import prefs.DateFormatter;
import prefs.LanguagePrefs;
import prefs.LetterAvatar;
import prefs.PreferencesManager;
import util.ImageLoader;
import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.belnoza.android.domain.Home;
import com.belnoza.android.domain.Usuario;

import java.text.NumberFormat;
import java.util.ArrayList;

public class StoryListAdapter extends RecyclerView.Adapter {

    /**
     * Shared by reference with the caller. Positions 0 to size-1 map to entries, and position size
     * is the footer. A null list gives zero rows, not even a footer.
     */
    private final ArrayList items;
    private final AvatarColors colorHelper;
    /**
     * Set after construction through setListener and read at tap time, so a replacement takes
     * effect for rows already on screen.
     */
    private StoryClickListener listener;
    private final boolean showAds;
    /**
     * Must be a string Color.parseColor accepts, such as "#3F51B5", because each Home and story
     * bind parses it and an unparseable value throws.
     */
    private String accentColor;

    public StoryListAdapter(ArrayList items, boolean showAds, String accentColor) {
        this.items = items;
        this.showAds = showAds;
        // Gives the colour, chosen from the story title, that is used for a story's letter avatar.
        this.colorHelper = AvatarColors.DEFAULT;
        this.accentColor = accentColor;
    }

    @Override
    public int getItemViewType(int position) {
        // Tested first because the footer position equals items.size(), which items.get would
        // reject. Example: 10 entries give a count of 11, so position 10 is type 3.
        if (position + 1 == getItemCount()) {
            return 3;
        } else if (items.get(position) instanceof Historia) {
            // With showAds false, Historia entries at positions 4, 13 and 22 get type 2, the ad
            // row; a Home entry at those positions stays type 0.
            if (!showAds && (position == 4 || position == 13 || position == 22)) {
                return 2;
            }
            return 1;
        } else {
            // Any entry that is not a Historia is treated as Home here, and onBindViewHolder casts
            // it to Home.
            return 0;
        }
    }

    /**
     * Does not trigger a rebind; rows already bound keep the old colour until they are bound
     * again.
     */
    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 and any unknown type fall through to the Home layout in the default branch.
        switch (viewType) {
            case 1:
                View storyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_story, parent, false);
                return new StoryViewHolder(storyView);
            case 2:
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_ad_story, parent, false);
                // The ad layout is bound by the story branch as well, so it must hold every view
                // id StoryViewHolder looks up, plus adView.
                return new AdStoryViewHolder(adView);
            case 3:
                View loadMoreView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_load, parent, false);
                return new LoadMoreViewHolder(loadMoreView);
            default:
                View homeView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_home, parent, false);
                return new HomeViewHolder(homeView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, not view type; AdStoryViewHolder is a StoryViewHolder, so
        // ad rows take the story branch. The footer branch reads no list entry.
        if (viewHolder instanceof HomeViewHolder) {
            HomeViewHolder holder = (HomeViewHolder) viewHolder;
            Home item = (Home) items.get(position);
            Context context = viewHolder.itemView.getContext();

            // Title and prefix
            if (!StringUtils.isEmpty(item.getItemPrefix())) {
                // The prefix is joined with no separator, so any spacing must already be part of
                // the prefix.
                holder.titleText.setText(item.getItemPrefix().concat(item.getItemTitulo()));
            } else {
                holder.titleText.setText(item.getItemTitulo());
            }

            // Verified status
            if (item.isItemVerificado()) {
                // The visible and gone branches are both set here and below because holders are
                // recycled and would otherwise keep the previous entry's state.
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }

            // Premium status
            if (item.isItemPremium()) {
                holder.premiumIcon.setVisibility(View.VISIBLE);
            } else {
                holder.premiumIcon.setVisibility(View.GONE);
            }

            // Description
            holder.descriptionText.setText(item.getItemDescricao());

            // Cover image
            if (!StringUtils.isEmpty(item.getItemImagem())) {
                ImageLoader.load(context, Uri.parse(item.getItemImagem()), holder.coverImage);
                holder.coverImage.setVisibility(View.VISIBLE);

                // With a cover, the start side uses content_margin_2 and the end side
                // content_margin; without one, both sides use content_margin. The content block
                // and the description always get the same margins.
                int marginStart = context.getResources().getDimensionPixelSize(R.dimen.content_margin_2);
                int marginEnd = context.getResources().getDimensionPixelSize(R.dimen.content_margin);

                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) holder.contentLayout.getLayoutParams();
                ViewGroup.MarginLayoutParams descriptionParams = (ViewGroup.MarginLayoutParams) holder.descriptionText.getLayoutParams();

                contentParams.setMargins(marginStart, 0, marginEnd, 0);
                descriptionParams.setMargins(marginStart, 0, marginEnd, 0);

                // setMargins sets only left and right; the start margin is set as well so the
                // start side gets marginStart under either layout direction.
                contentParams.setMarginStart(marginStart);
                descriptionParams.setMarginStart(marginStart);
            } else {
                holder.coverImage.setVisibility(View.GONE);

                int contentMargin = context.getResources().getDimensionPixelSize(R.dimen.content_margin);

                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) holder.contentLayout.getLayoutParams();
                ViewGroup.MarginLayoutParams descriptionParams = (ViewGroup.MarginLayoutParams) holder.descriptionText.getLayoutParams();

                contentParams.setMargins(contentMargin, 0, contentMargin, 0);
                descriptionParams.setMargins(contentMargin, 0, contentMargin, 0);

                contentParams.setMarginStart(contentMargin);
                descriptionParams.setMarginStart(contentMargin);
            }

            // Accent color
            holder.accentText.setTextColor(Color.parseColor(accentColor));

        } else if (viewHolder instanceof StoryViewHolder) {
            StoryViewHolder holder = (StoryViewHolder) viewHolder;
            Historia item = (Historia) items.get(position);
            Context context = viewHolder.itemView.getContext();

            holder.title.setText(item.getConteudoTitulo());
            holder.title.setTextColor(Color.parseColor(accentColor));

            // Build authors string
            StringBuilder builder = new StringBuilder(context.getString(R.string.item_uploaded_by) + " " + item.getUsuarioPrefix() + item.getUsuarioUsuario());
            // Coauthors are appended after the uploader. Each is preceded by ", ", except the
            // last, which is preceded by the localized "and" word with a space on each side.
            ArrayList<Usuario> coauthors = item.getListaCoautores();

            for (Usuario coauthor : coauthors) {
                String separator = ", ";
                // The last coauthor is found by reference, so an earlier copy of that same Usuario
                // object also gets the "and" separator. The span loop below uses the same test and
                // stays aligned with the text.
                if (coauthors.get(coauthors.size() - 1) == coauthor) {
                    separator = " " + context.getString(R.string.common_and) + " ";
                }

                builder.append(separator)
                        .append(coauthor.getUsuarioPrefix())
                        .append(coauthor.getUsuarioUsuario());
            }

            SpannableStringBuilder authorsText = new SpannableStringBuilder(builder);
            // Span offsets mirror the text built above. Example: a label of length 2 ("By"),
            // uploader "@ana" and coauthors "@bo" and "@cy", with "and" as the word, give "By
            // @ana, @bo and @cy"; the uploader span runs from 3 to 7.
            int start = context.getString(R.string.item_uploaded_by).length() + 1;
            int end = start + item.getUsuarioPrefix().length() + item.getUsuarioUsuario().length();
            authorsText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            for (Usuario coauthor : coauthors) {
                // The offset skips the separator: 2 for ", ", or the "and" length plus 2 for its
                // spaces. Continuing the example, "@bo" spans 9 to 12 and "@cy" spans 17 to 20.
                // Prefixes and usernames must be non-null, since their lengths are taken.
                int offset = coauthors.get(coauthors.size() - 1) == coauthor ? context.getString(R.string.common_and).length() + 2 : 2;
                start = end + offset;
                end = start + coauthor.getUsuarioPrefix().length() + coauthor.getUsuarioUsuario().length();
                authorsText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.authors.setText(authorsText);

            // Cover image with letter avatar
            if (!StringUtils.isEmpty(item.getConteudoTitulo())) {
                // The letter avatar is set first as a placeholder. With an empty title nothing is
                // set here, and the view keeps whatever drawable it already had.
                String letter = String.valueOf(item.getConteudoTitulo().charAt(0));
                int color = colorHelper.getColor(item.getConteudoTitulo());
                LetterAvatar avatar = LetterAvatar.builder().build(letter, color);
                holder.coverImage.setImageDrawable(avatar);
            }

            // Once Glide loads a real image URL, it replaces the avatar. URLs containing
            // "/default.jpg" are skipped, so the avatar stays.
            if (!StringUtils.isEmpty(item.getConteudoImagem()) && !item.getConteudoImagem().contains("/default.jpg")) {
                Uri imageUri = Uri.parse(item.getConteudoImagem());
                Glide.with(context).load(imageUri).into(holder.coverImage);
            }

            // Completed status
            if (item.isConteudoTerminado()) {
                // The label and the background are swapped together for the completed or ongoing
                // state.
                holder.statusBadge.setText(context.getString(R.string.common_completed));
                holder.statusBadge.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_completed));
            } else {
                holder.statusBadge.setText(context.getString(R.string.item_ongoing));
                holder.statusBadge.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ongoing));
            }

            // Chapters count
            SpannableStringBuilder chaptersText = new SpannableStringBuilder(
                    context.getString(R.string.item_chapters) + " " + item.getConteudoCapitulos()
            );
            // Bolding starts at the label's length, so both the space and the number are bold.
            // Example: a label of length 8 with 12 chapters gives 11 characters, bold from 8 to
            // 11.
            int chaptersStart = context.getString(R.string.item_chapters).length();
            chaptersText.setSpan(new StyleSpan(Typeface.BOLD), chaptersStart, chaptersText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.chaptersText.setText(chaptersText);

            // Words count
            SpannableStringBuilder wordsText = new SpannableStringBuilder(
                    context.getString(R.string.item_words) + " " +
                            NumberFormat.getNumberInstance().format(item.getConteudoPalavras())
            );
            // The count uses the default locale's grouping, so 12345 shows as "12,345" in English
            // locales. The same bold-from-label-length rule applies.
            int wordsStart = context.getString(R.string.item_words).length();
            wordsText.setSpan(new StyleSpan(Typeface.BOLD), wordsStart, wordsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.wordsText.setText(wordsText);

            // Last update date
            holder.updatedText.setText(
                    context.getString(R.string.item_updated_at)
                            .concat(" " + DateFormatter.format(context, item.getConteudoDataAtualizacao()))
            );

            // Language
            if (item.getIdiomaTitulo() != null) {
                // When the story has no language title, this row is hidden rather than emptied;
                // the categories and genres below are emptied instead.
                SpannableStringBuilder languageText = new SpannableStringBuilder(
                        context.getString(R.string.story_language) + " " + item.getIdiomaTitulo()
                );
                int languageStart = context.getString(R.string.story_language).length();
                languageText.setSpan(new StyleSpan(Typeface.BOLD), languageStart, languageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.languageText.setText(languageText);
                holder.languageText.setVisibility(View.VISIBLE);
            } else {
                holder.languageText.setVisibility(View.GONE);
            }

            // Categories
            if (!item.getListaCategorias().isEmpty()) {
                // Titles are collected and joined with ", ". An empty list clears the text, so a
                // recycled row shows nothing from its previous entry.
                ArrayList categoryNames = new ArrayList();
                for (Categoria category : item.getListaCategorias()) {
                    categoryNames.add(category.getCategoriaTitulo());
                }

                SpannableStringBuilder categoriesText = new SpannableStringBuilder(
                        context.getString(R.string.story_categories) + " " + TextUtils.join(", ", categoryNames)
                );
                int categoriesStart = context.getString(R.string.story_categories).length();
                categoriesText.setSpan(new StyleSpan(Typeface.BOLD), categoriesStart, categoriesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.categoriesText.setText(categoriesText);
            } else {
                holder.categoriesText.setText("");
            }

            // Genres
            if (!item.getListaGeneros().isEmpty()) {
                ArrayList genreNames = new ArrayList();
                for (Genero genre : item.getListaGeneros()) {
                    genreNames.add(genre.getGeneroTitulo());
                }

                SpannableStringBuilder genresText = new SpannableStringBuilder(
                        context.getString(R.string.common_genres) + " " + TextUtils.join(", ", genreNames)
                );
                int genresStart = context.getString(R.string.common_genres).length();
                genresText.setSpan(new StyleSpan(Typeface.BOLD), genresStart, genresText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.genresText.setText(genresText);
            } else {
                holder.genresText.setText("");
            }

            // Description
            holder.descriptionText.setText(item.getConteudoDescricao());
            // Each bind collapses the description to three lines and shows read-more again. This
            // undoes any expansion that expandDescription left on a recycled holder.
            holder.descriptionText.setMaxLines(3);
            holder.readMoreButton.setVisibility(View.VISIBLE);
            holder.readMoreButton.setTextColor(Color.parseColor(accentColor));

            // Rating
            int rating = item.getConteudoClassificacao();
            // Only 10, 12, 14, 16 and 18 have their own icons; every other value, including 0,
            // shows the free rating icon.
            switch (rating) {
                case 10:
                    holder.ratingIcon.setImageResource(R.drawable.ic_rating_10);
                    break;
                case 12:
                    holder.ratingIcon.setImageResource(R.drawable.ic_rating_12);
                    break;
                case 14:
                    holder.ratingIcon.setImageResource(R.drawable.ic_rating_14);
                    break;
                case 16:
                    holder.ratingIcon.setImageResource(R.drawable.ic_rating_16);
                    break;
                case 18:
                    holder.ratingIcon.setImageResource(R.drawable.ic_rating_18);
                    break;
                default:
                    holder.ratingIcon.setImageResource(R.drawable.ic_rating_free);
                    break;
            }

            // Stats
            holder.commentsText.setText(NumberFormat.getNumberInstance().format(item.getConteudoComentarios()));
            holder.favoritesText.setText(NumberFormat.getNumberInstance().format(item.getConteudoFavoritos()));
            holder.listsText.setText(NumberFormat.getNumberInstance().format(item.getConteudoListas()));

            // Enable read more button
            holder.readMoreButton.setClickable(true);
            // Set on each bind and capturing this holder, so a tap expands this row's description.
            holder.readMoreButton.setOnClickListener(view -> StoryListAdapter.expandDescription(holder, view));

        } else if (viewHolder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder holder = (LoadMoreViewHolder) viewHolder;
            Context context = viewHolder.itemView.getContext();
            // The footer text fills the another_language format string with the current language
            // name from LanguagePrefs.
            holder.titleText.setText(String.format(context.getString(R.string.another_language), LanguagePrefs.getInstance(context).getLanguageName()));
        }
    }

    private static void expandDescription(StoryViewHolder holder, View view) {
        // Removing the line cap and hiding the button shows the full description; the next bind
        // restores the three-line limit.
        holder.descriptionText.setMaxLines(Integer.MAX_VALUE);
        holder.readMoreButton.setVisibility(View.GONE);
    }

    public void setListener(StoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the load-more footer; a null list gives 0 and so no footer.
        return items != null ? items.size() + 1 : 0;
    }

    /**
     * Used for story rows and, through AdStoryViewHolder, for ad rows. Taps on the whole row and
     * on the menu button both reach onClick, which tells them apart by view id.
     */
    private class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView authors;
        final TextView categoriesText;
        final ImageView coverImage;
        final TextView chaptersText;
        final TextView commentsText;
        final TextView favoritesText;
        final TextView readMoreButton;
        final ImageView menuButton;
        final TextView statusBadge;
        final TextView descriptionText;
        final TextView updatedText;
        final TextView genresText;
        final ImageView ratingIcon;
        final TextView title;
        final TextView languageText;
        final TextView listsText;
        final TextView wordsText;

        StoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            title = itemView.findViewById(R.id.title);
            menuButton = itemView.findViewById(R.id.menu);
            authors = itemView.findViewById(R.id.authors);
            coverImage = itemView.findViewById(R.id.cover);
            statusBadge = itemView.findViewById(R.id.completed);
            chaptersText = itemView.findViewById(R.id.chapters);
            wordsText = itemView.findViewById(R.id.words);
            updatedText = itemView.findViewById(R.id.updated);
            languageText = itemView.findViewById(R.id.language);
            categoriesText = itemView.findViewById(R.id.categories);
            genresText = itemView.findViewById(R.id.genres);
            descriptionText = itemView.findViewById(R.id.description);
            ratingIcon = itemView.findViewById(R.id.rating);
            commentsText = itemView.findViewById(R.id.comments);
            favoritesText = itemView.findViewById(R.id.favorites);
            listsText = itemView.findViewById(R.id.lists);
            readMoreButton = itemView.findViewById(R.id.read_more);

            menuButton.setClickable(true);
            menuButton.setOnClickListener(this);
        }

        /**
         * Maps the chosen menu item to the matching listener call for the position captured when
         * the menu opened. Returns true when the item is handled and false for any other id.
         */
        private boolean handleMenuItem(int position, MenuItem menuItemClicked) {
            int itemId = menuItemClicked.getItemId();

            if (itemId == R.id.share) {
                StoryListAdapter.this.listener.onStoryShare(position);
                return true;
            }

            if (itemId == R.id.report) {
                StoryListAdapter.this.listener.onStoryReport(position);
                return true;
            }

            if (itemId == R.id.follow) {
                StoryListAdapter.this.listener.onStoryFollow(position);
                return true;
            }

            if (itemId == R.id.addLibrary) {
                StoryListAdapter.this.listener.onStoryAddToLibrary(position);
                return true;
            }

            if (itemId == R.id.removeLibrary) {
                StoryListAdapter.this.listener.onStoryRemoveFromLibrary(position);
                return true;
            }

            return false;
        }

        @Override
        public void onClick(View view) {
            // Read at tap time, so it reflects moves since binding. A holder whose item was
            // removed reports NO_POSITION (-1), and the tap is dropped.
            int position = getBindingAdapterPosition();

            if (StoryListAdapter.this.listener == null || position <= RecyclerView.NO_POSITION) {
                return;
            }

            // A tap on the menu button opens the overflow menu; any other tap on the row counts as
            // a cover click.
            if (view.getId() == R.id.menu) {
                try {
                    // The entry at this position is expected to be a Historia. A failed cast or
                    // lookup goes to the catch below, and no menu is shown.
                    Historia historia = (Historia) StoryListAdapter.this.items.get(position);
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    Menu menu = popupMenu.getMenu();
                    popupMenu.getMenuInflater().inflate(R.menu.menu_story, menu);

                    // Both removal actions are hidden in this list regardless of the story.
                    menu.findItem(R.id.removeInappropriateContentAuthor).setVisible(false);
                    menu.findItem(R.id.removeInappropriateContent).setVisible(false);

                    // Handle library menu items based on ownership
                    PreferencesManager prefs = PreferencesManager.getInstance(view.getContext());
                    // Library actions are offered only for stories whose owner differs from the
                    // stored UsuarioId: add when the story is not in the library, remove when it
                    // is. For the user's own stories both are hidden.
                    if (prefs.getLong("UsuarioId") != historia.getUsuarioId()) {
                        menu.findItem(R.id.addLibrary).setVisible(!historia.isBiblioteca());
                        menu.findItem(R.id.removeLibrary).setVisible(historia.isBiblioteca());
                    } else {
                        menu.findItem(R.id.addLibrary).setVisible(false);
                        menu.findItem(R.id.removeLibrary).setVisible(false);
                    }

                    // The lambda captures the position read at tap time, so the chosen action
                    // targets that position even if the list changes while the menu is open.
                    popupMenu.setOnMenuItemClickListener(menuItem -> StoryViewHolder.this.handleMenuItem(position, menuItem));
                    popupMenu.show();
                } catch (Exception e) {
                    // Failures are printed, and the menu is not shown.
                    e.printStackTrace();
                }
            } else {
                // Row taps pass the cover view along with the position, as home rows do.
                StoryListAdapter.this.listener.onStoryCoverClick(this.coverImage, position);
            }
        }
    }

    /**
     * Reuses the whole story layout and binding, adding only an ad view.
     */
    private class AdStoryViewHolder extends StoryViewHolder {

        final AdView adView;

        AdStoryViewHolder(View itemView) {
            super(itemView);
            this.adView = itemView.findViewById(R.id.adView);
            // The ad is requested once, when the holder is created, not on each bind, so a
            // recycled ad row keeps its loaded ad.
            this.adView.loadAd(new AdRequest.Builder().build());
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView titleText;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleText = itemView.findViewById(R.id.load_more_title);
        }

        @Override
        public void onClick(View view) {
            // The footer tap needs no position; it only asks the listener to load more.
            if (StoryListAdapter.this.listener != null) {
                StoryListAdapter.this.listener.onLoadMore();
            }
        }
    }

    private class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView accentText;
        final ImageView coverImage;
        final LinearLayout contentLayout;
        final TextView descriptionText;
        final TextView titleText;
        final ImageView verifiedIcon;
        final ImageView premiumIcon;

        HomeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            coverImage = itemView.findViewById(R.id.home_cover);
            contentLayout = itemView.findViewById(R.id.linearLayout_content);
            titleText = itemView.findViewById(R.id.home_title);
            verifiedIcon = itemView.findViewById(R.id.verified);
            premiumIcon = itemView.findViewById(R.id.premium);
            descriptionText = itemView.findViewById(R.id.home_description);
            accentText = itemView.findViewById(R.id.accent);
        }

        @Override
        public void onClick(View view) {
            // Home rows also report through onStoryCoverClick, with their own cover view and their
            // position in the list.
            int position = getBindingAdapterPosition();
            if (StoryListAdapter.this.listener != null && position > RecyclerView.NO_POSITION) {
                StoryListAdapter.this.listener.onStoryCoverClick(this.coverImage, position);
            }
        }
    }

    /**
     * Positions passed here are indexes into the adapter's list; the footer reports through
     * onLoadMore instead.
     */
    public interface StoryClickListener {
        void onStoryShare(int position);
        void onStoryReport(int position);
        void onStoryFollow(int position);
        void onStoryCoverClick(ImageView coverImage, int position);
        void onStoryRemoveFromLibrary(int position);
        void onStoryAddToLibrary(int position);
        void onLoadMore();
    }
}
