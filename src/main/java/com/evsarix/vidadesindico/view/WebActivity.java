/*
 * Hosts either WebActivityFragment or OfflineFragment in the contentFragment container, choosing
 * between them from Connectivity.isConnected when the activity is created. Opening it also resets
 * the "pendentNotification" preference to 0 and dismisses the notification with id 1. The Back key
 * is offered to the web fragment first.
 */
package com.evsarix.vidadesindico.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evsarix.vidadesindico.R;
import com.evsarix.vidadesindico.controller.util.Connectivity;

public class WebActivity extends AppCompatActivity {
    //region Métodos
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        Fragment fragment;

        if(!Connectivity.isConnected(getApplicationContext())){
            fragment = new WebActivityFragment();
        }else{
            fragment = new OfflineFragment();
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("pendentNotification", 0);
        // commit writes synchronously, so the reset count is stored before the fragment is
        // attached.
        editor.commit();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification posted with id 1 is cancelled; notifications with other ids stay
        // visible.
        notificationManager.cancel(1);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.contentFragment, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first fragment in the manager's list is checked. If it is a
            // WebActivityFragment and its goBack returns true, the key is consumed; in every other
            // case Back goes to the default handling.
            if (getSupportFragmentManager().getFragments().get(0) instanceof WebActivityFragment) {
                if (((WebActivityFragment) getSupportFragmentManager().getFragments().get(0)).goBack()) {
                    return true;
                }else{
                    return super.onKeyDown(keyCode, event);
                }
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }
    //endregion
}
