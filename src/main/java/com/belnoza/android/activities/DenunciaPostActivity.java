package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.io.IOException;
import java.lang.ref.WeakReference;

import network.RetrofitClient;

import util.ActivityUtils;
import util.StringUtils;

/**
 * Report screen: the page link comes in through the intent and is shown read-only. The user picks
 * a report type and writes a reason, then enviarDenuncia posts type, page and reason.
 */
public class DenunciaPostActivity extends BaseActivity {
	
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
	private SendReportTask sendReportTask;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_denuncia_post);

		// This is null when the "itemDenunciaPagina" extra is absent, and the page field then
		// starts out empty.
		reportedPage = getIntent().getStringExtra("itemDenunciaPagina");
        
        //Crashlytics
        FirebaseCrashlytics.getInstance().setCustomKey("Activity", "DenunciaPostActivity");
        FirebaseCrashlytics.getInstance().setCustomKey("DenunciaPagina", String.valueOf(reportedPage));
        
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
	        // The task reads reportTypeId, reportedPage and reason from fields, so they must be set
	        // before this call.
	        sendReportTask = new SendReportTask(this);
	        sendReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}
	
	@Override
    public void onResume() {
		super.onResume();
		
		//Track screen view
		if (ActivityUtils.isAnalyticsEnabled(this)) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Den\u00fanciar");
			FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

		// The discard prompt is closed here so it is not left showing on a destroyed activity.
		if(discardDialog != null && discardDialog.isShowing())
			discardDialog.dismiss();

		if(sendReportTask != null && sendReportTask.progressDialog != null && sendReportTask.progressDialog.isShowing())
			sendReportTask.progressDialog.dismiss();
	}

	@Override
    public void onBackPressed() {
    	// Only a non-empty reason triggers the discard prompt. With nothing typed, back closes the
    	// screen at once.
    	if(reasonInput.length() > 0){
    		// No prompt is built while the activity is already finishing.
    		if(!isFinishing()){
				discardDialog = new AlertDialog.Builder(DenunciaPostActivity.this)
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

	//MENU HANDLER
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		
		switch (item.getItemId()) {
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
	
	private class SendReportTask extends AsyncTask<Void, Void, Resposta> {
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
				progressDialog = new ProgressDialog(activityRef.get());
				progressDialog.setMessage(getString(R.string.enviando));
				progressDialog.show();
			}
		}

		/**
		 * Runs off the main thread. Returns null when the request throws IOException, and
		 * onPostExecute then only closes the dialog and enables the button again.
		 */
		@Override
		protected Resposta doInBackground(Void... params) {
			//Execute request
			Resposta result = null;
			try {
				// On IOException result stays null. The retry action starts a new task, which sends
				// whatever the fields hold at that moment.
				result = RetrofitClient.getClient(DenunciaPostActivity.this).create(ApiInterface.class)
						.enviarDenuncia(reportTypeId, reportedPage, reason).execute().body();
			} catch (IOException e) {
				runOnUiThread(() -> Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
						@Override 
						public void onClick(View v) {
							sendButton.setEnabled(false);
							sendReportTask = new SendReportTask(DenunciaPostActivity.this);
							sendReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} 
					}).show());
			}

			return result;
		}

		@Override
		protected void onPostExecute(Resposta result) {
				//Stop progress dialog			
				if(progressDialog != null && progressDialog.isShowing())
	                progressDialog.dismiss();

				//Enable button
				sendButton.setEnabled(true);
				
				//Server request
				if(result != null){
					//Error: the server's refusal, or a generic message
					if (result.getStatus() != 200) {
						Snackbar.make(coordinatorLayout, !StringUtils.isEmpty(result.getMensagem())
								? result.getMensagem() : getString(R.string.envio_denuncia_erro), Snackbar.LENGTH_LONG).show();
					}

					//Success
					else {
						// The caller only gets RESULT_OK with an empty intent.
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						supportFinishAfterTransition();
					}
				}
		}
	}
}
