/*
 * Shows the splash layout, then starts two independent background tasks from onCreateView. One
 * fetches the Firebase instance token and passes it to WebServiceMethodCaller.salvarDispositivo,
 * but only when the "tokenEnviado" preference is not "true". The other waits about two seconds,
 * builds a URL with Format.generateURL and starts WebActivity with it under the "url" extra, then
 * finishes the splash activity. Both tasks hold their context or activity only through weak
 * references, so a pending task does not keep it from being collected.
 */
package com.evsarix.vidadesindico.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evsarix.vidadesindico.R;
import com.evsarix.vidadesindico.controller.synchronization.WebServiceMethodCaller;
import com.evsarix.vidadesindico.controller.util.Format;

import java.lang.ref.WeakReference;

/**
 * Splash screen fragment: registers the device token if not yet sent and then opens the web activity.
 */
public class SplashActivityFragment extends Fragment {
    //region Construtor
    public SplashActivityFragment() {
    }
    //endregion

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);

        // A missing preference reads as the empty string, which is not "true", so a fresh install
        // always starts the registration task.
        if(!PreferenceManager.getDefaultSharedPreferences(getContext()).getString("tokenEnviado", "").equals("true")) {
            SalvarDispositivoTask salvarDispositivoTask = new SalvarDispositivoTask(getContext());
            salvarDispositivoTask.execute();
        }

        // The cast requires the hosting activity to be a SplashActivity; any other host throws
        // ClassCastException here.
        IniciarWebActivityTask iniciarWebActivityTask = new IniciarWebActivityTask((SplashActivity)getActivity());
        iniciarWebActivityTask.execute();

        return rootView;
    }

    //region AsyncTasks
    private static class SalvarDispositivoTask extends AsyncTask<Void, Void, Boolean> {
        //region Campos

        private WeakReference<Context> weakContext;
        //endregion

        //region Construtor
        SalvarDispositivoTask(Context c) {
            weakContext = new WeakReference<>(c);
        }
        //endregion

        //region Métodos
        @Override
        protected Boolean doInBackground(Void...voids) {
            // This runs on the task's background thread, so the token lookup and the web service
            // call stay off the main thread.
            String token = FirebaseInstanceId.getInstance().getToken();

            WebServiceMethodCaller.salvarDispositivo(weakContext.get(), token);

            // The result is always true, and onPostExecute ignores it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
        //endregion
    }

    private static class IniciarWebActivityTask extends AsyncTask<Void, Void, Boolean> {
        //region Campos

        private WeakReference<SplashActivity> weakSplashActivity;
        //endregion

        //region Construtor
        IniciarWebActivityTask(SplashActivity splashActivity) {
            weakSplashActivity = new WeakReference<>(splashActivity);
        }
        //endregion

        //region Métodos
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The 2000 ms pause keeps the splash visible for about two seconds. If the thread
                // is interrupted, the stack trace is printed and the launch continues at once.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            SplashActivity splashActivity = weakSplashActivity.get();
            // The activity may have been destroyed while waiting
            if (splashActivity == null) {
                return false;
            }

            String url = Format.generateURL(splashActivity);

            Intent webActivity = new Intent(splashActivity, WebActivity.class);
            webActivity.putExtra("url", url);
            // With FLAG_ACTIVITY_CLEAR_TOP, if a WebActivity already exists in the task, the
            // activities above it are closed rather than a new copy being stacked on top.
            webActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            splashActivity.startActivity(webActivity);
            // Finishing the splash activity removes it from the back stack, so Back from the web
            // screen does not return here.
            splashActivity.finish();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
        //endregion
    }
    //endregion
}
