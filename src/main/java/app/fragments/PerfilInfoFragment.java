/*
 * Shows a user's profile details in four text views: name, location and registration date as
 * bold-labelled lines, and an HTML description with web links and @mentions turned into profile
 * links. newInstance puts the values into arguments, onActivityCreated copies them into fields
 * once, and showPerfil renders from those fields. onActivityResult replaces name, location and
 * description with edited values and renders again.
 */
package app.fragments;

import util.StringUtils;

import prefs.DateFormatter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.QuadTextBinding;

import com.belnoza.android.R;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PerfilInfoFragment extends Fragment {

    private QuadTextBinding binding;
    private String          themeColor;
    private String          nome;
    private String          localizacao;
    private String          descricao;
    private Date            dataRegistro;

    /**
     * Returns the handle captured without the '@', so Linkify appends only the handle to the
     * profile URL prefix; the string argument is not used.
     */
    private static String extractMention(Matcher match, String string) {
        return match.group(1);
    }

    private void showPerfil() {
        if (!StringUtils.isEmpty(nome)) {
            String label = getString(R.string.perfil_name) + ": " + nome;
            SpannableStringBuilder footer = new SpannableStringBuilder(label);
            // The bold span covers the label plus the colon after it; for a 4-character label it
            // spans characters 0 to 5.
            footer.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.perfil_name).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.footerText.setText(footer);
            binding.footerText.setVisibility(View.VISIBLE);
        }
        else {
            // A null or empty name hides the row instead of showing an empty label.
            binding.footerText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(localizacao)) {
            String label = getString(R.string.perfil_location) + ": " + localizacao;
            SpannableStringBuilder detail = new SpannableStringBuilder(label);
            detail.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.perfil_location).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.detailText.setText(detail);
            binding.detailText.setVisibility(View.VISIBLE);
        }
        else {
            binding.detailText.setVisibility(View.GONE);
        }
        // The registration date line is always shown, unlike the name and location lines.
        String label = getString(R.string.perfil_regdate) + ": " + DateFormatter.format(getContext(), dataRegistro);
        SpannableStringBuilder title = new SpannableStringBuilder(label);
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.perfil_regdate).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.titleText.setText(title);
        binding.subtitleText.setText(StringUtils.fromHtml(descricao));

        binding.subtitleText.setLinkTextColor(Color.parseColor(themeColor));
        try {
            // Link standard patterns, then turn @mentions into profile links
            Linkify.TransformFilter transformer = (match, url) -> extractMention(match, url);
            // Matches letters, digits, underscore and hyphen after '@'; "@jo_e" links to the
            // prefix followed by "jo_e".
            Pattern profile = Pattern.compile("@([A-Za-z0-9_-]+)");
            Linkify.addLinks(binding.subtitleText, Linkify.ALL);
            Linkify.addLinks(binding.subtitleText, profile, "https://www.stories.example/perfil/", null, transformer);
        }
        catch (Exception e) {
            // A failure while linking is printed and the description stays as plain set text.
            e.printStackTrace();
        }
    }

    /**
     * dataRegistro must be non-null because its time in milliseconds is stored in the arguments.
     */
    public static PerfilInfoFragment newInstance(String nome, String localizacao, Date dataRegistro, String descricao, String themeColor) {
        PerfilInfoFragment fragment = new PerfilInfoFragment();
        Bundle args = new Bundle();
        args.putString("UsuarioNome", nome);
        args.putLong("UsuarioDataRegistro", dataRegistro.getTime());
        args.putString("UsuarioLocalizacao", localizacao);
        args.putString("UsuarioDescricao", descricao);
        args.putString("UsuarioThemeColor", themeColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Fields are filled from the arguments only while dataRegistro is unset, so a retained
        // instance keeps the values onActivityResult wrote instead of going back to the originals.
        if (args != null && dataRegistro == null) {
            nome = args.getString("UsuarioNome");
            dataRegistro = new Date(args.getLong("UsuarioDataRegistro"));
            localizacao = args.getString("UsuarioLocalizacao");
            descricao = args.getString("UsuarioDescricao");
            themeColor = args.getString("UsuarioThemeColor");
        }

        showPerfil();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 1006 carries the edited fields; the registration
        // date and theme color are left as they were.
        if (requestCode == 1006
                && resultCode == Activity.RESULT_OK) {
            nome = data.getStringExtra("UsuarioNome");
            localizacao = data.getStringExtra("UsuarioLocalizacao");
            descricao = data.getStringExtra("UsuarioDescricao");
            showPerfil();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance is what lets the fields outlive view recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = QuadTextBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

}
