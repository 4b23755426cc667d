package com.evsarix.vidadesindico.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evsarix.vidadesindico.R;

/**
 * Mostrado no lugar do portal quando o aparelho está sem internet.
 */
public class OfflineFragment extends Fragment {
    //region Métodos
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline, container, false);
    }
    //endregion
}
