/*
 * Binds a list of Atividade records to card rows in a RecyclerView and turns taps on those rows
 * into calls on an ActivityClickListener. bindActivity fills each row from the record at its
 * position: a bold, optionally colored user name, the date, a linkified message, the avatar,
 * badges and an optional title card. The view holder handles the clicks. It reads the same
 * activities list by adapter position. For the menu button it builds a popup whose items depend on
 * whether the row's user is the signed-in user stored in PreferencesManager. Until setListener is
 * called, every tap is ignored.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import prefs.AvatarColors;

import prefs.LetterAvatar;

import prefs.DateFormatter;

import util.StringUtils;

import util.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoza.android.R;
import com.belnoza.android.domain.Atividade;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {

    /**
     * Held by reference, so the caller's changes to the list show up on the next bind and need the
     * usual RecyclerView notify call.
     */
    private final ArrayList<Atividade> activities;
    /**
     * When true, the popup may offer pin or unpin on the signed-in user's own activities.
     */
    private final Boolean ownProfile;
    /**
     * Parsed with Color.parseColor on every bind, so it must be a color string that method
     * accepts, such as "#RRGGBB".
     */
    private final String linkColor;
    /**
     * Null until setListener is called; onClick checks it before dispatching any tap.
     */
    private ActivityClickListener listener;

    public ActivityAdapter(ArrayList<Atividade> activities, Boolean ownProfile, String linkColor) {
        this.activities = activities;
        this.ownProfile = ownProfile;
        this.linkColor = linkColor;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_activity2, viewGroup, false);
        return new ActivityViewHolder(view);
    }

    public void setListener(ActivityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return activities != null ? activities.size() : 0;
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        bindActivity(holder, position);
    }

    /**
     * Sets every view a row can show or hide on each call, because recycled holders keep the state
     * of the last row they showed.
     */
    public void bindActivity(ActivityViewHolder holder, int position) {
        Atividade atividade = activities.get(position);
        Context context = holder.itemView.getContext();

        // The label is the prefix followed by the user name, and only the user name part is
        // styled. For prefix "@" and name "ana" the text is "@ana", with start 1 and end 4.
        StringBuilder sb = new StringBuilder(atividade.getUsuarioPrefix() + atividade.getUsuarioUsuario());
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
        int start = atividade.getUsuarioPrefix().length();
        int end = start + atividade.getUsuarioUsuario().length();
        // The theme color is applied only when the activity carries one; otherwise the name keeps
        // the view's default text color.
        if (!StringUtils.isEmpty(atividade.getUsuarioThemeColor())) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(atividade.getUsuarioThemeColor()));
            ssb.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Bold is applied to the user name range in every row, whether or not it is colored.
        ssb.setSpan(bss, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.userNameView.setText(ssb);

        holder.highlightIcon.setVisibility(atividade.isAtividadeDestaque() ? View.VISIBLE : View.GONE);
        holder.dateView.setText(DateFormatter.format(context, atividade.getAtividadeData()));
        holder.messageView.setText(atividade.getAtividadeMensagem());
        // Link color comes from the adapter, not from the activity, so every row's links share one
        // color.
        holder.messageView.setLinkTextColor(Color.parseColor(linkColor));
        try {
            // Turns @mentions into links to the mentioned user's profile
            Linkify.TransformFilter mentionFilter = (match, url) -> extractMention(match, url);
            // Matches "@" followed by one or more letters, digits, underscores or hyphens; group 1
            // holds the name without the "@".
            final Pattern usernamePattern = Pattern.compile("@([A-Za-z0-9_-]+)");
            // The mask form of addLinks removes the URL spans already in the text before adding
            // web, email and phone links. It must run before the mention pass, or it would wipe
            // the mention links.
            Linkify.addLinks(holder.messageView, Linkify.ALL);
            // Each match keeps its visible text, such as "@ana", and links to the fixed profile
            // prefix followed by what mentionFilter returns, here "ana".
            Linkify.addLinks(holder.messageView, usernamePattern, "https://www.stories.example/perfil/", null, mentionFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty avatar string is parsed as a URI and handed to ImageLoader.
        if (!StringUtils.isEmpty(atividade.getUsuarioAvatar())) {
            ImageLoader.load(context, Uri.parse(atividade.getUsuarioAvatar()), holder.avatarView);
        } else {
            // Cancels a load still pending from the row's previous activity, then shows the blank
            // avatar the layout starts with.
            Glide.with(context).clear(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.ic_blank);
        }
        // Both visibility states are set because the holder may still show another row's badges.
        if (atividade.isUsuarioVerificado()) {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedIcon.setVisibility(View.GONE);
        }
        if (atividade.isUsuarioPremium()) {
            holder.premiumIcon.setVisibility(View.VISIBLE);
        } else {
            holder.premiumIcon.setVisibility(View.GONE);
        }
        // The title card appears only when the activity has a title. Its image starts as a letter
        // avatar built from the title's first character, with a color that AvatarColors picks from
        // the whole title.
        if (!StringUtils.isEmpty(atividade.getAtividadeTitulo())) {
            String letter = String.valueOf(atividade.getAtividadeTitulo().charAt(0));
            int color = AvatarColors.DEFAULT.getColor(atividade.getAtividadeTitulo());
            Drawable drawable = LetterAvatar.builder().build(letter, color);
            holder.titleView.setText(atividade.getAtividadeTitulo());
            // Cancelling first keeps a Glide load still pending from a previous row from later
            // replacing this row's letter avatar.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(drawable);
            holder.descriptionView.setText(atividade.getAtividadeDescricao());
            // A set image replaces the letter avatar, except an image string containing
            // "/default.jpg", which keeps the letter avatar.
            if (!StringUtils.isEmpty(atividade.getAtividadeImagem()) &&
                    !atividade.getAtividadeImagem().contains("/default.jpg")) {
                Uri uri = Uri.parse(atividade.getAtividadeImagem());
                Glide.with(context).load(uri).into(holder.imageView);
            }
            holder.cardLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the captured name without the "@", which Linkify appends to the link prefix; the url
     * argument is not used.
     */
    private static String extractMention(Matcher match, String url) {
        return match.group(1);
    }

    /**
     * Looks up the row's views once and sends taps on the row, avatar, menu button, card and reply
     * button through a single onClick.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView avatarView;
        final TextView userNameView;
        final ImageView verifiedIcon;
        final ImageView premiumIcon;
        final ImageView menuButton;
        final ImageView highlightIcon;
        final TextView dateView;
        final TextView messageView;
        final RelativeLayout cardLayout;
        final ImageView imageView;
        final TextView titleView;
        final TextView descriptionView;
        final TextView replyButton;

        ActivityViewHolder(View view) {
            super(view);

            // The whole row is clickable too; taps on it end in the final branch of onClick.
            view.setOnClickListener(this);

            avatarView = view.findViewById(R.id.user_profile_picture);
            userNameView = view.findViewById(R.id.user_name);
            verifiedIcon = view.findViewById(R.id.user_verified_icon);
            premiumIcon = view.findViewById(R.id.user_premium_icon);
            menuButton = view.findViewById(R.id.activity_menu_button);
            highlightIcon = view.findViewById(R.id.activity_highlight_icon);
            dateView = view.findViewById(R.id.activity_date);
            messageView = view.findViewById(R.id.activity_message);
            cardLayout = view.findViewById(R.id.activity_card_layout);
            imageView = view.findViewById(R.id.activity_card_image);
            titleView = view.findViewById(R.id.activity_card_title);
            descriptionView = view.findViewById(R.id.activity_card_description);
            replyButton = view.findViewById(R.id.activity_reply_button);

            avatarView.setClickable(true);
            avatarView.setOnClickListener(this);
            menuButton.setClickable(true);
            menuButton.setOnClickListener(this);
            cardLayout.setClickable(true);
            cardLayout.setOnClickListener(this);
            replyButton.setClickable(true);
            replyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            // NO_POSITION means the row has no adapter position, for example while it is being
            // removed, so the tap is ignored.
            if (listener != null && position > RecyclerView.NO_POSITION) {
                int id = v.getId();
                if (id == R.id.activity_menu_button) {
                    try {
                        Atividade atividade = activities.get(position);
                        // The signed-in user's id, stored under "UsuarioId". It is compared with
                        // the activity's user id to decide which actions the popup shows.
                        long myUserId = PreferencesManager.getInstance(v.getContext())
                                .getLong("UsuarioId");
                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        Menu menu = popup.getMenu();
                        // Menu items not changed below keep the visibility the menu resource gives
                        // them.
                        popup.getMenuInflater().inflate(R.menu.popup_activity, menu);
                        // Pinning is only offered for the owner's own activities on their profile
                        if (ownProfile && atividade.getUsuarioId() == myUserId) {
                            // Only one of pin or unpin is made visible, matching whether the
                            // activity is already highlighted.
                            if (atividade.isAtividadeDestaque()) {
                                menu.findItem(R.id.popup_activity_unpin).setVisible(true);
                            } else {
                                menu.findItem(R.id.popup_activity_pin).setVisible(true);
                            }
                        }
                        // Edit is shown only for the signed-in user's own activity, and report and
                        // block only for other users' activities.
                        menu.findItem(R.id.popup_post_edit).setVisible(atividade.getUsuarioId() == myUserId);
                        menu.findItem(R.id.popup_post_report).setVisible(atividade.getUsuarioId() != myUserId);
                        menu.findItem(R.id.popup_post_block).setVisible(atividade.getUsuarioId() != myUserId);
                        // The position read at tap time is passed to the listener when an item is
                        // chosen.
                        popup.setOnMenuItemClickListener(item -> onMenuItemSelected(position, item));
                        popup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.user_profile_picture) {
                    listener.onAvatarClick(avatarView, position);
                } else if (id == R.id.activity_card_layout) {
                    listener.onCardClick(position);
                } else if (id == R.id.activity_reply_button) {
                    listener.onCommentClick(position);
                } else {
                    // Taps on the row itself, outside the wired child views, go to onItemClick.
                    listener.onItemClick(position);
                }
            }
        }

        /**
         * Returns true for each of the five handled branches so the popup treats the choice as
         * consumed, and false for any other item.
         */
        private boolean onMenuItemSelected(int position, MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.popup_post_delete) {
                listener.onDelete(position);
                return true;
            } else if (itemId == R.id.popup_activity_pin || itemId == R.id.popup_activity_unpin) {
                listener.onHighlight(position);
                return true;
            } else if (itemId == R.id.popup_post_edit) {
                listener.onEdit(position);
                return true;
            } else if (itemId == R.id.popup_post_report) {
                listener.onReport(position);
                return true;
            } else if (itemId == R.id.popup_post_block) {
                listener.onBlock(position);
                return true;
            }
            return false;
        }
    }

    /**
     * Every callback receives the adapter position of the tapped row, which indexes the list
     * passed to the constructor.
     */
    public interface ActivityClickListener {

        void onItemClick(int position);

        void onAvatarClick(ImageView imageView, int position);

        void onCardClick(int position);

        void onCommentClick(int position);

        void onDelete(int position);

        void onHighlight(int position);

        void onEdit(int position);

        void onReport(int position);

        void onBlock(int position);
    }
}
