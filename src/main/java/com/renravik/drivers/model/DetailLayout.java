/*
 * Collects detail views into rows through a chainable builder and keeps one text form of the last
 * address that was set. Each view-adding call builds a DetailLayoutView and appends it to the open
 * row. row() closes that row, and build() closes the last one before making the layout. Modifier
 * calls such as weight() or autoLink() change whichever view was added most recently, so they must
 * follow the call that added it. runOnClick later carries out a view's action when its button is
 * pressed.
 */
package com.renravik.drivers.model;

import android.text.TextUtils;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.filogic.drivers.R;




import com.google.zxing.BarcodeFormat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;


import org.joda.time.DateTime;

public class DetailLayout {

	/**
	 * This is the builder's own list, not a copy, so rows added through the same builder after
	 * build() also appear in this layout.
	 */
	private final List<DetailLayoutRow> rows;
	/**
	 * Text from the builder's last setAddressString call, or null if no address was ever set.
	 */
	private final String addressString;

	public DetailLayout(Builder builder) {
		rows = builder.rows;
		addressString = builder.addressString;
	}

	/**
	 * What the action button of a view does: start its intent (with the given options), or else
	 * run its callback.
	 */
	public void runOnClick(android.app.Activity activity, android.os.Bundle bundle, DetailLayoutView view) {
		// When a view has neither an intent nor a callback, the press is ignored; the bundle is
		// passed to startActivity as its options.
		if (view.getClickIntent() != null) {
			activity.startActivity(view.getClickIntent(), bundle);
		} else if (view.getClickCallback() != null) {
			view.getClickCallback().onClick();
		}
	}

	public List<DetailLayoutRow> getRows() {
		return rows;
	}

	public String getAddressString() {
		return addressString;
	}

	public static class Builder {

		private final List<DetailLayoutRow> rows = new ArrayList<>();
		/**
		 * Builder for the row being filled; it is null after row() until the next view is added.
		 */
		private DetailLayoutRow.Builder currentRow;
		/**
		 * Number of views in the open row; zero means the next addToRow starts a fresh row
		 * builder.
		 */
		private int currentRowCount = 0;
		/**
		 * Most recently added view and the target of allowButton, autoLink, weight and barcode;
		 * row() does not clear it, so a modifier called right after row() still changes the
		 * previous row's last view.
		 */
		private DetailLayoutView lastView;
		private String addressString;
		private final Context context;
		/**
		 * Auto-link value given to each new view's builder; some value types override it
		 * afterwards.
		 */
		private final boolean defaultAutoLink;

		public Builder(Context context, boolean defaultAutoLink) {
			this.context = context;
			this.defaultAutoLink = defaultAutoLink;
		}

		public Builder(Context context) {
			this.context = context;
			// Without the flag, views auto-link by default.
			defaultAutoLink = true;
		}

		private void addToRow(DetailLayoutView layoutView) {
			lastView = layoutView;

			// For example, the first view after row() opens a new row and the next two join it,
			// giving one row of three views.
			if (currentRowCount == 0) {
				currentRow = new DetailLayoutRow.Builder().add(lastView);
			} else {
				currentRow.add(lastView);
			}

			currentRowCount++;
		}

		/**
		 * Falls back to an empty label when there is no context or the resource lookup throws; the
		 * exception is reported to Crashlytics instead of stopping the build.
		 */
		private String getLabel(int labelId) {
			if (context != null) {
				try {
					return context.getString(labelId);
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}

			return "";
		}

		/**
		 * A part is added only when it is non-null and non-empty, and each separator comes before
		 * its part: "Main St", "1234 AB", "Town", "Land" give "Main St, 1234 AB Town, Land"; with
		 * no thoroughfare the text starts with ", 1234 AB".
		 */
		private void setAddressString(Address address) {
			addressString = ((address.getThoroughfare() != null && !address.getThoroughfare().equals("")) ? address.getThoroughfare() : "") +
					((address.getPostalCode() != null && !address.getPostalCode().equals("")) ? ", " + address.getPostalCode() : "") +
					((address.getLocality() != null && !address.getLocality().equals("")) ? " " + address.getLocality() : "") +
					((address.getCountryName() != null && !address.getCountryName().equals("")) ? ", " + address.getCountryName() : "");
		}

		/**
		 * Same joining rules as the Address form, taking the four parts as strings; the house
		 * number is not part of the text.
		 */
		private void setAddressString(String thoroughfare, String postalCode,
									  String locality, String country) {
			addressString = ((thoroughfare != null && !thoroughfare.equals("")) ? thoroughfare : "") +
					((postalCode != null && !postalCode.equals("")) ? ", " + postalCode : "") +
					((locality != null && !locality.equals("")) ? " " + locality : "") +
					((country != null && !country.equals("")) ? ", " + country : "");
		}

		/**
		 * Like the other modifiers, this does nothing when no view has been added yet.
		 */
		public Builder allowButton(boolean allow) {
			if (lastView != null) {
				lastView.setAllowButton(allow);
			}

			return this;
		}

		public Builder autoLink(boolean autoLink) {
			if (lastView != null) {
				lastView.setAutoLink(autoLink);
			}

			return this;
		}

		public Builder barcode(boolean barcode) {
			return barcode(barcode, null);
		}

		/**
		 * Because row() skips a null row, calling row() just before build() adds no empty row.
		 */
		public DetailLayout build() {
			// Adds the row that is still being built
			row();

			return new DetailLayout(this);
		}

		public Builder includeView(String label, View view) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.includeView(view)
							.create()
			);

			return this;
		}

		/**
		 * Closing an empty row adds nothing, so repeated row() calls never create empty rows.
		 */
		public Builder row() {
			if (currentRow != null) {
				rows.add(currentRow.build());
			}

			currentRow = null;
			currentRowCount = 0;

			return this;
		}

		public Builder view(int labelId, String value) {
			return view(getLabel(labelId), value);
		}

		/**
		 * A null address adds no view and leaves addressString as it was.
		 */
		public Builder viewAddress(int labelId, Address value) {
			if (value == null) {
				return this;
			}

			setAddressString(value);
			return viewAddress(getLabel(labelId), value);
		}

		/**
		 * Only the coordinates are null-checked, and the address string is built from the
		 * coordinates object, not from value.
		 */
		public Builder viewAddress(int labelId, Address value, Address coordinates) {
			if (coordinates == null) {
				return this;
			}

			setAddressString(coordinates);
			return viewAddress(getLabel(labelId), value, coordinates);
		}

		/**
		 * The label is resolved through the context directly, not through getLabel, so there is no
		 * empty-label fallback here.
		 */
		public Builder viewAttachment(int labelId, String attachment) {
			return viewAttachment(context.getString(labelId), attachment, context.getString(R.string.icon_document));
		}

		public Builder viewBigButton(String buttonText, View.OnClickListener onClickListener) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.bigButtonText(buttonText)
							.bigButtonListener(onClickListener)
							.create()
			);

			return this;
		}

		public Builder viewButton(final String label, final String value, final String buttonIcon, DetailLayoutView.ClickCallback onClick) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(value)
							.buttonIcon(buttonIcon)
							.onClick(onClick)
							.create()
			);

			return this;
		}

		public Builder viewContact(int labelId, String value, String contactPersoon) {
			return viewContact(getLabel(labelId), value, contactPersoon);
		}

		/**
		 * An empty or null link adds no view; otherwise the value is the label plus a fixed
		 * suffix, and the button opens the link with ACTION_VIEW.
		 */
		public Builder viewDropboxPdfButton(String label, String value) {
			if (TextUtils.isEmpty(value)) {
				return this;
			}
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));

			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(label + " bekijken")
							.buttonIcon(context.getString(R.string.icon_document))
							.clickIntent(intent)
							.create()
			);

			return this;
		}

		public Builder viewImages(String label, List<String> imagePaths) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.imagePaths(imagePaths)
							.create()
			);

			return this;
		}

		public Builder viewSignature(String label, String signatureFilePath) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.signature(signatureFilePath)
							.create()
			);

			return this;
		}

		public Builder viewTransFollow(String label, View.OnClickListener onClickListener) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.transFollowClickListener(onClickListener)
							.create()
			);

			return this;
		}

		public Builder weight(float weight) {
			if (lastView != null) {
				lastView.setWeight(weight);
			}

			return this;
		}

		public Builder barcode(boolean barcode, BarcodeFormat format) {
			if (lastView != null) {
				lastView.setBarcode(barcode, format);
			}

			return this;
		}

		/**
		 * true and false map to the yes and no string resources.
		 */
		public Builder view(int labelId, boolean boolValue) {
			return view(getLabel(labelId), context.getString(boolValue ? R.string.yes : R.string.no));
		}

		public Builder viewAttachment(final String label, final String attachment) {
			return viewAttachment(label, attachment, context.getString(R.string.icon_document));
		}

		/**
		 * The phone icon is set in every case, but a dial intent exists only when contactPersoon
		 * is non-empty; the number goes into a tel: URI as given.
		 */
		public Builder viewContact(String label, String value, String contactPersoon) {
			Intent intent = null;

			if (contactPersoon != null && !contactPersoon.isEmpty()) {
				intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + contactPersoon));
			}

			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(value)
							.buttonIcon(context.getString(R.string.menu_icon_phone))
							.clickIntent(intent)
							.create()
			);

			return this;
		}

		public Builder view(String label, String value) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(value)
							.create()
			);

			return this;
		}

		public Builder view(String label, String value, DetailLayoutView.ClickCallback onClick) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(value)
							.onClick(onClick)
							.create()
			);

			return this;
		}

		public Builder viewAddress(String label, Address value) {
			if (value == null) {
				return this;
			}

			setAddressString(value);
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(value)
							.create()
			);

			return this;
		}

		public Builder viewAddress(String label, Address value, Address coordinates) {
			if (coordinates == null) {
				return this;
			}

			setAddressString(coordinates);
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(value, coordinates)
							.create()
			);

			return this;
		}

		/**
		 * An empty or null attachment adds no view. The ACTION_VIEW intent is wrapped in a chooser
		 * titled by a string resource, and the chooser gets FLAG_ACTIVITY_NEW_TASK.
		 */
		public Builder viewAttachment(String label, String attachment, String iconId) {
			if (TextUtils.isEmpty(attachment)) {
				return this;
			}

			DetailLayoutView.Builder builder = new DetailLayoutView.Builder(defaultAutoLink)
					.label(label)
					.value(label + " bekijken")
					.buttonIcon(iconId);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			Locale locale = Locale.getDefault();
			// Lower-casing with the default locale lets "FILE.PDF" match ".pdf".
			String lowerCaseAttachment = attachment.toLowerCase(locale);
			// No explicit MIME type is given, so it is derived from the file extension
			if (!lowerCaseAttachment.endsWith(".pdf") && !lowerCaseAttachment.endsWith(".mp4")) {
				// Any other extension leaves the MIME type unset.
				intent.setDataAndType(Uri.parse(attachment), null);
			} else if (lowerCaseAttachment.endsWith(".pdf")) {
				intent.setDataAndType(Uri.parse(attachment), "application/pdf");
			} else if (lowerCaseAttachment.endsWith(".mp4")) {
				intent.setDataAndType(Uri.parse(attachment), "video/mp4");
			} else {
				intent.setData(Uri.parse(attachment));
			}
			Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.stop_detail_attachment));
			chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			addToRow(builder.clickIntent(chooserIntent).create());

			return this;
		}

		public Builder view(int labelId, DateTime value) {
			return view(getLabel(labelId), value);
		}

		/**
		 * A DateTime value turns off auto-linking on the view regardless of defaultAutoLink.
		 */
		public Builder view(String label, DateTime value) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(value)
							.create()
			);

			return this;
		}

		/**
		 * Sets addressString here and again in the String-label overload it calls; both use the
		 * same four parts, so the result is the same.
		 */
		public Builder viewAddress(int labelId, String addressName, String thoroughfare, String houseNumber, String postalCode, String city, String countryName,
								   String extraLine, String customerPhone) {
			setAddressString(thoroughfare, postalCode, city, countryName);
			return viewAddress(getLabel(labelId), addressName, thoroughfare, houseNumber, postalCode, city, countryName, extraLine, customerPhone);
		}

		public Builder viewAddress(String label, String addressName, String thoroughfare, String houseNumber, String postalCode, String city, String countryName,
								   String extraLine, String customerPhone) {
			setAddressString(thoroughfare, postalCode, city, countryName);
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(addressName, thoroughfare, houseNumber, postalCode, city, countryName, extraLine, customerPhone, null)
							.create()
			);

			return this;
		}

		/**
		 * Uses the no-argument view builder, so the view keeps that builder's own auto-link
		 * default instead of defaultAutoLink.
		 */
		public Builder viewDropboxPdfButton(String label, Intent intent) {
			addToRow(
					new DetailLayoutView.Builder()
							.label(label)
							.value(label + " bekijken")
							.buttonIcon(context.getString(R.string.icon_document))
							.clickIntent(intent)
							.create()
			);

			return this;
		}

		public Builder view(int labelId, String value, String buttonIcon, Intent intent) {
			return view(getLabel(labelId), value, buttonIcon, intent);
		}

		public Builder view(String label, String value, String buttonIcon, Intent intent) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(value)
							.buttonIcon(buttonIcon)
							.clickIntent(intent)
							.create()
			);

			return this;
		}

		public Builder viewAddress(int labelId, String addressName, String thoroughfare, String houseNumber, String postalCode, String city, String countryName, String extraLine, String customerPhone, String locationPhone) {
			setAddressString(thoroughfare, postalCode, city, countryName);
			return viewAddress(getLabel(labelId), addressName, thoroughfare, houseNumber, postalCode, city, countryName, extraLine, customerPhone, locationPhone);
		}

		/**
		 * Adds a prebuilt view unchanged, and it becomes lastView for later modifiers.
		 */
		public Builder view(DetailLayoutView layoutView) {
			addToRow(layoutView);
			return this;
		}

		public Builder viewAddress(String label, String addressName, String thoroughfare, String houseNumber, String postalCode, String city, String countryName, String extraLine, String customerPhone, String locationPhone) {
			setAddressString(thoroughfare, postalCode, city, countryName);
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(addressName, thoroughfare, houseNumber, postalCode, city, countryName, extraLine, customerPhone, locationPhone)
							.create()
			);

			return this;
		}

		/**
		 * The button runs the callback instead of starting an intent.
		 */
		public Builder viewAttachment(String label, DetailLayoutView.ClickCallback onClick) {
			addToRow(
					new DetailLayoutView.Builder(defaultAutoLink)
							.label(label)
							.value(label + " bekijken")
							.buttonIcon(context.getString(R.string.icon_document))
							.onClick(onClick)
							.create()
			);

			return this;
		}
	}
}
