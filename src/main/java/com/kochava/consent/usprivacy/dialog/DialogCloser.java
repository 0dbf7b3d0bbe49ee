/*
 * Callback the dialog view calls to dismiss itself once the user confirms.
 */
package com.kochava.consent.usprivacy.dialog;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;

/**
 * For closing a dialog
 *
 */
@AnyThread
public interface DialogCloser
{
	@UiThread
	void close();
}
