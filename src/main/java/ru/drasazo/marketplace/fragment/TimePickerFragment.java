/*
 * Builds a TimePickerDialog that opens at the device's current hour and minute and uses a 12- or
 * 24-hour clock according to the device setting. The caller's listener is handed to the dialog
 * when the dialog is built.
 */
package ru.drasazo.marketplace.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Time picker dialog starting at the current time; the chosen time goes to the listener set by
 * the caller.
 */
public class TimePickerFragment extends DialogFragment {

    public static final String TAG = TimePickerFragment.class.getSimpleName();

    /**
     * Read only once, in onCreateDialog, so it must be set before the dialog is created; setting
     * it later does not reach a dialog that already exists.
     */
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        mOnTimeSetListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23; for example, 14:05 opens the picker at hour 14, minute 5,
        // shown as 2:05 PM on a 12-hour device.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        return new TimePickerDialog(requireContext(), mOnTimeSetListener, hour, minute,
                DateFormat.is24HourFormat(requireContext()));
    }
}
