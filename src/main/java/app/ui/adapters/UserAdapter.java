/*
 * Shows a list of Usuario records as rows with the name, badges, story count, avatar and a follow
 * button, and reports taps through a UserClickListener. bindUser fills each row and reads the
 * signed-in user's id from PreferencesManager to hide the follow button on that user's own row. At
 * tap time the view holder reads the followed flag from the same users list to choose the follow
 * or unfollow callback. A list entry's flag therefore has to change before the next bind for the
 * button to switch. Taps are ignored while no listener is set.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import util.StringUtils;

import util.ImageLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoza.android.R;
import com.belnoza.android.domain.Usuario;

import java.text.NumberFormat;
import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    /**
     * Held by reference; the caller's changes appear on the next bind once the adapter is
     * notified.
     */
    private final ArrayList<Usuario> users;
    private UserClickListener listener;

    public UserAdapter(ArrayList<Usuario> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public UserAdapter.UserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_user, viewGroup, false);
        return new UserViewHolder(view);
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindUser(holder, position);
    }

    /**
     * Every optional view is set in both states on each bind, because holders are reused across
     * rows.
     */
    public void bindUser(UserViewHolder holder, int position) {
        Usuario usuario = users.get(position);
        Context context = holder.itemView.getContext();

        // Prefix and user name are joined with no separator.
        holder.nameView.setText(usuario.getUsuarioPrefix().concat(usuario.getUsuarioUsuario()));
        if (usuario.isUsuarioVerificado()) {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedIcon.setVisibility(View.GONE);
        }
        if (usuario.isUsuarioPremium()) {
            holder.premiumIcon.setVisibility(View.VISIBLE);
        } else {
            holder.premiumIcon.setVisibility(View.GONE);
        }
        // Counts above 1 use the plural string and exactly 1 the singular; 0 or less leaves the
        // text empty. The count is formatted with the default locale's grouping, so 1234 shows as
        // "1,234" in an English locale.
        if (usuario.getUsuarioHistorias() > 0) {
            if (usuario.getUsuarioHistorias() > 1) {
                holder.storiesView.setText(context.getString(R.string.user_stories,
                        NumberFormat.getNumberInstance().format(usuario.getUsuarioHistorias())));
            } else {
                holder.storiesView.setText(context.getString(R.string.user_story,
                        NumberFormat.getNumberInstance().format(usuario.getUsuarioHistorias())));
            }
        } else {
            holder.storiesView.setText("");
        }
        if (!StringUtils.isEmpty(usuario.getUsuarioAvatar())) {
            ImageLoader.load(context, Uri.parse(usuario.getUsuarioAvatar()), holder.avatarView);
        } else {
            // Cancels any pending load so an earlier row's avatar cannot land here later, then
            // leaves the view with no image.
            Glide.with(context).clear(holder.avatarView);
            holder.avatarView.setImageDrawable(null);
        }
        // The follow button is hidden on the signed-in user's own entry
        if (usuario.getUsuarioId() != PreferencesManager.getInstance(context).getLong("UsuarioId")) {
            holder.followButton.setVisibility(View.VISIBLE);
            // Followed users get the active background, white text and the "following" label;
            // others get the plain background, primary-color text and the follow label. All three
            // are set in each branch so a reused button carries nothing over.
            if (usuario.isSeguido()) {
                Drawable backgroundDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_follow_active, null);
                int textColor = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
                holder.followButton.setText(R.string.following);
                holder.followButton.setBackgroundDrawable(backgroundDrawable);
                holder.followButton.setTextColor(textColor);
            } else {
                Drawable backgroundDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_follow, null);
                int textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null);
                holder.followButton.setText(R.string.follow_button);
                holder.followButton.setBackgroundDrawable(backgroundDrawable);
                holder.followButton.setTextColor(textColor);
            }
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
        // Shown only when the user follows the signed-in user.
        holder.meSegueView.setVisibility(usuario.isMeSegue() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the follow button and the whole row are wired for clicks, and any tap other than the
     * follow button goes to onAvatarClick.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView avatarView;
        final TextView nameView;
        final ImageView verifiedIcon;
        final ImageView premiumIcon;
        final AppCompatButton followButton;
        final TextView meSegueView;
        final TextView storiesView;

        UserViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            avatarView = view.findViewById(R.id.user_profile_picture);
            nameView = view.findViewById(R.id.user_name);
            verifiedIcon = view.findViewById(R.id.user_verified_icon);
            premiumIcon = view.findViewById(R.id.user_premium_icon);
            storiesView = view.findViewById(R.id.user_stories);
            followButton = view.findViewById(R.id.user_follow_button);
            meSegueView = view.findViewById(R.id.user_follows_you);

            followButton.setClickable(true);
            followButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            // getBindingAdapterPosition() returns NO_POSITION while the row is being removed
            // or is not bound yet, so such taps are dropped.
            if (listener != null && position > RecyclerView.NO_POSITION) {
                if (v.getId() == R.id.user_follow_button) {
                    // Reads the followed flag at tap time: not followed calls onFollowClick,
                    // followed calls onUnfollowClick. The adapter restyles the button only when
                    // the row is bound again.
                    if (!users.get(position).isSeguido()) {
                        listener.onFollowClick(followButton, position);
                    } else {
                        listener.onUnfollowClick(followButton, position);
                    }
                } else {
                    // Row taps report the avatar view, so the caller has a view to anchor on.
                    listener.onAvatarClick(avatarView, position);
                }
            }
        }
    }

    /**
     * The follow callbacks receive the button itself, so the caller can act on it directly.
     */
    public interface UserClickListener {

        void onAvatarClick(ImageView imageView, int position);

        void onFollowClick(AppCompatButton button, int position);

        void onUnfollowClick(AppCompatButton button, int position);

    }
}
