/*
 * Holds the data for one detail entry: label, value text, an optional button with an intent or
 * callback, and extra content. A chainable builder creates it. The builder's value methods do the
 * real work: strings are trimmed, dates are formatted and switch off auto-linking, and addresses
 * become display text plus a map intent with a navigation icon. create() copies every builder
 * field onto a new view. Layouts can still adjust weight, auto-link, button and barcode on the
 * view afterwards.
 */
package com.renravik.drivers.model;

import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.renravik.drivers.util.AddressHelper;
import com.renravik.drivers.util.AppLog;

import org.joda.time.format.DateTimeFormat;

import java.util.List;

import com.google.zxing.BarcodeFormat;

import org.joda.time.DateTime;

public class DetailLayoutView {

	private String value;
	private String label;
	private String buttonIcon;
	private Intent clickIntent;
	/**
	 * These defaults apply when a view is made without the builder.
	 */
	private boolean autoLink = true;
	private float weight = 1;
	private ClickCallback clickCallback;
	private View includeView;
	private boolean allowButton = true;
	private String bigButtonText;
	private View.OnClickListener bigButtonListener;
	private boolean barcode = false;
	/**
	 * Stays CODE_128 unless setBarcode receives a non-null format.
	 */
	private BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
	private List<String> imagesPaths;
	private String signature;
	private View.OnClickListener transFollowClickListener;

	public DetailLayoutView() {

	}

	public BarcodeFormat getBarcodeFormat() {
		return barcodeFormat;
	}

	/**
	 * A null format keeps the current one, so turning the barcode on without a format keeps
	 * CODE_128 or whatever format was set earlier.
	 */
	public void setBarcode(boolean barcode, final BarcodeFormat barcodeFormat) {
		this.barcode = barcode;
		if (barcodeFormat != null) {
			this.barcodeFormat = barcodeFormat;
		}
	}

	public View.OnClickListener getBigButtonListener() {
		return bigButtonListener;
	}

	public String getBigButtonText() {
		return bigButtonText;
	}

	public String getButtonIcon() {
		return buttonIcon;
	}

	public ClickCallback getClickCallback() {
		return clickCallback;
	}

	public Intent getClickIntent() {
		return clickIntent;
	}

	public List<String> getImagesPaths() {
		return imagesPaths;
	}

	public View getIncludeView() {
		return includeView;
	}

	public String getLabel() {
		return label;
	}

	public String getSignature() {
		return signature;
	}

	public View.OnClickListener getTransFollowClickListener() {
		return transFollowClickListener;
	}

	public String getValue() {
		return value;
	}

	public float getWeight() {
		return weight;
	}

	public boolean isAllowButton() {
		return allowButton;
	}

	public boolean isAutoLink() {
		return autoLink;
	}

	public boolean isBarcode() {
		return barcode;
	}

	public void setAllowButton(boolean allowButton) {
		this.allowButton = allowButton;
	}

	public void setAutoLink(boolean autoLink) {
		this.autoLink = autoLink;
	}

	public void setBigButtonListener(View.OnClickListener bigButtonListener) {
		this.bigButtonListener = bigButtonListener;
	}

	public void setBigButtonText(String bigButtonText) {
		this.bigButtonText = bigButtonText;
	}

	public void setButtonIcon(String buttonIcon) {
		this.buttonIcon = buttonIcon;
	}

	public void setClickCallback(ClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}

	public void setClickIntent(Intent clickIntent) {
		this.clickIntent = clickIntent;
	}

	public void setImagesPaths(List<String> imagesPaths) {
		this.imagesPaths = imagesPaths;
	}

	public void setIncludeView(View includeView) {
		this.includeView = includeView;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTransFollowClickListener(View.OnClickListener transFollowClickListener) {
		this.transFollowClickListener = transFollowClickListener;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public interface ClickCallback {

		void onClick();
	}

	public static class Builder {

		private String value;
		private String label;
		private String buttonIcon;
		private Intent clickIntent;
		private boolean autoLink = true;
		private float weight = 1;
		private ClickCallback clickCallback;
		private View includeView;
		private boolean allowButton = true;
		private String bigButtonText;
		private View.OnClickListener bigButtonListener;
		private boolean barcode = false;
		/**
		 * Null by default, and create() passes it to setBarcode, so the view keeps CODE_128 unless
		 * a format was given.
		 */
		private BarcodeFormat barcodeFormat;
		private List<String> imagePaths;
		private String signature;
		private View.OnClickListener transFollowClickListener;

		public Builder() {
		}

		/**
		 * This is only the starting value; value(DateTime), value(Address, Address) and autoLink()
		 * can change it, and the last call wins.
		 */
		public Builder(boolean autoLink) {
			this.autoLink = autoLink;
		}

		public Builder barcodeFormat(BarcodeFormat barcodeFormat) {
			this.barcodeFormat = barcodeFormat;
			return this;
		}

		public DetailLayoutView create() {
			DetailLayoutView layoutView = new DetailLayoutView();
			layoutView.setValue(value);
			layoutView.setLabel(label);
			layoutView.setButtonIcon(buttonIcon);
			layoutView.setClickIntent(clickIntent);
			layoutView.setClickCallback(clickCallback);
			layoutView.setAutoLink(autoLink);
			layoutView.setAllowButton(allowButton);
			layoutView.setWeight(weight);
			layoutView.setIncludeView(includeView);
			layoutView.setBigButtonText(bigButtonText);
			layoutView.setBigButtonListener(bigButtonListener);
			layoutView.setBarcode(barcode, barcodeFormat);
			layoutView.setImagesPaths(imagePaths);
			layoutView.setSignature(signature);
			layoutView.setTransFollowClickListener(transFollowClickListener);
			return layoutView;
		}

		public Builder value(final String value) {
			// Trims surrounding whitespace; null stays null.
			this.value = (value != null) ? value.trim() : value;
			return this;
		}

		public Builder value(final DateTime value) {
			if (value != null) {
				// A value at exactly midnight in a zone with zero offset at that instant shows as
				// a medium date only; any other time, or midnight in an offset zone, also gets a
				// short time through style "MS".
				if (value.getMillisOfDay() == 0 && value.getChronology().getZone().getOffset(value.getMillis()) == 0) {
					value(DateTimeFormat.mediumDate().print(value));
				} else {
					value(DateTimeFormat.forStyle("MS").print(value));
				}
			} else {
				// A null date is shown as "-".
				value("-");
			}
			// This is set for both formatted and null dates, so only a later autoLink(true) turns
			// linking back on.
			autoLink = false;
			return this;
		}

		public Builder value(final Address value) {
			// The same address is both shown and used as the map target.
			return value(value, value);
		}

		public Builder value(final Address value, final Address coordinates) {
			// value is dereferenced here, so it must be non-null; an address without a phone turns
			// auto-linking off, otherwise the builder's setting stays.
			if (TextUtils.isEmpty(value.getPhone())) {
				autoLink = false;
			}

			final String address = AddressHelper.formatAddress(value);
			// The device manufacturer decides which URI scheme is used below.
			final String manufacturer = Build.MANUFACTURER;
			final Uri gmmIntentUri;
			// Coordinates take precedence over street fields for the map query.
			if (coordinates.hasLatitude() && coordinates.hasLongitude()) {
				double lat = coordinates.getLatitude();
				double lng = coordinates.getLongitude();

				// Swaps the pair when latitude is outside its valid range while longitude fits it,
				// treating them as entered in reverse order.
				if(Math.abs(coordinates.getLatitude()) > 90 && Math.abs(coordinates.getLongitude()) <= 90){
					AppLog.info("createAddressSearchUri", "Lat: " + lat + ", Lng: " + lng + " switcched");
					// For example, lat 151.2 and lng -33.9 become lat -33.9 and lng 151.2; when
					// both exceed 90 they stay as given.
					lat = coordinates.getLongitude();
					lng = coordinates.getLatitude();
				}

				String label = coordinates.getFeatureName();
				if (label == null) {
					label = "";
				}
				// Every tag-like span becomes a space, and the label is then URI-encoded inside
				// the parentheses after the coordinates.
				label = label.replaceAll("<[^>]*>", " ");

				// Two specific manufacturer names get a google.navigation URI; every other device
				// gets a geo: URI with the coordinates as its query.
				if (manufacturer.equals("Webfleet Solutions") || manufacturer.equals("TomTom")) {
					gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lng + "(" + Uri.encode(label) + ")");
				} else {
					gmmIntentUri = Uri.parse("geo:0,0?q=" + lat + "," + lng + "(" + Uri.encode(label) + ")");
				}
			} else if (!TextUtils.isEmpty(coordinates.getThoroughfare()) || !TextUtils.isEmpty(coordinates.getPostalCode()) || !TextUtils.isEmpty(coordinates.getLocality())) {
				// Non-empty parts are joined with single spaces: "Main St", "12", "1234", "Town"
				// give "Main St 12 1234 Town". A sub-thoroughfare alone does not lead into this
				// branch.
				final StringBuilder query = new StringBuilder();
				if (!TextUtils.isEmpty(coordinates.getThoroughfare())) {
					query.append(coordinates.getThoroughfare());
				}
				if (!TextUtils.isEmpty(coordinates.getSubThoroughfare())) {
					if (!TextUtils.isEmpty(coordinates.getThoroughfare())) {
						query.append(" ");
					}
					query.append(coordinates.getSubThoroughfare());
				}
				if (!TextUtils.isEmpty(coordinates.getPostalCode())) {
					if (!TextUtils.isEmpty(coordinates.getThoroughfare()) || !TextUtils.isEmpty(coordinates.getSubThoroughfare())) {
						query.append(" ");
					}
					query.append(coordinates.getPostalCode());
				}
				if (!TextUtils.isEmpty(coordinates.getLocality())) {
					if (!TextUtils.isEmpty(coordinates.getThoroughfare()) || !TextUtils.isEmpty(coordinates.getSubThoroughfare()) || !TextUtils.isEmpty(coordinates.getPostalCode())) {
						query.append(" ");
					}
					query.append(coordinates.getLocality());
				}

				if (manufacturer.equals("Webfleet Solutions") || manufacturer.equals("TomTom")) {
					gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(query.toString()));
				} else {
					gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(query.toString()));
				}
			} else {
				// With no map target, the icon and intent are left alone, so any clickIntent set
				// earlier remains.
				gmmIntentUri = null;
			}

			if (gmmIntentUri != null) {
				final Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				// Replaces any button icon or click intent set before this call.
				buttonIcon = "cmd_navigation";
				clickIntent = mapIntent;
			}

			// The display text goes through the String overload, so it is trimmed as well.
			return value(address);
		}

		public Builder value(String addressName, String thoroughfare, String houseNumber, String postalCode, String city, String countryName, String extraLine, String customerPhone,
							 String locationPhone) {
			// Builds an Address from the parts and uses it both as the display value and as the
			// map target.
			return value(AddressHelper.createAddress(addressName, thoroughfare, houseNumber, postalCode, city, countryName, extraLine, customerPhone, locationPhone));
		}

		public Builder allowButon(final boolean allowButton) {
			this.allowButton = allowButton;
			return this;
		}

		public Builder autoLink(final boolean autoLink) {
			this.autoLink = autoLink;
			return this;
		}

		public Builder barcode(final boolean barcode) {
			this.barcode = barcode;
			return this;
		}

		public Builder bigButtonListener(final View.OnClickListener bigButtonListener) {
			this.bigButtonListener = bigButtonListener;
			return this;
		}

		public Builder bigButtonText(final String bigButtonText) {
			this.bigButtonText = bigButtonText;
			return this;
		}

		public Builder buttonIcon(final String buttonIcon) {
			this.buttonIcon = buttonIcon;
			return this;
		}

		public Builder clickIntent(final Intent clickIntent) {
			this.clickIntent = clickIntent;
			return this;
		}

		public Builder imagePaths(final List<String> imagePaths) {
			this.imagePaths = imagePaths;
			return this;
		}

		public Builder includeView(final View includeView) {
			this.includeView = includeView;
			return this;
		}

		public Builder label(final String label) {
			this.label = label;
			return this;
		}

		public Builder onClick(final ClickCallback clickCallback) {
			this.clickCallback = clickCallback;
			return this;
		}

		public Builder signature(final String signature) {
			this.signature = signature;
			return this;
		}

		public Builder transFollowClickListener(View.OnClickListener transFollowClickListener) {
			this.transFollowClickListener = transFollowClickListener;
			return this;
		}

		public Builder weight(final float weight) {
			this.weight = weight;
			return this;
		}

	}

}
