package com.garnelor.eyw.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment that can consume the back key. Each time it starts it registers itself with its
 * activity, which must implement BackHandledInterface, so the last started one gets the key.
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * @return true when the fragment handled the back key, false to let the activity handle it
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        ((BackHandledInterface) requireActivity()).setSelectedFragment(this);
    }
}
