/*
 * Builds the US privacy dialog view from a layout resource. It fills the dialog's texts, image and
 * links from a UI config and binds its controls to a UsPrivacy instance. createView first marks
 * explicit notice as given, then sets the opt-out switch from the stored opt-out value or from the
 * config default. The confirm button writes the switch back as YES or NO and then calls the
 * supplied DialogCloser, while the three link buttons open config URLs through UrlOpener. All of
 * this must run on the UI thread.
 */
package com.kochava.consent.usprivacy.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.kochava.consent.R;
import com.kochava.consent.config.internal.ConsentUiConfigModel;
import com.kochava.consent.log.internal.ConsentLogger;
import com.kochava.consent.usprivacy.UsPrivacy;
import com.kochava.consent.usprivacy.UsPrivacyStringValue;
import com.kochava.core.downloader.internal.ImageLoadJob;
import com.kochava.core.job.internal.JobContext;
import com.kochava.core.logger.internal.TaggedLogger;
import com.kochava.core.util.internal.UrlOpener;

import org.jetbrains.annotations.Contract;

/**
 * Creation logic for US Privacy dialogs
 *
 */
@AnyThread
public final class UsPrivacyDialogViewFactory
	implements UsPrivacyDialogFactory
{
	// region Fields
	@NonNull public static final TaggedLogger logger = ConsentLogger.getInstance().withTag("Consent", "UsPrivacyDialog");
	
	/**
	 * Used to get the layout inflater and to open URLs from the link buttons.
	 */
	@NonNull public final Context context;
	@NonNull public final UsPrivacy usPrivacy;
	/**
	 * Used only to run the image load job for the dialog image.
	 */
	@NonNull public final JobContext taskManager;
	@NonNull public final ConsentUiConfigModel config;
	// endregion
	
	
	public UsPrivacyDialogViewFactory(
		@NonNull final Context _context, @NonNull final UsPrivacy _usPrivacy, @NonNull final JobContext _taskManager, @NonNull final ConsentUiConfigModel _config)
	{
		context = _context;
		usPrivacy = _usPrivacy;
		taskManager = _taskManager;
		config = _config;
	}
	
	
	// region Dialog
	@Override
	@NonNull
	@Contract(pure = true)
	@UiThread
	public View createView(@NonNull final DialogCloser closer) {
		// Record that explicit notice was given before showing the dialog.
		usPrivacy.setExplicitNoticeGiven(UsPrivacyStringValue.YES);
		
		// Create root view
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// getSystemService can return null, and without an inflater no part of the dialog can be
		// built, so this fails with an exception instead of returning a partial view.
		if( inflater == null ) {
			throw new RuntimeException("Failed to get inflater");
		}
		
		// Inflated with no parent, so the caller decides where the returned view is attached.
		final View dialog = inflater.inflate(R.layout.consent_usprivacy_dialog, null);
		
		// Configure card
		final ViewGroup card = dialog.findViewById(R.id.OooOO0);
		
		// Image
		final ImageView dialogImage = card.findViewById(R.id.OooO0o);
		dialogImage.setContentDescription(config.getImageText());
		
		// With a URL, an ImageLoadJob is given the task manager and this ImageView; without one
		// the image is hidden with GONE so it takes no space in the card.
		if( config.hasImageUrl() ) {
			ImageLoadJob.create(taskManager, config.getImageUrl(), dialogImage).start();
		} else {
			dialogImage.setVisibility(View.GONE);
		}
		
		// Dialog header
		final TextView dialogTitle = card.findViewById(R.id.OooO0o0);
		dialogTitle.setText(config.getDialogHeaderText());
		
		// Dialog description
		final TextView body = card.findViewById(R.id.OooO0Oo);
		body.setText(config.getDialogBodyText());
		
		// Opt out switch
		final SwitchMaterial optOutSwitch = card.findViewById(R.id.OooO0oo);
		optOutSwitch.setText(config.getOptOutText());
		
		// Read after the notice write at the top of this method, so it reflects the string as just
		// updated.
		final UsPrivacyStringValue optOutSale = usPrivacy.getOptOutSale();
		
		// NOT_APPLICABLE means no choice is recorded yet, so the config default decides. Otherwise
		// only YES checks the switch; NO or any other value leaves it unchecked. For example, a
		// stored YES shows the switch checked whatever isOptOutDefault returns.
		if( optOutSale == UsPrivacyStringValue.NOT_APPLICABLE ) {
			optOutSwitch.setChecked(config.isOptOutDefault());
		} else {
			optOutSwitch.setChecked(optOutSale == UsPrivacyStringValue.YES);
		}
		
		// Opt out description
		final TextView optOutDetails = card.findViewById(R.id.OooO0oO);
		optOutDetails.setText(config.getOptOutDetailText());
		
		// Card button action
		final Button cardButton = dialog.findViewById(R.id.OooO0O0);
		cardButton.setText(config.getConfirmText());
		cardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@UiThread
			public void onClick(final View _v) {
				// The switch state at click time is saved, not the value read when the view was
				// built.
				final boolean optOut = optOutSwitch.isChecked();
				logger.debug("Confirm: optOut: " + optOut);
				// Checked maps to YES and unchecked to NO, so confirming records an explicit YES
				// or NO; the closer runs only after this write.
				usPrivacy.setOptOutSale(optOut ? UsPrivacyStringValue.YES : UsPrivacyStringValue.NO);
				
				// Close dialog
				closer.close();
			}
		});
		
		// Card button link privacy
		final Button openPrivacy = dialog.findViewById(R.id.OooO);
		openPrivacy.setText(config.getPrivacyPolicyText());
		openPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			@UiThread
			public void onClick(final View _v) {
				logger.debug("Open Privacy Policy Clicked");
				// The URL is read from config when the button is clicked, and unlike confirm,
				// these link handlers do not call the closer.
				UrlOpener.open(context, config.getPrivacyPolicyUrl());
			}
		});
		
		// Card button link data access
		final Button openDataAccess = dialog.findViewById(R.id.OooO00o);
		openDataAccess.setText(config.getAccessDataText());
		openDataAccess.setOnClickListener(new View.OnClickListener() {
			@Override
			@UiThread
			public void onClick(final View _v) {
				logger.debug("Open Access Data Clicked");
				UrlOpener.open(context, config.getAccessDataUrl());
			}
		});
		
		// Card button link data deletion
		final Button openDataDelete = dialog.findViewById(R.id.OooO0OO);
		openDataDelete.setText(config.getDeleteDataText());
		openDataDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			@UiThread
			public void onClick(final View _v) {
				logger.debug("Open Delete Data Clicked");
				UrlOpener.open(context, config.getDeleteDataUrl());
			}
		});
		
		// Returned unattached; only the confirm button calls the supplied closer.
		return dialog;
	}
	// endregion
	
	
	// region Creation
	/**
	 * Returns a new instance
	 *
	 * @param _context     The Context
	 * @param _usPrivacy   The us Privacy instance to use
	 * @param _taskManager The task manager
	 * @param _config      The config to use
	 * @return The instance
	 */
	@NonNull
	@Contract("_, _, _, _ -> new")
	public static UsPrivacyDialogViewFactory create(
		@NonNull final Context _context, @NonNull final UsPrivacy _usPrivacy, @NonNull final JobContext _taskManager, @NonNull final ConsentUiConfigModel _config)
	{
		return new UsPrivacyDialogViewFactory(_context, _usPrivacy, _taskManager, _config);
	}
	// endregion
}
