/*
 * Implements the US privacy API on top of a controller that holds the actual string. Each opt-out
 * or notice change reads the current string, rewrites one field through UsPrivacyStringUtil and
 * writes the result back. Every method synchronizes on a lock object supplied by the creator, so
 * these read-modify-write steps do not interleave with other code using that lock. Until
 * setController supplies a controller, reads return an empty string, writes are dropped with a
 * warning, and buildDialog throws.
 */
package com.kochava.consent.usprivacy;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.consent.controller.internal.ControllerApi;
import com.kochava.consent.dialog.DialogNotReadyException;
import com.kochava.consent.log.internal.ConsentLogger;
import com.kochava.consent.usprivacy.dialog.UsPrivacyDialogFactory;
import com.kochava.consent.usprivacy.internal.UsPrivacyStringUtil;
import com.kochava.core.logger.internal.TaggedLogger;
import com.kochava.core.util.internal.StringUtils;

import org.jetbrains.annotations.Contract;

/**
 * Implementation of UsPrivacy API methods
 *
 */
@AnyThread
public final class UsPrivacyImpl implements UsPrivacy
{
	@NonNull public static final TaggedLogger logger = ConsentLogger.getInstance().withTag("Consent", "UsPrivacy");
	
	
	/**
	 * Shared with the creator; calls that nest synchronized blocks on it within one thread
	 * re-enter it, because Java monitors are reentrant.
	 */
	@NonNull public final Object lock;
	/**
	 * Null means the SDK has not started; setController can also reset it to null.
	 */
	@Nullable public ControllerApi controller = null;
	
	
	public UsPrivacyImpl(@NonNull final Object _lock) {
		lock = _lock;
	}
	
	
	// region UsPrivacy
	@NonNull
	@Override
	@Contract(pure = true)
	public UsPrivacyStringValue getOptOutSale() {
		synchronized( lock ) {
			// With no controller the string parsed here is the empty string returned by
			// getUsPrivacyString.
			return UsPrivacyStringUtil.getOptOutSale(getUsPrivacyString());
		}
	}

	@Override
	public void setOptOutSale(@NonNull final UsPrivacyStringValue _optOutValue) {
		synchronized( lock ) {
			if( _optOutValue == null ) {
				logger.warn("setOptOutSale: Invalid value");
				return;
			}
			// The read and the write both sit inside this block, so another thread holding the
			// lock cannot change the string between them; without a controller the write is
			// dropped.
			setUsPrivacyString(UsPrivacyStringUtil.setOptOutSale(getUsPrivacyString(), _optOutValue));
		}
	}

	@Override
	public void setExplicitNoticeGiven(@NonNull final UsPrivacyStringValue _explicitNoticeValue) {
		synchronized( lock ) {
			if( _explicitNoticeValue == null ) {
				logger.warn("setExplicitNoticeGiven: Invalid value");
				return;
			}
			setUsPrivacyString(UsPrivacyStringUtil.setNotice(getUsPrivacyString(), _explicitNoticeValue));
		}
	}

	@Override
	@NonNull
	public UsPrivacyDialogFactory buildDialog(@NonNull final Context _context) throws DialogNotReadyException {
		synchronized( lock ) {
			if( controller == null ) {
				logger.warn("buildDialog failed, sdk not started");
				throw new DialogNotReadyException("SDK Not Started");
			} else if( _context == null ) {
				logger.warn("buildDialog failed, invalid context");
				throw new DialogNotReadyException("Invalid context");
			}
			
			logger.info("buildDialog: ");
			// Passes this object, so the dialog reads and writes the string through the same
			// locked methods.
			return controller.createUsPrivacyDialog(_context, this);
		}
	}
	// endregion


	// region Get / Set
	@NonNull
	public String getUsPrivacyString() {
		synchronized( lock ) {
			if( controller == null ) {
				logger.warn("getString failed, sdk not started");
				return "";
			}

			return controller.getUsPrivacy();
		}
	}

	public void setUsPrivacyString( @NonNull final String _usPrivacy ) {
		synchronized( lock ) {
			if( controller == null ) {
				logger.warn("setString failed, sdk not started");
				return;
			}

			logger.info("setString: usPrivacyString: " + _usPrivacy);
			// Null becomes an empty string; any other value goes through StringUtils.truncate with
			// a limit of 128 before the controller stores it.
			controller.setUsPrivacy( _usPrivacy != null ? StringUtils.truncate( _usPrivacy, 128 ) : "" );
		}
	}
	// endregion
	
	
	// region Internal
	/**
	 * Set the controller for communication
	 *
	 * @param _controller The controller
	 */
	public void setController(@Nullable final ControllerApi _controller) {
		synchronized( lock ) {
			controller = _controller;
		}
	}
	// endregion
	
	
	// region Creation
	/**
	 * Returns a new instance
	 */
	@NonNull
	@Contract(pure = true, value = "_ -> new")
	public static UsPrivacyImpl create(@NonNull final Object _lock) {
		return new UsPrivacyImpl(_lock);
	}
	// endregion
}
