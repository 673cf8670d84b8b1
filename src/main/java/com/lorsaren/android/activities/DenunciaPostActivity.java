package com.lorsaren.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.network.ApiClient2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Report screen: the page link comes in through the intent and is shown read-only. The user picks
 * a report type and writes a reason, then everything is posted as a multipart form.
 */
public class DenunciaPostActivity extends BaseActivity {
	
	private int channelId;
	private int reportTypeId;
	private String reportedPage;
	private String reason;
	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private EditText pageInput;
	private EditText reasonInput;
	private AppCompatSpinner reportTypeSpinner;
	private AppCompatButton sendButton;
	private AlertDialog discardDialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_denuncia_post);

		// This is null when the "itemDenunciaPagina" extra is absent, and the page field then
		// starts out empty.
		reportedPage = getIntent().getStringExtra("itemDenunciaPagina");
        
        //Crashlytics
        Crashlytics.setString("Activity", "DenunciaPostActivity");
        Crashlytics.setString("DenunciaPagina", reportedPage);
        
        //Title
        setTitle(R.string.denunciar);

        //UI
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        reportTypeSpinner = (AppCompatSpinner)findViewById(R.id.DenunciaTipo);
        pageInput = (EditText)findViewById(R.id.DenunciaPagina);
        reasonInput = (EditText)findViewById(R.id.DenunciaMotivo);
        sendButton = (AppCompatButton)findViewById(R.id.EnviarDenuncia);
        
        setupToolbar();

        //Link
        pageInput.setText(reportedPage);
		// The field is disabled, so the page that gets sent is always the one passed in. It is
		// read back from this field at submit time.
		pageInput.setEnabled(false);
		
		sendButton.setClickable(true);
		sendButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	submitReport();
	        }
	    });
	}

    /**
     * Sets up toolbars
     */
    private void setupToolbar() {
        //Only when the layout has a toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

	/**
	 * Submits report parsed data
	 */
	private void submitReport() {
		//Disable button
		sendButton.setEnabled(false);
		
		//Parse values from inputs
		reportTypeId = reportTypeSpinner.getSelectedItemPosition();

		//Parse reported page
        reportedPage = pageInput.getText().toString().trim();
        
        //Determine channel from URL
        channelId = (!StringUtils.isEmpty(reportedPage) && reportedPage.contains("/historia/") ? 5 : 1);
        
        //Parse new reason
        reason = reasonInput.getText().toString().trim();
		
        //Type not set
        if (reportTypeId == 0) {
            // Spinner position 0 counts as "no type chosen", so only positions 1 and up are ever
            // sent as TipoId. The error goes on the selected row's view, which is cast to a
            // TextView.
            TextView errorText = (TextView) reportTypeSpinner.getSelectedView();
			errorText.requestFocus();
			errorText.setError(getString(R.string.tipo_nao_selecionado));
			sendButton.setEnabled(true);
		}

        //Reason is empty
        else if (reason.equals("")) {
            reasonInput.requestFocus();
            reasonInput.setError(getString(R.string.motivo_vazio));
            sendButton.setEnabled(true);
        }
        
        //Try to submit report
        else {
	        // The task reads channelId, reportTypeId, reportedPage and reason from fields, so they
	        // must be set before this call. For example, a link containing "/historia/" is sent
	        // with CanalId 5, and any other link or an empty one with 1.
	        AsyncTaskCompat.executeParallel(new SendReportTask(this));
		}
		
		//Enable button
		sendButton.setEnabled(true);
	}
	
	@Override
    public void onResume() {
		super.onResume();
		
		//Track screen view
		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Den\u00fanciar");
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

		// The discard prompt is closed here so it is not left showing on a destroyed activity.
		if(discardDialog != null && discardDialog.isShowing())
			discardDialog.dismiss();
	}

	@Override
    public void onBackPressed() {
    	// Only a non-empty reason triggers the discard prompt. With nothing typed, back closes the
    	// screen at once.
    	if(reasonInput.length() > 0){
    		// No prompt is built while the activity is already finishing.
    		if(!isFinishing()){
				discardDialog = new AlertDialog.Builder(DenunciaPostActivity.this, R.style.Theme_DialogAlert)
						.setMessage(R.string.descartar_denuncia)
						.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								supportFinishAfterTransition();
							}
						})
						.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						})
						.create();

				discardDialog.show();
			}
    	}
    	else
    		supportFinishAfterTransition();
	}

	//CREATE OPTIONS MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_denuncia_post, menu);
		return true;
	}

	//MENU HANDLER
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		
		switch (item.getItemId()) {
			case R.id.action_configuracoes:
 				Intent configuracoesIntent = new Intent(this, ConfiguracoesActivity.class);
				startActivityForResult(configuracoesIntent, 1050);
				ret = true;
				break;
			case android.R.id.home:
				// The up arrow goes through the same discard prompt as the back key.
				onBackPressed();
				ret = true;
				break;
		   	default:
		   		ret = super.onOptionsItemSelected(item);
		   		break;
		}
		
		return ret;
	}
	
	private class SendReportTask extends AsyncTask<Void, Void, JSONObject> {
		/**
		 * The weak reference keeps a pending task from holding the activity. The progress dialog
		 * is only shown while the activity is alive and not finishing.
		 */
		private final WeakReference<DenunciaPostActivity> activityRef;
        private ProgressDialog progressDialog;
		
		SendReportTask(DenunciaPostActivity activity) {
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		protected void onPreExecute(){
	        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.enviando));
				progressDialog.show();
			}
		}

		/**
		 * Runs off the main thread. Returns null when the request throws IOException, and
		 * onPostExecute then does nothing.
		 */
		@Override
		protected JSONObject doInBackground(Void... params) {
			//Set parameters
			MultipartBody form = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("CanalId", String.valueOf(channelId))
				.addFormDataPart("TipoId", String.valueOf(reportTypeId))
				.addFormDataPart("Pagina", reportedPage)
				.addFormDataPart("Motivo", reason)
				.addFormDataPart("Usuario", Preferences.getPreference(DenunciaPostActivity.this, "UsuarioLogin"))
				.addFormDataPart("Token", Preferences.getPreference(DenunciaPostActivity.this, "UsuarioToken"))
				.addFormDataPart("Locale", Locale.getDefault().getLanguage())
				.addFormDataPart("Versao", AppInfo.getVersionName(DenunciaPostActivity.this))
				.addFormDataPart("App", "AndroidFanfics")
				.build();
			
			//Execute request
			JSONObject jObj = null;
			try {
				// On IOException jObj stays null. The retry action starts a new task, which sends
				// whatever the fields hold at that moment.
				jObj = ApiClient2.post("https://app.storysite.example/DenunciaPost.ashx", form);
			} catch (IOException e) {
				Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
						@Override 
						public void onClick(View v) {
							AsyncTaskCompat.executeParallel(new SendReportTask(DenunciaPostActivity.this));
						} 
					}).show();
			}

			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject jObj) {
			try {
				//Stop progress dialog			
				if(progressDialog != null && progressDialog.isShowing())
	                progressDialog.dismiss();
				
				//Server request
				if(jObj != null){
					//Error
					if (jObj.getInt("Status") == 500) {
						// Only a Status of exactly 500 counts as failure. Any other status closes
						// the screen as a success.
						Snackbar.make(coordinatorLayout, R.string.envio_denuncia_erro, Snackbar.LENGTH_LONG).show();
					}

					//Success
					else {
						// The caller only gets RESULT_OK with an empty intent.
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						supportFinishAfterTransition();
					}
				}
			} catch (Exception e) {
				// A reply without an integer "Status" throws here and is swallowed, so the screen
				// stays open.
				e.printStackTrace();
			}
		}
	}
}
