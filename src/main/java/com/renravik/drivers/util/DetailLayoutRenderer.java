/*
 * Builds a detail screen from a DetailLayout. render clears the container and compiles the two
 * patterns. For each row it adds a horizontal LinearLayout holding one inflated item view per
 * DetailLayoutView that has something to show. bindView fills one item: it picks which of text,
 * barcode, images or signature is visible and wires the action, big and follow buttons. With
 * asyncInflate, items are inflated off the UI thread while a progress bar stands in, and
 * pendingInflates counts the callbacks still due. render must run before bindView, because
 * bindView reads htmlPattern.
 */
package com.renravik.drivers.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MultiTypeAdapter;
import com.renravik.drivers.questions.QuestionPhotoDetailActivity;
import app.overlay.SpacingItemDecoration;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import com.renravik.drivers.model.DetailLayout;
import com.renravik.drivers.model.DetailLayoutRow;
import com.renravik.drivers.model.DetailLayoutView;
import com.renravik.drivers.ui.TextWithBarcode;
import com.mikepenz.iconics.view.IconicsImageView;

import java.io.File;
import java.util.regex.Pattern;


import nl.filogic.drivers.R;

public final class DetailLayoutRenderer {
    public final Activity activity;
    public final DetailLayout layout;
    public final LinearLayout container;
    public final Bundle bundle;
    /**
     * Compiled in render; it matches any value containing something shaped like a tag, so "a
     * <b>x</b>" matches and "a < b" does not.
     */
    public Pattern htmlPattern;
    /**
     * Compiled in render; it matches values made only of line breaks, spaces and the word null,
     * such as "null \n", which render then treats as empty.
     */
    public Pattern blankPattern;
    public ProgressBar progressBar;
    /**
     * Counts async inflations that have been started but not yet delivered; the progress bar is
     * removed when it drops to zero.
     */
    public int pendingInflates;
    public final boolean asyncInflate;

    public DetailLayoutRenderer(Activity activity, LinearLayout container, DetailLayout layout, Bundle bundle, boolean asyncInflate) {
        this.activity = activity;
        this.layout = layout;
        this.container = container;
        this.bundle = bundle;
        this.asyncInflate = asyncInflate;
    }

    /**
     * Fills one inflated item view. The bundle argument, not the field, is what reaches
     * runOnClick.
     */
    public final void bindView(Bundle bundle, View v, DetailLayoutView detailLayoutView) {
        TextView txtLabel = v.findViewById(R.id.txt_stop_label);
        TextView txtValue = v.findViewById(R.id.txt_stop_value);
        TextWithBarcode txtBarcode = v.findViewById(R.id.txt_stop_barcode_value);
        IconicsImageView buttonAction = v.findViewById(R.id.btn_action);
        View actionButtonContainer = v.findViewById(R.id.cardview_button_container);
        View valueLayout = v.findViewById(R.id.value_layout);
        LinearLayout viewActionLayout = v.findViewById(R.id.include_view_layout);
        CardView cardViewtrans = v.findViewById(R.id.transfollow_layout);
        Button transFollowButton = v.findViewById(R.id.btn_transfollow);
        LinearLayout btnLayout = v.findViewById(R.id.button_layout);
        Button btnBigButton = v.findViewById(R.id.btn_big);
        RecyclerView rvImages = v.findViewById(R.id.rv_images);
        ImageView signatureView = v.findViewById(R.id.iv_signature);

        // All value widgets start hidden. Barcode wins first, then text if the value is non-empty.
        // Otherwise images are shown if present, or else the signature.
        txtBarcode.setVisibility(View.GONE);
        txtValue.setVisibility(View.GONE);
        rvImages.setVisibility(View.GONE);
        signatureView.setVisibility(View.GONE);

        if (detailLayoutView.isBarcode()) {
            txtBarcode.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(detailLayoutView.getValue())) {
            if (detailLayoutView.getImagesPaths() != null) {
                rvImages.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(detailLayoutView.getSignature())) {
                signatureView.setVisibility(View.VISIBLE);
            }
        } else {
            txtValue.setVisibility(View.VISIBLE);
        }

        txtLabel.setText(detailLayoutView.getLabel());
        txtValue.setTextIsSelectable(true);

        // An empty label is hidden so it does not leave a blank line above the value.
        if (TextUtils.isEmpty(detailLayoutView.getLabel())) {
            txtLabel.setVisibility(View.GONE);
        }

        // Clearing the mask stops phone numbers or addresses in the value from turning into links.
        if (!detailLayoutView.isAutoLink()) {
            txtValue.setAutoLinkMask(0);
        }

        final String valueStr = detailLayoutView.getValue();
        if (valueStr != null) {
            if (!detailLayoutView.isBarcode()) {
                if (htmlPattern.matcher(valueStr).matches()) {
                    // Line breaks become <br/> so they survive HTML parsing, every "null"
                    // substring is dropped, and trailing breaks are trimmed; for example "a\nb\n"
                    // becomes "a<br/>b".
                    String html = valueStr.replace("\r\n", "<br/>").replace("\n", "<br/>").replace("null", "").replaceAll("((<br>|<br/>|<br />)\\s*)+$", "");
                    // The overload taking FROM_HTML_MODE_LEGACY exists only from API 24, so older
                    // devices use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        txtValue.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                    else
                        txtValue.setText(Html.fromHtml(html));
                } else {
                    // Plain text gets the same null stripping, and trailing newlines with
                    // whitespace are cut, so "a\nb\n " becomes "a\nb".
                    String text = valueStr.replace("null", "");
                    if (text.contains("\n") || text.contains("\r\n"))
                        text = text.replaceAll("((\n|\r\n)\\s*)+$", "");

                    txtValue.setText(text);
                }
            } else {
                txtBarcode.setBarcode(valueStr, detailLayoutView.getBarcodeFormat());
            }
        }

        // The action button shows only when it is allowed and there is an intent or a callback for
        // it to run.
        if (detailLayoutView.isAllowButton() && (detailLayoutView.getClickIntent() != null || detailLayoutView.getClickCallback() != null)) {
            actionButtonContainer.setVisibility(View.VISIBLE);
            final IconicsDrawable iconDrawableBuilder = new IconicsDrawable(activity);
            IconicsDrawableExtensionsKt.icon(iconDrawableBuilder, GlobalHelper.normalizeIconName(detailLayoutView.getButtonIcon()));
            IconicsDrawableExtensionsKt.setColor(iconDrawableBuilder, IconicsColor.colorInt(Color.WHITE));
            IconicsDrawableExtensionsKt.setSize(iconDrawableBuilder, IconicsSize.dp(24));
            buttonAction.setIcon(iconDrawableBuilder);

            // Clicks are handed to layout.runOnClick together with the bundle given to this call.
            actionButtonContainer.setOnClickListener(clicked -> layout.runOnClick(activity, bundle, detailLayoutView));
        }

        if (detailLayoutView.getImagesPaths() != null) {
            MultiTypeAdapter rvImagesAdapter = new MultiTypeAdapter((MultiTypeAdapter.FileClickListener) path -> {
                // A tapped picture opens in the photo detail screen.
                Intent photoIntent = new Intent(activity, QuestionPhotoDetailActivity.class);
                // The file is shared through FileProvider under the authority made of the package
                // name plus ".provider".
                photoIntent.setData(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(path)));
                // Lets the photo screen read the content URI it is given.
                photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(photoIntent);
            });
            // Pictures are laid out in a grid of three columns.
            rvImages.setLayoutManager(new GridLayoutManager(activity, 3));
            rvImages.setAdapter(rvImagesAdapter);
            rvImages.addItemDecoration(new SpacingItemDecoration());
            rvImagesAdapter.submitList(detailLayoutView.getImagesPaths());
        }

        if (!TextUtils.isEmpty(detailLayoutView.getSignature())) {
            String signature = detailLayoutView.getSignature();
            // The signature is Base64 image data; BitmapFactory returns null for bytes it cannot
            // decode, which leaves the view empty.
            byte[] decodedString = Base64.decode(signature.getBytes(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            signatureView.setImageBitmap(decodedByte);
        }

        // Width 0 with a weight lets items share the row by weight; weights 1 and 2 give one third
        // and two thirds.
        v.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, detailLayoutView.getWeight()));

        if (detailLayoutView.getIncludeView() != null) {
            // A View can have only one parent, so the included view is detached from any earlier
            // host first; otherwise addView would throw.
            if (detailLayoutView.getIncludeView().getParent() instanceof ViewGroup) {
                ((ViewGroup) detailLayoutView.getIncludeView().getParent()).removeView(detailLayoutView.getIncludeView());
            }
            viewActionLayout.addView(detailLayoutView.getIncludeView());
            viewActionLayout.setVisibility(View.VISIBLE);
            // Included content replaces the value text and barcode, overriding the visibility
            // chosen above.
            txtValue.setVisibility(View.GONE);
            txtBarcode.setVisibility(View.GONE);
        }

        // A big button likewise takes the place of the value text and barcode.
        if (detailLayoutView.getBigButtonText() != null) {
            btnBigButton.setOnClickListener(detailLayoutView.getBigButtonListener());
            btnBigButton.setText(detailLayoutView.getBigButtonText());
            btnLayout.setVisibility(View.VISIBLE);
            txtValue.setVisibility(View.GONE);
            txtBarcode.setVisibility(View.GONE);
        }

        // The follow button overrides everything in the value area and also hides the whole value
        // layout.
        if (detailLayoutView.getTransFollowClickListener() != null) {
            transFollowButton.setOnClickListener(detailLayoutView.getTransFollowClickListener());
            cardViewtrans.setVisibility(View.VISIBLE);
            txtValue.setVisibility(View.GONE);
            valueLayout.setVisibility(View.GONE);
            txtBarcode.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the whole screen. Views are added synchronously, or through callbacks when
     * asyncInflate is set.
     */
    public final void render() {
        // Without a container there is nothing to draw into, and the patterns stay uncompiled.
        if (this.container == null) return;

        //clear all render containers
        this.container.removeAllViews();

        // Both patterns are set here before any bindView call needs them.
        this.htmlPattern = Pattern.compile("[\\s\\S]*<[^>]+>[\\s\\S]*");
        this.blankPattern = Pattern.compile("([\\r\\n]|null| )+");

        LayoutInflater inflater = activity.getLayoutInflater();

        if (this.asyncInflate) {
            // A spinner is added only when rows exist; with no rows there would be no callback to
            // remove it.
            if (!this.layout.getRows().isEmpty()) {
                progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
                container.addView(progressBar);
            }
        }

        for (DetailLayoutRow rl : this.layout.getRows()) {
            LinearLayout rowLayout = new LinearLayout(activity);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (DetailLayoutView view : rl.getViews()) {
                //check if the result is not empty
                if ((TextUtils.isEmpty(view.getValue()) || blankPattern.matcher(view.getValue()).matches())
                        && view.getIncludeView() == null && view.getBigButtonText() == null && view.getImagesPaths() == null
                        && view.getTransFollowClickListener() == null && TextUtils.isEmpty(view.getSignature())) {
                    // A view is skipped only when its value is empty or blank and it carries no
                    // include view, big button, images, follow listener or signature.
                    continue;
                }

                if (this.asyncInflate) {
                    // The counter is raised before the request is made, so it already includes
                    // this view when the callback arrives.
                    pendingInflates++;
                    new AsyncLayoutInflater(activity).inflate(
                            R.layout.include_detail_view_item,
                            null,
                            (inflated, resid, parent) -> {
                                // Bound and added to its row when ready; the progress bar goes
                                // once the last pending view has arrived.
                                bindView(bundle, inflated, view);
                                // rowLayout is already in the container, so the item appears in
                                // place as soon as it is bound.
                                rowLayout.addView(inflated);
                                pendingInflates--;
                                // The callback that brings the count to zero removes the spinner;
                                // clearing the field stops a second removal.
                                if (pendingInflates <= 0 && progressBar != null) {
                                    container.removeView(progressBar);
                                    progressBar = null;
                                }
                            }
                    );
                } else {
                    // The item is inflated without a parent; bindView then sets its weighted
                    // layout params.
                    final View v = inflater.inflate(R.layout.include_detail_view_item, null);
                    bindView(bundle, v, view);
                    rowLayout.addView(v);
                }
            }

            // The row is added even if all of its views were skipped, which leaves an empty
            // layout.
            container.addView(rowLayout);
        }

        // Covers the case where every view was skipped, so no callback will come to remove the
        // spinner; for example, a single row whose only value is "null".
        if (this.asyncInflate && pendingInflates <= 0 && progressBar != null) {
            container.removeView(progressBar);
            progressBar = null;
        }
    }
}
