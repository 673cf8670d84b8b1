package com.belnoza.android.activities;

import android.os.Bundle;

import com.belnoza.android.R;
import com.belnoza.android.domain.Termo;
import com.belnoza.android.network.ApiInterface;

import retrofit2.Call;

/**
 * Shows the terms of use from the server as HTML, prefixed with its last-update line: the rules
 * screen with another text.
 */
public class TermosActivity extends RegrasActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_termos);
    }

    @Override
    protected Call<Termo> loadCall(ApiInterface apiService) {
        return apiService.getTermos();
    }

    @Override
    protected String screenName() {
        return "Termos";
    }
}
