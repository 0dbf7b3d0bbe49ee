package com.kochava.consent.usprivacy.dialog;

import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Creation of a US privacy dialog
 *
 */
@AnyThread
public interface UsPrivacyDialogFactory
{
	/**
	 * Creates a US privacy dialog view
	 * @param _closer The closer to use to close the dialog
	 * @return The dialog
	 */
	@NonNull
	@UiThread
	View createView(@NonNull DialogCloser _closer);
}
