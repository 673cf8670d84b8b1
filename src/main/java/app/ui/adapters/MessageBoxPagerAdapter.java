/*
 * Drives a three-tab pager in which each tab is a MessageListFragment created with the key
 * "inbox", "sentbox" or "trashbox", at positions 0, 1 and 2. getItem caches each fragment in a
 * field the first time it is built. instantiateItem refreshes those fields, which also covers
 * fragments the FragmentManager restores from saved state. forwardActivityResult then hands an
 * activity result to every cached fragment that is still added.
 */
package app.ui.adapters;

import app.fragments.MessageListFragment;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Adapter do ViewPager para as caixas de mensagem.
 * Gerencia os três fragmentos de caixas de mensagem: Entrada, Enviadas e Lixeira.
 */
public class MessageBoxPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read from a string array resource and indexed by position, so it needs three entries or
     * getPageTitle throws ArrayIndexOutOfBoundsException for the later tabs.
     */
    private final String[] titles;

    // Fragmentos criados sob demanda e reutilizados nas trocas de aba
    private MessageListFragment inboxFragment;
    private MessageListFragment sentFragment;
    private MessageListFragment trashFragment;

    public MessageBoxPagerAdapter(Context context, @NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titles = context.getResources().getStringArray(2130903054);
    }

    @Override
    public int getCount() {
        return 3; // Entrada, Enviadas, Lixeira
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions other than 1 and 2 fall to the inbox case, so getItem never returns null.
        switch (position) {
            case 1:
                if (sentFragment == null) sentFragment = MessageListFragment.newInstance("sentbox");
                return sentFragment;
            case 2:
                if (trashFragment == null) trashFragment = MessageListFragment.newInstance("trashbox");
                return trashFragment;
            case 0:
            default:
                if (inboxFragment == null) inboxFragment = MessageListFragment.newInstance("inbox");
                return inboxFragment;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Fragments restored by the manager bypass getItem, so keep the cached fields in sync here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // If the manager hands back a fragment of another type, the cast is skipped and the cached
        // field keeps its old value.
        if (fragment instanceof MessageListFragment) {
            switch (position) {
                case 1:
                    sentFragment = (MessageListFragment) fragment;
                    break;
                case 2:
                    trashFragment = (MessageListFragment) fragment;
                    break;
                case 0:
                default:
                    inboxFragment = (MessageListFragment) fragment;
                    break;
            }
        }
        return fragment;
    }

    /**
     * Repassa o resultado de activities para os fragmentos filhos já adicionados.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // isAdded skips fragments that are still cached but no longer attached, for example after
        // the state adapter removed them.
        if (inboxFragment != null && inboxFragment.isAdded()) {
            inboxFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (sentFragment != null && sentFragment.isAdded()) {
            sentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (trashFragment != null && trashFragment.isAdded()) {
            trashFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
