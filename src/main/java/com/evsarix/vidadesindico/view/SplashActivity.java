package com.evsarix.vidadesindico.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evsarix.vidadesindico.R;

/**
 * Tela de abertura; o SplashActivityFragment faz o trabalho.
 */
public class SplashActivity extends AppCompatActivity {
    //region Métodos
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
    }
    //endregion
}
