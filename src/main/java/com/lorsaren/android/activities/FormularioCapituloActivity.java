/*
 * Lets the user write a new chapter or edit an existing one, for the story given by the parent id
 * in the launching intent. onCreate reads the intent extras and picks a path: editing (positive
 * content id) fetches the chapter with LoadChapterTask; a new chapter shows the terms from
 * FetchTermsTask until they are accepted, then loadDraft restores an autosaved draft from
 * Preferences and keeps saving it as the user types. submitChapter copies the inputs into fields
 * and starts SendChapterTask, which reads those fields on a background thread and posts them as a
 * multipart form. A successful reply clears the draft, returns the new ids through setResult and
 * closes the screen.
 */
package com.lorsaren.android.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callback.TaskCallback;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.FileUtils;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.domain.Capitulo;
import com.lorsaren.android.network.ApiClient2;
import com.lorsaren.android.tasks.LoadChapterTask;
import com.lorsaren.android.tasks.FetchTermsTask;
import com.lorsaren.android.view.RichEditor;
import com.lorsaren.android.view.WheelProgressView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FormularioCapituloActivity extends BaseActivity {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private WheelProgressView progressView;
    private LinearLayout termsLayout;
    private TextView termsText;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private EditText titleInput;
    private ImageView changeImageView;
    private ImageView coverImage;
    private RichEditor textEditor;
    private EditText notesInput;
    private EditText finalNoteInput;
    private SwitchCompat finishedSwitch;
    private AppCompatButton submitButton;
    /**
     * Holds only the most recently created alert dialog, so onDestroy can dismiss it; each new
     * dialog replaces the reference.
     */
    private AlertDialog dialog;

    /**
     * Comes from the launching intent on first creation, becomes true when the accept button is
     * pressed, and is kept across recreation through the saved bundle; for a new chapter it
     * decides between the terms view and the form.
     */
    private boolean termsAccepted;

    /**
     * Zero, which is also the default when the extra is missing, means a new chapter. A positive
     * value selects loadChapter, the edit subtitle, the tracked screen name, the plain back
     * behaviour and the extra ConteudoId form part.
     */
    private int contentId;
    /**
     * Sent with every submission and appended to every draft preference key, so each parent keeps
     * its own draft; with parentId 42 the title draft key ends in "42".
     */
    private int parentId;
    private String chapterTitle;
    private int chapterNumber;
    /**
     * Starts as the intent flag and sets the switch after a chapter loads; submitChapter
     * overwrites it with the switch state, which is then sent and returned in the result intent.
     */
    private boolean finished;

    /**
     * Content URI from the image chooser, or the remote cover address when editing; used only for
     * the Picasso preview and saved in the bundle.
     */
    private Uri imageUri;
    /**
     * File path from FileUtils for the chosen image; only a non-empty path makes SendChapterTask
     * attach a cover file.
     */
    private String imagePath;
    /**
     * These four fields, with finished, are filled by submitChapter on the UI thread before
     * SendChapterTask starts, and doInBackground reads them.
     */
    private String title;
    private String notes;
    private String contentHtml;
    private String finalNote;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_formulario_capitulo);

        Intent intent = getIntent();
        contentId = intent.getIntExtra("itemConteudoId", 0);
        parentId = intent.getIntExtra("itemParentId", 0);
        chapterTitle = intent.getStringExtra("itemConteudoTitulo");
        chapterNumber = intent.getIntExtra("itemConteudoNum", 0);
        finished = intent.getBooleanExtra("itemConteudoTerminado", false);

        // Attaches the screen and ids to any later crash report.
        Crashlytics.setString("Activity", "FormularioCapituloActivity");
        Crashlytics.setInt("ConteudoId", contentId);
        Crashlytics.setInt("ParentId", parentId);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        progressView = (WheelProgressView) findViewById(R.id.wheel_progress);
        scrollView = (ScrollView) findViewById(com.facebook.R.id.scrollView);
        termsLayout = (LinearLayout) findViewById(R.id.contentTermos);
        termsText = (TextView) findViewById(R.id.TermosTexto);
        AppCompatButton termsButtonAccept = (AppCompatButton) findViewById(R.id.AceitarTermos);
        AppCompatButton termsButtonRefuse = (AppCompatButton) findViewById(R.id.RecusarTermos);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        titleInput = (EditText) findViewById(R.id.ConteudoTitulo);
        changeImageView = (ImageView) findViewById(R.id.TrocarConteudoImagem);
        coverImage = (ImageView) findViewById(R.id.ConteudoImagem);
        notesInput = (EditText) findViewById(R.id.ConteudoObservacoes);
        textEditor = (RichEditor) findViewById(R.id.ConteudoTexto);
        finalNoteInput = (EditText) findViewById(R.id.ConteudoNotafinal);
        finishedSwitch = (SwitchCompat) findViewById(R.id.ConteudoTerminado);
        submitButton = (AppCompatButton) findViewById(R.id.EnviarFormulario);
        // Declared final because the editor's focus listener below shows and hides it.
        final HorizontalScrollView formatBar = (HorizontalScrollView) findViewById(R.id.contentFormat);
        final ImageButton pasteButton = (ImageButton) findViewById(R.id.action_paste);
        final ImageButton undoButton = (ImageButton) findViewById(R.id.action_undo);
        final ImageButton redoButton = (ImageButton) findViewById(R.id.action_redo);
        final ImageButton boldButton = (ImageButton) findViewById(R.id.action_bold);
        final ImageButton italicButton = (ImageButton) findViewById(R.id.action_italic);
        final ImageButton underlineButton = (ImageButton) findViewById(R.id.action_underline);
        final ImageButton alignLeftButton = (ImageButton) findViewById(R.id.action_align_left);
        final ImageButton alignCenterButton = (ImageButton) findViewById(R.id.action_align_center);
        final ImageButton alignRightButton = (ImageButton) findViewById(R.id.action_align_right);
        final ImageButton blockquoteButton = (ImageButton) findViewById(R.id.action_blockquote);

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first item of the primary clip is pasted.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard.hasPrimaryClip()) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    String pasting = null;

                    // getHtmlText exists from API 16 on; on older devices pasting stays null and
                    // the plain-text branch below is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        pasting = item.getHtmlText();
                    }

                    // Plain text: turn line breaks into paragraphs
                    if (pasting == null && item.getText() != null) {
                        // htmlEncode escapes markup characters before the line breaks become
                        // paragraph boundaries; for example "a<b\nc" becomes "a&lt;b</p><p>c".
                        pasting = TextUtils.htmlEncode(item.getText().toString()).replace("\n", "</p><p>");
                    }

                    if (pasting != null) {
                        // Pasted div blocks become paragraphs, keeping attributes: "<div
                        // class=x>y</div>" becomes "<p class=x>y</p>".
                        pasting = pasting.replace("<div", "<p").replace("</div>", "</p>");
                    }

                    textEditor.insertHtml(pasting);
                }
            }
        });

        // Each formatting button below just calls the RichEditor method of the same name.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.undo();
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.redo();
            }
        });

        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.bold();
            }
        });

        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.italic();
            }
        });

        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.underline();
            }
        });

        alignLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.alignLeft();
            }
        });

        alignCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.alignCenter();
            }
        });

        alignRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.alignRight();
            }
        });

        blockquoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditor.blockquote();
            }
        });

        textEditor.setEditorHeight(200);
        // The format bar is visible only while the editor has focus; the bottom padding, equal to
        // the bar's dimension, leaves room at the bottom of the form while the bar is shown.
        textEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    formatBar.setVisibility(View.VISIBLE);
                    contentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.formulario_capitulo_format_bar));
                } else {
                    formatBar.setVisibility(View.GONE);
                    contentLayout.setPadding(0, 0, 0, 0);
                }
            }
        });

        // Recreation path: the keys read here are the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            termsAccepted = savedInstanceState.getBoolean("TermosAceito");
            imageUri = savedInstanceState.getParcelable("ConteudoImagemImageUri");
            imagePath = savedInstanceState.getString("ConteudoImagemPath");
            // The editor HTML from the bundle is put back first, whatever branch follows.
            textEditor.setHtml(savedInstanceState.getString("ConteudoTexto"));

            // loadChapter is not rerun here, so the subtitle it would set is rebuilt here.
            // loadDraft is rerun so its autosave watchers are attached again, and the editor HTML
            // from the bundle is then put back.
            if (contentId > 0) {
                setTitle(chapterTitle);
                toolbar.setSubtitle(getString(R.string.editar_capitulo) + " " + chapterNumber);
            } else if (termsAccepted) {
                loadDraft();
                textEditor.setHtml(savedInstanceState.getString("ConteudoTexto"));
            }

            // For an edit the form is shown again without fetching the chapter a second time.
            if (termsAccepted || contentId > 0) {
                termsLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            } else {
                // A new chapter whose terms were not yet accepted fetches and shows the terms
                // again.
                loadTerms();
            }

            // Once a local image has been chosen, the hint to change the image stays hidden after
            // recreation.
            if (!StringUtils.isEmpty(imagePath)) {
                changeImageView.setVisibility(View.GONE);
            }
        } else {
            // First creation: the terms flag comes only from the intent.
            termsAccepted = intent.getBooleanExtra("itemTermosAceito", false);

            if (contentId > 0) {
                // Editing skips the terms entirely.
                loadChapter();
            } else if (termsAccepted){
                loadDraft();
            } else {
                loadTerms();
            }
        }

        // On first creation imageUri is still null here; for edits the preview is loaded later in
        // loadChapter's success callback.
        if (imageUri != null) {
            Picasso.with(this).load(imageUri).into(coverImage);
        }

        setupToolbar();

        // The title accepts at most 60 characters; longer input or pastes are cut off by the
        // filter.
        titleInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(60)});

        coverImage.setClickable(true);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 on, storage access is a runtime permission: if it is missing it is
                // requested with code 1, and onRequestPermissionsResult shows this same warning
                // once it is granted. Older versions grant it at install, so the warning is shown
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        // Pressing OK opens a chooser for any image type with request code 2001,
                        // which onActivityResult handles.
                        dialog = new AlertDialog.Builder(FormularioCapituloActivity.this, R.style.Theme_DialogAlert)
                                .setTitle(R.string.atencao)
                                .setMessage(Html.fromHtml(getString(R.string.aviso_imagem)))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        startActivityForResult(Intent.createChooser(intent, getString(R.string.selecione_imagem)), 2001);
                                    }
                                }).create();
                        dialog.show();
                    }
                } else {
                    dialog = new AlertDialog.Builder(FormularioCapituloActivity.this, R.style.Theme_DialogAlert)
                            .setTitle(R.string.atencao)
                            .setMessage(Html.fromHtml(getString(R.string.aviso_imagem)))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, getString(R.string.selecione_imagem)), 2001);
                                }
                            }).create();
                    dialog.show();
                }
            }
        });

        submitButton.setClickable(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChapter();
            }
        });

        // The layout may lack the terms buttons, hence the null checks.
        if (termsButtonAccept != null) {
            termsButtonAccept.setClickable(true);
            termsButtonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before loadDraft so a later onSaveInstanceState stores it
                    // and recreation goes straight to the draft.
                    termsAccepted = true;
                    loadDraft();
                }
            });
        }

        if (termsButtonRefuse != null) {
            termsButtonRefuse.setClickable(true);
            termsButtonRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refusing the terms closes the screen without setting a result.
                    finish();
                }
            });
        }
    }

    /**
     * Enables the up arrow; onOptionsItemSelected routes it to onBackPressed.
     */
    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Stores what onCreate reads back when recreating: terms flag, image URI and path, and the
     * editor HTML.
     */
    @Override public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        savedState.putBoolean("TermosAceito", termsAccepted);
        savedState.putParcelable("ConteudoImagemImageUri", imageUri);
        savedState.putString("ConteudoImagemPath", imagePath);
        savedState.putString("ConteudoTexto", textEditor.getHtml());
    }

    /**
     * Fetches the terms and shows them above the form; the accept button then leads to loadDraft.
     */
    private void loadTerms() {
        setTitle(R.string.regras);

        TaskCallback callback = new TaskCallback<JSONObject>() {
            @Override
            public void onStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                // The snackbar stays until it is acted on; its retry calls loadTerms again, which
                // builds a new callback and task.
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadTerms();
                            }
                        })
                        .show();
            }

            @Override
            public void onSuccess(JSONObject response) {
                termsLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);

                if (response != null) {
                    try {
                        // The shown text is the last-change label, the "Data" value in bold, two
                        // line breaks, then the "Texto" value; all of it then passes through
                        // StringUtils.cleanText.
                        String text = getString(R.string.ultima_alteracao) + ": <strong>" + response.getString("Data") + "</strong><br /><br />" + response.getString("Texto");

                        termsText.setText(StringUtils.cleanText(text));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        AsyncTaskCompat.executeParallel(new FetchTermsTask(this, callback), 5);
    }

    @SuppressWarnings("deprecation")
    private void loadDraft() {
        setTitle(chapterTitle);
        toolbar.setSubtitle(R.string.enviar_capitulo);

        // Restore the unsent draft kept per parent story
        titleInput.setText(Preferences.get(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoTitulo" + parentId));
        notesInput.setText(Preferences.get(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoObservacoes" + parentId));
        textEditor.setHtml(Preferences.get(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoTexto" + parentId));
        finalNoteInput.setText(Preferences.get(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoNotafinal" + parentId));

        // An empty or missing draft starts the editor with a single empty paragraph.
        if (textEditor.getHtml() == null || textEditor.getHtml().length() == 0) {
            textEditor.setHtml("<p><br/></p>");
        }

        // The listeners are attached only after the setText calls above, so restoring the draft
        // does not write it straight back.
        titleInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                // No draft write happens once the activity is finishing, for example after a
                // successful send has cleared the draft.
                if (!isFinishing()) {
                    try {
                        Preferences.put(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoTitulo" + parentId, s.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        notesInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                try {
                    Preferences.put(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoObservacoes" + parentId, s.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // RichEditor passes the full HTML, and each change stores all of it.
        textEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                if (!isFinishing()) {
                    try {
                        Preferences.put(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoTexto" + parentId, text);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        finalNoteInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                if (!isFinishing()) {
                    try {
                        Preferences.put(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoNotafinal" + parentId, s.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Switches from the terms view to the form; the scroll back to the top is needed because
        // the terms may have been scrolled down.
        termsLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);

        scrollView.scrollTo(0, 0);
    }

    @SuppressWarnings("deprecation")
    private void loadChapter() {
        setTitle(chapterTitle);
        toolbar.setSubtitle(getString(R.string.editar_capitulo) + " " + chapterNumber);

        TaskCallback callback = new TaskCallback<Capitulo>() {
            @Override
            public void onStart() {
                // The form stays hidden while loading and is shown only in onSuccess.
                progressView.start();
            }

            @Override
            public void onError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadChapter();
                            }
                        })
                        .show();
            }

            @Override
            public void onSuccess(Capitulo capitulo) {
                // A null chapter or one without a positive id leaves the screen as it is, with no
                // message.
                if (capitulo != null && capitulo.getConteudoId() > 0) {
                    termsLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);

                    titleInput.setText(capitulo.getConteudoTitulo());

                    // Empty cover values and any value containing "default.jpg" are skipped, so
                    // the preview keeps its placeholder. imagePath stays empty here, so saving
                    // does not upload a cover unless a new image is chosen.
                    if (!StringUtils.isEmpty(capitulo.getConteudoImagem()) && !capitulo.getConteudoImagem().contains("default.jpg")) {
                        imageUri = Uri.parse(capitulo.getConteudoImagem());

                        Picasso.with(FormularioCapituloActivity.this).load(imageUri).into(coverImage);
                    }

                    if (capitulo.getCapituloTexto() != null) {
                        // Notes and final note pass through cleanText, while the main text goes to
                        // the editor as HTML.
                        notesInput.setText(StringUtils.cleanText(capitulo.getCapituloTexto().getConteudoObservacoes()));
                        textEditor.setHtml(capitulo.getCapituloTexto().getConteudoTexto());
                        finalNoteInput.setText(StringUtils.cleanText(capitulo.getCapituloTexto().getConteudoNotafinal()));
                    }

                    // The switch takes the flag from the launching intent, not from the fetched
                    // chapter.
                    finishedSwitch.setChecked(finished);
                    submitButton.setText(R.string.salvar_capitulo);
                }
            }
        };
        AsyncTaskCompat.executeParallel(new LoadChapterTask(this, callback, parentId, chapterNumber));
    }

    /**
     * Disables the button first so repeated taps don't start several sends; it is enabled again on
     * a validation failure or in SendChapterTask.onPostExecute.
     */
    private void submitChapter() {
        submitButton.setEnabled(false);

        // These values are copied into fields because SendChapterTask reads them off the UI
        // thread.
        title = titleInput.getText().toString().trim();
        notes = notesInput.getText().toString().trim();
        // A null editor HTML is sent as an empty string.
        contentHtml = textEditor.getHtml() == null ? "" : textEditor.getHtml().trim();
        finalNote = finalNoteInput.getText().toString().trim();
        finished = finishedSwitch.isChecked();

        // The title is checked before the text, so only the first problem is reported.
        if (StringUtils.isEmpty(title)) {
            titleInput.requestFocus();
            titleInput.setError(getString(R.string.mensagem_conteudo_subtitulo_vazio));

            submitButton.setEnabled(true);
        } else if (StringUtils.isEmpty(contentHtml)) {
            textEditor.requestFocus();
            Snackbar.make(coordinatorLayout, R.string.mensagem_conteudo_texto_vazio, Snackbar.LENGTH_LONG).show();

            submitButton.setEnabled(true);
        } else {
            // Reached only when both title and text are non-empty.
            AsyncTaskCompat.executeParallel(new SendChapterTask(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialog = new AlertDialog.Builder(FormularioCapituloActivity.this, R.style.Theme_DialogAlert)
                            .setTitle(R.string.atencao)
                            .setMessage(Html.fromHtml(getString(R.string.aviso_imagem)))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, getString(R.string.selecione_imagem)), 2001);
                                }
                            }).create();
                    dialog.show();
                } else {
                    // A denial only shows a message; the cover stays unchanged.
                    Snackbar.make(coordinatorLayout, getString(R.string.permission_read_external_storage_denied), Snackbar.LENGTH_LONG).show();
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode ,permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Application application = getApplication();
        // The screen is tracked only when the application object is a SpiritApplication; the name
        // depends on whether a chapter is being edited.
        if (application != null && application instanceof SpiritApplication) {
            ((SpiritApplication) application).trackScreen(contentId > 0 ? "Editar Capítulo" : "Enviar Capítulo");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the chooser's code 2001 is handled here; a cancelled pick
        // keeps the previous image.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();
            // imageUri feeds the preview, while this path is what SendChapterTask uploads.
            imagePath = FileUtils.getPath(this, imageUri);

            changeImageView.setVisibility(View.GONE);
            Picasso.with(this).load(imageUri).into(coverImage);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // For a new chapter, back asks for confirmation when the title has text or the editor
        // returns any HTML; when editing it leaves at once. Confirming only closes the screen and
        // does not clear the autosaved draft.
        if (contentId == 0 && (titleInput.length() > 0 || textEditor.getHtml() != null)) {
            if(!isFinishing()) {
                dialog = new AlertDialog.Builder(this, R.style.Theme_DialogAlert)
                        .setMessage(R.string.descartar_postagem)
                        .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                supportFinishAfterTransition();
                            }
                        })
                        .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }
                        ).create();
                dialog.show();
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow gets the same confirmation as the back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so it reads the activity's snapshot fields and views directly; the weak
     * reference is used only to check the activity before showing the progress dialog.
     */
    private class SendChapterTask extends AsyncTask<Void, Void, JSONObject> {
        private final WeakReference<FormularioCapituloActivity> activityRef;
        private ProgressDialog progressDialog;
        private boolean networkError;

        SendChapterTask(FormularioCapituloActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown only while the activity is alive and not finishing.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.enviando));
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // ConteudoId is sent only when editing; a new chapter leaves it out.
            if (contentId > 0) {
                builder.addFormDataPart("ConteudoId", String.valueOf(contentId));
            }

            builder.addFormDataPart("ParentId", String.valueOf(parentId));
            builder.addFormDataPart("ConteudoTitulo", title);

            if (!StringUtils.isEmpty(imagePath)) {
                // The chosen file is sent with the name "capa.jpg" and type image/jpg, whatever
                // its real format.
                builder.addFormDataPart("ConteudoImagem", "capa.jpg", RequestBody.create(MediaType.parse("image/jpg"), new File(imagePath)));
            }

            builder.addFormDataPart("ConteudoObservacoes", notes);
            builder.addFormDataPart("ConteudoTexto", contentHtml);
            builder.addFormDataPart("ConteudoNotafinal", finalNote);
            // The finished flag is sent as "1" or "0".
            builder.addFormDataPart("ConteudoTerminado", finished ? "1" : "0");
            // Login and token come from Preferences.
            builder.addFormDataPart("Usuario", Preferences.get(FormularioCapituloActivity.this, "UsuarioLogin"));
            builder.addFormDataPart("Token", Preferences.get(FormularioCapituloActivity.this, "UsuarioToken"));
            // Only the language code of the default locale is sent, such as "en".
            builder.addFormDataPart("Locale", Locale.getDefault().getLanguage());
            builder.addFormDataPart("Versao", AppInfo.getVersion(FormularioCapituloActivity.this));
            builder.addFormDataPart("App", "AndroidFanfics");

            RequestBody requestBody = builder.build();

            try {
                return ApiClient2.post("https://app.example/Fanfics/FormularioCapitulo.ashx", requestBody);
            } catch (IOException e) {
                networkError = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                // Dismissing can throw IllegalArgumentException when the dialog's window is
                // already detached from the activity.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            submitButton.setEnabled(true);

            // The retry starts a new task from the same snapshot fields, so edits made after the
            // failure are not sent unless Send is pressed again.
            if (networkError) {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AsyncTaskCompat.executeParallel(new SendChapterTask(FormularioCapituloActivity.this));
                            }
                        })
                        .show();
            }

            if (response != null) {
                try {
                    // A Status of 500 shows the server's message and keeps the form open; any
                    // other status counts as success.
                    if (response.getInt("Status") == 500) {
                        Snackbar.make(coordinatorLayout, response.getString("Mensagem"), Snackbar.LENGTH_LONG).show();
                    } else {
                        // Sent successfully: clear the saved draft
                        Preferences.put(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoTitulo" + parentId, "");
                        Preferences.put(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoObservacoes" + parentId, "");
                        Preferences.put(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoTexto" + parentId, "");
                        Preferences.put(FormularioCapituloActivity.this, "FormularioCapituloActivityConteudoNotafinal" + parentId, "");

                        Intent intent = new Intent();
                        // The caller gets the id returned by the server together with the parent
                        // id and the finished flag.
                        intent.putExtra("itemConteudoId", response.getInt("ConteudoId"));
                        intent.putExtra("itemParentId", parentId);
                        intent.putExtra("itemConteudoTerminado", finished);

                        setResult(RESULT_OK, intent);

                        supportFinishAfterTransition();
                    }
                } catch (JSONException ex) {
                    // If Status, Mensagem or ConteudoId is missing, nothing is shown and the
                    // screen stays open.
                    ex.printStackTrace();
                }
            }
        }
    }
}
