package com.brivefen.gifmaker.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.gifffy.GiffyFragment;

import java.util.Arrays;

/**
 * The list of GIF search tags. The chosen word goes to the target GiffyFragment.
 */
public class SingleChoiceDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] tags = getResources().getStringArray(R.array.giffy_tags);
        int checked = Arrays.asList(tags).indexOf(AppSharedPrefreance.fetchStringPrefernce("GIFFY_CUREENT", "trending"));
        return new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.choose_tag))
                .setSingleChoiceItems(tags, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((GiffyFragment) getTargetFragment()).setSelectedFromDialog(tags[which]);
                        dismiss();
                    }
                })
                .create();
    }
}
