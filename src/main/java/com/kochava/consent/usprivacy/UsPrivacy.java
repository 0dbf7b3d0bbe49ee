/*
 * Public API for the US privacy string: read or set its opt-out-of-sale field, set its
 * explicit-notice field, and build a dialog where the user makes the opt-out choice.
 */
package com.kochava.consent.usprivacy;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.consent.dialog.DialogNotReadyException;
import com.kochava.consent.usprivacy.dialog.UsPrivacyDialogFactory;

import org.jetbrains.annotations.Contract;

/**
 * API for settings related to the Us Privacy String
 *
 */
@AnyThread
public interface UsPrivacy
{
	void setOptOutSale(@NonNull UsPrivacyStringValue _optOutValue);

	@NonNull
	@Contract(pure = true)
	UsPrivacyStringValue getOptOutSale();

	void setExplicitNoticeGiven(@NonNull UsPrivacyStringValue _explicitNoticeValue);
	
	@NonNull
	UsPrivacyDialogFactory buildDialog(@NonNull Context _context) throws DialogNotReadyException;
}
