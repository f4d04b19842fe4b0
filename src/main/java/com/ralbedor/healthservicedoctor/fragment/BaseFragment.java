/*
 * A base fragment that owns at most one progress dialog at a time. Showing a new dialog first
 * dismisses the old one, and destroying the view dismisses whatever is still open.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * 页面片段基类：等待框
 */
public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    protected void showProgressDialog(String msg, String btnStr, DialogInterface.OnClickListener listener) {
        dismissProgressDialog();
        // Once the fragment is detached there is no Activity to build the dialog with, so nothing
        // is shown.
        if (getActivity() == null) {
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        // With a null label the dialog gets no button at all, and it also ignores touches outside
        // it.
        if (btnStr != null) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnStr, listener);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is dropped even when the dialog was not showing, so the next show always
        // starts fresh.
        progressDialog = null;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down so the dialog does not outlive the fragment's
        // window.
        dismissProgressDialog();
        super.onDestroyView();
    }
}
