/*
 * Maps inflated layout root views to their generated ViewDataBinding classes for the androidx
 * data-binding framework. A layout resource id is first turned into a dense number from 1 to 36 by
 * INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder picks the layout by that number, and the
 * root view's tag string then selects the exact layout variant and binding class. TAG_LAYOUT_IDS
 * holds the same tag strings in the other direction, from tag to layout id, and getLayoutId reads
 * it. The two tables and the switch must be kept in step, because a layout present in one but not
 * the others is either never bound or fails with an exception.
 */
package com.renravik.drivers;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.ActivationBinding;
import app.databinding.BluetoothDeviceItemBinding;
import app.databinding.ChatDateBinding;
import app.databinding.ChatFragmentBinding2;
import app.databinding.ChatFragmentBindingImpl;
import app.databinding.ChatMessageBinding;
import app.databinding.DashboardBinding;
import app.databinding.DashboardBindingImpl;
import app.databinding.DashboardStatusBinding2;
import app.databinding.DefectItemBinding;
import app.databinding.DocumentItemBindingImpl;
import app.databinding.DrivingAssistantBinding;
import app.databinding.DrivingAssistantBindingImpl;
import databinding.IncludeDashboardStatusBindingImpl;
import app.databinding.ListItemChatOutgoingBinding;
import app.databinding.LoadingDialogBinding;
import app.databinding.LoginBindingImpl;
import app.databinding.LoginNavBinding;
import app.databinding.PermissionNavBinding;
import app.databinding.PhotoItemBinding;
import app.databinding.QuestionBarcodeBinding;
import app.databinding.QuestionDrawOnImageBinding;
import app.databinding.QuestionPhotoFragmentBinding;
import app.databinding.QuestionBelreRioBinding2;
import app.databinding.QuestionBelreRioDetailBindingImpl;
import app.databinding.ResultSummaryBinding;
import app.databinding.ScangarooDetailBinding;
import app.databinding.ScangarooQuestionBindingImpl;
import app.databinding.ScannedBarcodeBinding;
import app.databinding.SquareImageBinding;
import app.databinding.TachoDownloadBinding;
import app.databinding.TachoDownloadBindingImpl;
import app.databinding.TachoDriverInfoBinding;
import app.databinding.TachoHoursBinding2;
import app.databinding.TachoHoursBindingImpl;
import app.databinding.TachoHoursFragmentBinding;
import app.databinding.UpdateAppDialogProgressBinding;
import app.databinding.VehicleSelectionBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.renravik.drivers.ui.SquareImageView;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.ArrayList;
import java.util.List;

import nl.filogic.drivers.R;

/**
 * The framework calls this mapper with a layout id or a root tag. It answers only for the layouts
 * registered in its two static tables and returns null or 0 for anything else.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Holds R.layout ids as keys and a private number from 1 to 36 as values; the initial capacity
     * 36 matches the number of entries put below. SparseIntArray.get returns 0 for a missing key,
     * and getDataBinder relies on that 0 meaning the layout does not belong to this module, so 0
     * must never be used as a real value.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

    static {
        // Each number put here must equal a case label in getDataBinder's switch. Registering a
        // new layout means adding an entry here, a matching case there and its tag strings in
        // TAG_LAYOUT_IDS.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_activation_v2, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_permissions, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_snap_detail, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scangaroo_detail, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_progress, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_progress_v2, 7);
        // fragment_chat and fragment_dashboard each get a single number even though each has two
        // resource variants; the variant is told apart later by the root tag, not by the layout
        // id.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_documents_viewpager, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pick_vehicle_dialog, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_barcode, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_draw_on_image, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_photo, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_scan_snap, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_scangaroo, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_item_photo, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gridview_item_question_image, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_analyse_dap, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_analyse_status, 21);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_dashboard_activity, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_dashboard_status, 23);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_drivers_hours_continuous, 24);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_drivers_hours_day, 25);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_drivers_hours_stats, 26);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_drivers_hours_week, 27);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_valrotix_card, 28);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_valrotix_mass, 29);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_bluetooth_device, 30);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_chat_date, 31);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_chat_incoming, 32);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_chat_outgoing, 33);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_defect, 34);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_docs, 35);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_scanned_barcode, 36);
    }

    @Override
    public final List collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Produces the binding for one root view in three steps: the layout id is translated to its
     * private number, the root tag must be present, and the tag must equal a known variant string
     * for that number. A layout from outside this module gives null. A root without a tag throws
     * RuntimeException, and a tag that names a different variant throws IllegalArgumentException
     * carrying the tag that was received.
     */
    @Override
    public final ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutResId) {
        // For example, an id never put into the table yields 0, the if below is skipped, and the
        // method ends by returning null without reading the view's tag.
        int localizedLayoutId = DataBinderMapperImpl.INTERNAL_LAYOUT_ID_LOOKUP.get(layoutResId);
        if(localizedLayoutId > 0) {
            // Only the plain tag is read here. The binding built in cases 18 and 22 is stored
            // under the separate R.id.dataBinding key, so this check still sees the layout tag
            // afterwards.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case compares the whole tag with equals. A tag that differs in folder prefix
            // or in the trailing _0 falls through to that case's throw, never to default.
            switch(localizedLayoutId) {
                case 1:
                    if("layout/activity_activation_v2_0".equals(tag)) {
                        return new ActivationBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_activation_v2 is invalid. Received: " + tag);
                case 2:
                    if("layout/activity_login_0".equals(tag)) {
                        return new LoginNavBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case 3:
                    if("layout/activity_request_permissions_0".equals(tag)) {
                        return new PermissionNavBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_request_permissions is invalid. Received: " + tag);
                case 4:
                    if("layout/activity_scan_snap_detail_0".equals(tag)) {
                        return new QuestionBelreRioDetailBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_scan_snap_detail is invalid. Received: " + tag);
                case 5:
                    if("layout/activity_scangaroo_detail_0".equals(tag)) {
                        return new ScangarooDetailBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_scangaroo_detail is invalid. Received: " + tag);
                case 6:
                    if("layout/dialog_progress_0".equals(tag)) {
                        return new UpdateAppDialogProgressBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_progress is invalid. Received: " + tag);
                case 7:
                    if("layout/dialog_progress_v2_0".equals(tag)) {
                        return new LoadingDialogBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_progress_v2 is invalid. Received: " + tag);
                case 8:
                    // A root inflated from the sw600dp folder carries
                    // "layout-sw600dp/fragment_chat_0" and gets ChatFragmentBinding2. The default
                    // folder's "layout/fragment_chat_0" gets ChatFragmentBindingImpl, so the two
                    // variants share number 8 but receive different binding classes.
                    if("layout-sw600dp/fragment_chat_0".equals(tag)) {
                        return new ChatFragmentBinding2(view);
                    }
                    if("layout/fragment_chat_0".equals(tag)) {
                        return new ChatFragmentBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
                case 9:
                    // Same scheme as case 8: the "layout-land/" prefix selects DashboardBinding
                    // and the default prefix selects DashboardBindingImpl. Because each test is an
                    // exact match, swapping the two ifs would not change any result.
                    if("layout-land/fragment_dashboard_0".equals(tag)) {
                        return new DashboardBinding(view);
                    }
                    if("layout/fragment_dashboard_0".equals(tag)) {
                        return new DashboardBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
                case 10:
                    if("layout/fragment_documents_viewpager_0".equals(tag)) {
                        return new ResultSummaryBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_documents_viewpager is invalid. Received: " + tag);
                case 11:
                    if("layout/fragment_login_0".equals(tag)) {
                        return new LoginBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
                case 12:
                    if("layout/fragment_pick_vehicle_dialog_0".equals(tag)) {
                        return new VehicleSelectionBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pick_vehicle_dialog is invalid. Received: " + tag);
                case 13:
                    if("layout/fragment_question_barcode_0".equals(tag)) {
                        return new QuestionBarcodeBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_question_barcode is invalid. Received: " + tag);
                case 14:
                    if("layout/fragment_question_draw_on_image_0".equals(tag)) {
                        return new QuestionDrawOnImageBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_question_draw_on_image is invalid. Received: " + tag);
                case 15:
                    if("layout/fragment_question_photo_0".equals(tag)) {
                        return new QuestionPhotoFragmentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_question_photo is invalid. Received: " + tag);
                case 16:
                    if("layout/fragment_question_scan_snap_0".equals(tag)) {
                        return new QuestionBelreRioBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_question_scan_snap is invalid. Received: " + tag);
                case 17:
                    if("layout/fragment_question_scangaroo_0".equals(tag)) {
                        return new ScangarooQuestionBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_question_scangaroo is invalid. Received: " + tag);
                case 18:
                    // This binding is assembled here instead of by a one-argument constructor.
                    // mapViews collects the layout's views into an array, and slot 0 must hold the
                    // SquareImageView, otherwise the cast throws ClassCastException.
                    if("layout/grid_item_photo_0".equals(tag)) {
                        Object[] bindings = SquareImageBinding.mapViews(view);
                        SquareImageView imageView = (SquareImageView)bindings[0];
                        // The null first argument is the DataBindingComponent. The component
                        // passed into getDataBinder is not forwarded to this binding.
                        SquareImageBinding binding = new SquareImageBinding(null, view, imageView);
                        // -1L sets all 64 bits of the dirty mask, so every binding expression is
                        // treated as changed and the first bind evaluates all of them.
                        binding.mDirtyFlags = -1L;
                        // Replaces the image view's tag with null once mapViews has located it in
                        // the array.
                        binding.imageView.setTag(null);
                        // Attaches the binding to the root under the R.id.dataBinding key, so the
                        // binding can later be read back from the view. The plain layout tag
                        // checked above stays in place.
                        view.setTag(R.id.dataBinding, binding);
                        // Schedules the first full pass over the binding expressions; this must
                        // come after the fields above are set, because that pass reads them.
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for grid_item_photo is invalid. Received: " + tag);
                case 19:
                    if("layout/gridview_item_question_image_0".equals(tag)) {
                        return new PhotoItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for gridview_item_question_image is invalid. Received: " + tag);
                case 20:
                    if("layout/include_analyse_dap_0".equals(tag)) {
                        return new DrivingAssistantBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for include_analyse_dap is invalid. Received: " + tag);
                case 21:
                    if("layout/include_analyse_status_0".equals(tag)) {
                        return new DrivingAssistantBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for include_analyse_status is invalid. Received: " + tag);
                case 22:
                    if("layout/include_dashboard_activity_0".equals(tag)) {
                        // mapViews returns nine views in slots 0 to 8, and each slot is cast to
                        // the type its layout position holds. If a slot holds a different view
                        // type, the cast throws ClassCastException before any binding exists.
                        Object[] bindings = DashboardStatusBinding2.mapViews(view);
                        IconicsImageView historyButtonIcon = (IconicsImageView)bindings[7];
                        IconicsImageView editIcon = (IconicsImageView)bindings[5];
                        TextView startTimeText = (TextView)bindings[8];
                        Chronometer durationText = (Chronometer)bindings[6];
                        TextView clockTimeText = (TextView)bindings[3];
                        IconicsImageView activityIcon = (IconicsImageView)bindings[1];
                        LinearLayout activityLayout = (LinearLayout)bindings[0];
                        TextView subtitle = (TextView)bindings[4];
                        TextView title = (TextView)bindings[2];

                        // The constructor takes seven of the mapped views in its own order, not
                        // slot order. For example, editIcon comes from slot 5 and is passed
                        // second, while activityLayout comes from slot 0 and is passed seventh.
                        // Reordering these arguments silently wires the wrong views.
                        DashboardStatusBinding2 binding = new DashboardStatusBinding2(null, view, editIcon, activityIcon, startTimeText, durationText, historyButtonIcon, activityLayout, subtitle);
                        // This binding class names its mask dirtyFlags rather than mDirtyFlags;
                        // -1L again marks all 64 expression bits as pending.
                        binding.dirtyFlags = -1L;
                        // Both the history icon and the activity layout have their plain tags set
                        // to null after mapping.
                        binding.historyButtonIcon.setTag(null);
                        binding.activityLayout.setTag(null);

                        // The binding is stored on the root before invalidateAll, the same order
                        // as in case 18.
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for include_dashboard_activity is invalid. Received: " + tag);
                case 23:
                    if("layout/include_dashboard_status_0".equals(tag)) {
                        return new IncludeDashboardStatusBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for include_dashboard_status is invalid. Received: " + tag);
                case 24:
                    if("layout/include_drivers_hours_continuous_0".equals(tag)) {
                        return new TachoHoursBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for include_drivers_hours_continuous is invalid. Received: " + tag);
                case 25:
                    if("layout/include_drivers_hours_day_0".equals(tag)) {
                        return new TachoHoursBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for include_drivers_hours_day is invalid. Received: " + tag);
                case 26:
                    if("layout/include_drivers_hours_stats_0".equals(tag)) {
                        return new TachoDriverInfoBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for include_drivers_hours_stats is invalid. Received: " + tag);
                case 27:
                    if("layout/include_drivers_hours_week_0".equals(tag)) {
                        return new TachoHoursFragmentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for include_drivers_hours_week is invalid. Received: " + tag);
                case 28:
                    if("layout/include_valrotix_card_0".equals(tag)) {
                        return new TachoDownloadBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for include_valrotix_card is invalid. Received: " + tag);
                case 29:
                    if("layout/include_valrotix_mass_0".equals(tag)) {
                        return new TachoDownloadBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for include_valrotix_mass is invalid. Received: " + tag);
                case 30:
                    if("layout/list_item_bluetooth_device_0".equals(tag)) {
                        return new BluetoothDeviceItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_bluetooth_device is invalid. Received: " + tag);
                case 31:
                    if("layout/list_item_chat_date_0".equals(tag)) {
                        return new ChatDateBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_chat_date is invalid. Received: " + tag);
                case 32:
                    if("layout/list_item_chat_incoming_0".equals(tag)) {
                        return new ChatMessageBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_chat_incoming is invalid. Received: " + tag);
                case 33:
                    if("layout/list_item_chat_outgoing_0".equals(tag)) {
                        return new ListItemChatOutgoingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_chat_outgoing is invalid. Received: " + tag);
                case 34:
                    if("layout/list_item_defect_0".equals(tag)) {
                        return new DefectItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_defect is invalid. Received: " + tag);
                case 35:
                    if("layout/list_item_docs_0".equals(tag)) {
                        return new DocumentItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_docs is invalid. Received: " + tag);
                case 36:
                    if("layout/list_item_scanned_barcode_0".equals(tag)) {
                        return new ScannedBarcodeBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_scanned_barcode is invalid. Received: " + tag);
                // Unreachable for values in the table, because each number from 1 to 36 has its
                // own case. A value without a case breaks out of the switch and ends in the null
                // return.
                default:
                    break;
            }
        }
        // Reached for any layout id whose lookup gives 0 or a number with no case.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] view, int layoutResId) {
        if(view.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutResId);
        if(localizedLayoutId > 0) {
            // Only element 0 is inspected; the tags of later views in the array are not read.
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /** The root tag of each layout variant ("layout-land/fragment_dashboard_0") and its layout id. */
    public static final java.util.HashMap<String, Integer> TAG_LAYOUT_IDS = new java.util.HashMap<>();

    static {
        // Holds the same strings the switch compares, mapped back to their R.layout ids. There are
        // 38 entries for 36 layouts, because fragment_chat and fragment_dashboard each have two
        // tag strings that map to one id.
        TAG_LAYOUT_IDS.put("layout/activity_activation_v2_0", R.layout.activity_activation_v2);
        TAG_LAYOUT_IDS.put("layout/activity_login_0", R.layout.activity_login);
        TAG_LAYOUT_IDS.put("layout/activity_request_permissions_0", R.layout.activity_request_permissions);
        TAG_LAYOUT_IDS.put("layout/activity_scan_snap_detail_0", R.layout.activity_scan_snap_detail);
        TAG_LAYOUT_IDS.put("layout/activity_scangaroo_detail_0", R.layout.activity_scangaroo_detail);
        TAG_LAYOUT_IDS.put("layout/dialog_progress_0", R.layout.dialog_progress);
        TAG_LAYOUT_IDS.put("layout/dialog_progress_v2_0", R.layout.dialog_progress_v2);
        TAG_LAYOUT_IDS.put("layout-sw600dp/fragment_chat_0", R.layout.fragment_chat);
        TAG_LAYOUT_IDS.put("layout/fragment_chat_0", R.layout.fragment_chat);
        TAG_LAYOUT_IDS.put("layout-land/fragment_dashboard_0", R.layout.fragment_dashboard);
        TAG_LAYOUT_IDS.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
        TAG_LAYOUT_IDS.put("layout/fragment_documents_viewpager_0", R.layout.fragment_documents_viewpager);
        TAG_LAYOUT_IDS.put("layout/fragment_login_0", R.layout.fragment_login);
        TAG_LAYOUT_IDS.put("layout/fragment_pick_vehicle_dialog_0", R.layout.fragment_pick_vehicle_dialog);
        TAG_LAYOUT_IDS.put("layout/fragment_question_barcode_0", R.layout.fragment_question_barcode);
        TAG_LAYOUT_IDS.put("layout/fragment_question_draw_on_image_0", R.layout.fragment_question_draw_on_image);
        TAG_LAYOUT_IDS.put("layout/fragment_question_photo_0", R.layout.fragment_question_photo);
        TAG_LAYOUT_IDS.put("layout/fragment_question_scan_snap_0", R.layout.fragment_question_scan_snap);
        TAG_LAYOUT_IDS.put("layout/fragment_question_scangaroo_0", R.layout.fragment_question_scangaroo);
        TAG_LAYOUT_IDS.put("layout/grid_item_photo_0", R.layout.grid_item_photo);
        TAG_LAYOUT_IDS.put("layout/gridview_item_question_image_0", R.layout.gridview_item_question_image);
        TAG_LAYOUT_IDS.put("layout/include_analyse_dap_0", R.layout.include_analyse_dap);
        TAG_LAYOUT_IDS.put("layout/include_analyse_status_0", R.layout.include_analyse_status);
        TAG_LAYOUT_IDS.put("layout/include_dashboard_activity_0", R.layout.include_dashboard_activity);
        TAG_LAYOUT_IDS.put("layout/include_dashboard_status_0", R.layout.include_dashboard_status);
        TAG_LAYOUT_IDS.put("layout/include_drivers_hours_continuous_0", R.layout.include_drivers_hours_continuous);
        TAG_LAYOUT_IDS.put("layout/include_drivers_hours_day_0", R.layout.include_drivers_hours_day);
        TAG_LAYOUT_IDS.put("layout/include_drivers_hours_stats_0", R.layout.include_drivers_hours_stats);
        TAG_LAYOUT_IDS.put("layout/include_drivers_hours_week_0", R.layout.include_drivers_hours_week);
        TAG_LAYOUT_IDS.put("layout/include_valrotix_card_0", R.layout.include_valrotix_card);
        TAG_LAYOUT_IDS.put("layout/include_valrotix_mass_0", R.layout.include_valrotix_mass);
        TAG_LAYOUT_IDS.put("layout/list_item_bluetooth_device_0", R.layout.list_item_bluetooth_device);
        TAG_LAYOUT_IDS.put("layout/list_item_chat_date_0", R.layout.list_item_chat_date);
        TAG_LAYOUT_IDS.put("layout/list_item_chat_incoming_0", R.layout.list_item_chat_incoming);
        TAG_LAYOUT_IDS.put("layout/list_item_chat_outgoing_0", R.layout.list_item_chat_outgoing);
        TAG_LAYOUT_IDS.put("layout/list_item_defect_0", R.layout.list_item_defect);
        TAG_LAYOUT_IDS.put("layout/list_item_docs_0", R.layout.list_item_docs);
        TAG_LAYOUT_IDS.put("layout/list_item_scanned_barcode_0", R.layout.list_item_scanned_barcode);
    }

    /** The layout id for a root tag; 0 for a tag of no layout of this module. */
    @Override
    public int getLayoutId(String tag) {
        // A null tag skips the map lookup and is handled like an unknown tag. For example,
        // "layout-land/fragment_dashboard_0" finds R.layout.fragment_dashboard, while
        // "layout/unknown_0" finds nothing.
        Integer layoutId = tag == null ? null : TAG_LAYOUT_IDS.get(tag);
        // Checking for null before unboxing avoids a NullPointerException. Any tag not in the map
        // comes back as 0, the same "not ours" value that INTERNAL_LAYOUT_ID_LOOKUP uses.
        return layoutId == null ? 0 : layoutId;
    }

    /** The layouts bind no variables by id, so no BR id has a name here. */
    @Override
    public String convertBrIdToString(int brId) {
        // Every argument, including 0 and negative values, gets the same null, and no table is
        // read.
        return null;
    }
}
