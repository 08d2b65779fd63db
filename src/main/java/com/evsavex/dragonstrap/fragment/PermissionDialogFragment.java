/*
 * Shows a two-button dialog that explains why a runtime permission is needed, then either requests
 * it or ends the app. newInstance puts the request code, permission name and explanation into the
 * fragment's argument bundle. onCreateDialog copies them into the fields and wires the buttons, so
 * the fields hold real values only after the dialog is built. The positive button passes the
 * permission to ActivityCompat.requestPermissions, whose answer goes to the host activity's
 * permission callback. The negative button and cancelling both end the process.
 */
package com.evsavex.dragonstrap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import unnamed._u6e8u6e6u6e4;

public class PermissionDialogFragment extends DialogFragment {
    String mExplanation = "";
    int mPermissionRequiredCode = 0;
    String mPermissionRequired = "";


    /**
     * The values go into the argument Bundle, not a constructor, so Android can rebuild the
     * fragment with them; onCreateDialog reads them back with the same _u6e8u6e6u6e4._۟ۦۥ calls,
     * 1537 for the code, 1538 for the explanation and 1539 for the permission.
     */
    public static PermissionDialogFragment newInstance(int permissionCode, String permissionTxt, String explanation) {
        PermissionDialogFragment pdf = new PermissionDialogFragment();
        Bundle args = new Bundle();

        args.putInt(_u6e8u6e6u6e4._۟ۦۥ(1537), permissionCode);
        args.putString(_u6e8u6e6u6e4._۟ۦۥ(1538), explanation);
        args.putString(_u6e8u6e6u6e4._۟ۦۥ(1539), permissionTxt);
        pdf.setArguments(args);

        return pdf;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Backing out of the dialog or touching outside it ends the whole process with status 1,
        // the same outcome as the negative button.
        System.exit(1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mPermissionRequiredCode = getArguments().getInt(_u6e8u6e6u6e4._۟ۦۥ(1537));
        mExplanation = getArguments().getString(_u6e8u6e6u6e4._۟ۦۥ(1538));
        mPermissionRequired = getArguments().getString(_u6e8u6e6u6e4._۟ۦۥ(1539));

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mExplanation)
                .setPositiveButton(_u6e8u6e6u6e4._۟ۦۥ(1540), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Only the one permission given to newInstance is requested; the request
                        // code lets the activity's result callback tell this request apart.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{mPermissionRequired}, mPermissionRequiredCode);
                    }
                })
                .setNegativeButton(_u6e8u6e6u6e4._۟ۦۥ(1541), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        System.exit(1);
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
