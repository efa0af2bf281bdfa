package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralbevan.FleetControlRalbeVanRepository;
import app.databinding.ViewBindingWrapper;
import app.dialogs.DefectsModuleInfoDialog;
import app.overlay.DefectAdapter;
import app.wire.TaggedAdapter;

import base.Pair2;

import closeables.CloseUtils;

import com.renravik.drivers.dao.DefectDao;
import com.renravik.drivers.model.Defect;
import com.renravik.drivers.model.DefectCategory;
import com.renravik.drivers.util.AppSettings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import content.ViewFinder;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.filogic.drivers.R;

import recycler.GestureListener;
import recycler.ItemAnimation;
import recycler.ItemHolder;
import recycler.ItemListAdapter;
import recycler.TouchCallback;
import recycler.TouchHelper;
import recycler.TouchListener;

import support.StringUtils;

/**
 * Lists stored defects, adds new ones and edits existing ones through a result screen, and offers
 * a send button.
 */
public final class DefectsFragment extends Fragment {
    public static final int NO_RESULT;
    public ViewBindingWrapper binding;
    public DefectAdapter defectAdapter;
    public FleetControlRalbeVanRepository helper;
    public final ArrayMap categoriesById = new ArrayMap<>();
    public final ArrayList defects = new ArrayList<>();

    static {
        NO_RESULT = 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int RESULT_OK, Intent data) {
        super.onActivityResult(requestCode, RESULT_OK, data);
        // -1 is Activity.RESULT_OK; any other result code leaves the stored data unchanged.
        if (RESULT_OK == -1) {
            StringUtils.checkNotNull(data);
            String stringExtra = data.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
            String stringExtra2 = data.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
            // The result screen stored its answers under this foreign id and flag; they are
            // removed once they have been copied into the defect table.
            Map answers = AppSettings.answerDao.getAnswers(stringExtra, stringExtra2, false);
            // 5301 means a new defect; 5302 means an existing defect, identified by its "id"
            // answer, was edited.
            if (requestCode == 5301) {
                Defect defect = Defect.Companion.fromResult(answers);
                DefectDao defectDao = AppSettings.defectDao;
                defectDao.getClass();
                StringUtils.checkParameterNotNull(defect, "defect");
                Pair2[] pairs = new Pair2[3];
                pairs[0] = new Pair2("category", defect.getCategory());
                pairs[1] = new Pair2("added_at", DefectDao.dateFormatter.format(defect.getAddedAt()));
                pairs[2] = new Pair2("data", defect.getData().toString());
                defectDao.getDatabase().insert("defect", null, ViewFinder.toContentValues(pairs));
                AppSettings.answerDao.deleteAnswers(stringExtra, stringExtra2);
                refreshDefects();
            } else if (requestCode == 5302) {
                String[] strArr = new String[1];
                Object obj = answers.get("id");
                StringUtils.checkNotNull(obj);
                strArr[0] = (String) obj;
                DefectDao defectDao = AppSettings.defectDao;
                defectDao.getClass();
                // The "1" limit reads at most one row; an id with no row makes fromCursor null and
                // the check below throws.
                Cursor query = defectDao.getDatabase().query("defect", null, "id=?", strArr, null, null, null, "1");
                Defect fromCursor = null;
                if (query != null) {
                    try {
                        if (query.moveToNext()) {
                            fromCursor = Defect.Companion.fromCursor(query);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseUtils.closeFinally(query, th);
                        }
                    }
                    CloseUtils.closeFinally(query, null);
                }
                StringUtils.checkNotNull(fromCursor);
                // A new array is made for the update's where-argument so the query array is not
                // reused.
                strArr = new String[1];
                Defect updateWithResult = fromCursor.updateWithResult(answers);
                DefectDao updateDao = AppSettings.defectDao;
                updateDao.getClass();
                StringUtils.checkParameterNotNull(updateWithResult, "defect");
                Pair2[] pairArr = new Pair2[3];
                pairArr[0] = new Pair2("category", updateWithResult.getCategory());
                pairArr[1] = new Pair2("added_at", DefectDao.dateFormatter.format(updateWithResult.getAddedAt()));
                pairArr[2] = new Pair2("data", updateWithResult.getData().toString());
                ContentValues values = ViewFinder.toContentValues(pairArr);
                SQLiteDatabase database = updateDao.getDatabase();
                // The row is matched by the id stored on the defect, not by the raw "id" answer
                // string.
                strArr[0] = String.valueOf(updateWithResult.getId());
                database.update("defect", values, "id=?", strArr);
                AppSettings.answerDao.deleteAnswers(stringExtra, stringExtra2);
                refreshDefects();
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        StringUtils.checkParameterNotNull(menu, "menu");
        StringUtils.checkParameterNotNull(menuInflater, "inflater");
        menuInflater.inflate(R.menu.fragment_defect, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        StringUtils.checkParameterNotNull(layoutInflater, "inflater");
        // Each required child is looked up in turn; i keeps the id of the last one tried so the
        // exception can name the view that was missing.
        View view2 = layoutInflater.inflate(R.layout.fragment_defects, viewGroup, false);
        int i = R.id.addButton;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewFinder.findChildView(view2, i);
        if (floatingActionButton != null) {
            i = R.id.defects;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(view2, i);
            if (recyclerView != null) {
                i = R.id.sendButton;
                FloatingActionButton floatingActionButton2 = (FloatingActionButton) ViewFinder.findChildView(view2, i);
                if (floatingActionButton2 != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view2;
                    // Categories are indexed by id so the adapter can resolve a defect's category
                    // label.
                    binding = new ViewBindingWrapper(constraintLayout, floatingActionButton, recyclerView, floatingActionButton2, 2);

                    for (DefectCategory fromDatabase : AppSettings.configuration.getDefectCategories()) {
                        categoriesById.put(fromDatabase.getId(), fromDatabase);
                    }
                    helper = FleetControlRalbeVanRepository.Companion.getInstance(requireContext());
                    ArrayMap arrayMap = categoriesById;
                    FlowMapper flowMapper = new FlowMapper(this);
                    defectAdapter = new DefectAdapter(arrayMap, flowMapper);

                    requireActivity();
                    ((RecyclerView) binding.thirdView).setLayoutManager(new LinearLayoutManager(1));

                    ((RecyclerView) binding.thirdView).setAdapter(defectAdapter);
                    ((FloatingActionButton) binding.secondView).setOnClickListener(new ClickHandler(this, 0));
                    ((FloatingActionButton) binding.fourthView).setOnClickListener(new ClickHandler(this, 1));

                    QuestionBelreRioBindingBase questionBelreRioBindingBase = new QuestionBelreRioBindingBase(this);
                    // The attach sequence below follows RecyclerView's
                    // ItemTouchHelper.attachToRecyclerView: detach from any old list, then
                    // register the decoration, touch listener and child-attach listener on the new
                    // one.
                    TouchHelper touchHelper = new TouchHelper(questionBelreRioBindingBase);

                    // Attach the touch helper to the defects list, detaching it from any previous list first
                    RecyclerView recyclerView1 = (RecyclerView) binding.thirdView;
                    RecyclerView recyclerView3 = touchHelper.recyclerView;
                    // Attaching to the same list twice is a no-op, so listeners are never
                    // registered twice.
                    if (recyclerView3 != recyclerView1) {
                        TouchListener touchListener = touchHelper.itemTouchListener;
                        if (recyclerView3 != null) {
                            recyclerView3.removeItemDecoration(touchHelper);
                            RecyclerView recyclerView4 = touchHelper.recyclerView;
                            recyclerView4.mOnItemTouchListeners.remove(touchListener);
                            if (recyclerView4.mInterceptingOnItemTouchListener == touchListener) {
                                recyclerView4.mInterceptingOnItemTouchListener = null;
                            }
                            ArrayList arrayList = touchHelper.recyclerView.mOnChildAttachStateListeners;
                            if (arrayList != null) {
                                arrayList.remove(touchHelper);
                            }
                            ArrayList arrayList2 = touchHelper.animations;

                            // This loop counts down but always reads index 0; each running
                            // animation's view is reset, and the list is cleared afterwards.
                            for (int i3 = arrayList2.size() - 1; i3 >= 0; i3--) {
                                ItemHolder itemHolder = ((ItemAnimation) arrayList2.get(0)).holder;
                                touchHelper.callback.getClass();
                                TouchCallback.resetView(itemHolder);
                            }
                            arrayList2.clear();
                            touchHelper.childView = null;
                            // -1 means no item is currently being dragged or swiped.
                            touchHelper.childPosition = -1;
                            VelocityTracker velocityTracker = touchHelper.velocityTracker;
                            if (velocityTracker != null) {
                                velocityTracker.recycle();
                                touchHelper.velocityTracker = null;
                            }
                            GestureListener gestureListener = touchHelper.gestureListener;
                            if (gestureListener != null) {
                                gestureListener.enabled = false;
                                touchHelper.gestureListener = null;
                            }
                            if (touchHelper.detector != null) {
                                touchHelper.detector = null;
                            }
                        }

                        touchHelper.recyclerView = recyclerView1;
                        if (recyclerView1 != null) {
                            Resources resources = recyclerView1.getResources();
                            // Swipe velocity thresholds come from dimension resources, so they
                            // scale with screen density.
                            touchHelper.swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                            touchHelper.maxSwipeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                            touchHelper.touchSlop = ViewConfiguration.get(touchHelper.recyclerView.getContext()).getScaledTouchSlop();
                            touchHelper.recyclerView.addItemDecoration(touchHelper);
                            touchHelper.recyclerView.mOnItemTouchListeners.add(touchListener);
                            RecyclerView recyclerView5 = touchHelper.recyclerView;
                            if (recyclerView5.mOnChildAttachStateListeners == null) {
                                recyclerView5.mOnChildAttachStateListeners = new ArrayList();
                            }
                            recyclerView5.mOnChildAttachStateListeners.add(touchHelper);
                            touchHelper.gestureListener = new GestureListener(touchHelper);
                            Context context = touchHelper.recyclerView.getContext();
                            GestureListener gestureListener2 = touchHelper.gestureListener;
                            touchHelper.detector = new TaggedAdapter(context, gestureListener2, 0);
                        }
                    }

                    // The adapter has to exist before the first refresh, because refreshDefects
                    // throws when it is still null.
                    refreshDefects();
                    setHasOptionsMenu(true);
                    ConstraintLayout root = (ConstraintLayout) binding.rootView;
                    StringUtils.checkValueNotNull(root, "getRoot(...)");
                    return root;
                }
            }
        }
        // Thrown when any of the three required views is absent from the inflated layout.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view2.getResources().getResourceName(i))
        );
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        StringUtils.checkParameterNotNull(menuItem, "item");
        if (menuItem.getItemId() != R.id.infoButton) {
            return false;
        }
        new DefectsModuleInfoDialog().show(requireActivity().fragmentController.getFragmentManager(), "DefectsModuleInfoDialog");
        return true;
    }

    /**
     * Reloads every defect from the database into the list, and hides the send button when there
     * is nothing to send.
     */
    public final void refreshDefects() {
        List c = AppSettings.defectDao.getDefects();
        ArrayList response = this.defects;
        response.clear();
        // Clear and refill in place, so the same list instance is handed to the adapter each time.
        response.addAll(c);
        ItemListAdapter listAdapter = defectAdapter;
        if (listAdapter == null) {
            StringUtils.throwUninitialized("defectAdapter");
            throw null;
        }
        listAdapter.submitItems(response);
        DefectAdapter defectAdapter = this.defectAdapter;
        if (defectAdapter != null) {
            defectAdapter.notifyChanged();
            ((FloatingActionButton) binding.fourthView).setVisibility((response.isEmpty()) ? View.GONE : View.VISIBLE);
        } else {
            StringUtils.throwUninitialized("defectAdapter");
            throw null;
        }
    }

    /**
     * Opens the questionnaire of a tapped defect, prefilled with its stored results; the result
     * comes back with request code 5302. Each defect gets its own answer namespace, e.g. id 42
     * gives the entity "defect-42".
     */
    public void openDefect(Defect defect) {
        String entityName = String.format(java.util.Locale.getDefault(), "defect-%d", defect.getId());
        com.renravik.drivers.model.Entity defectEntity = com.renravik.drivers.model.Entity.createEntity(0L, entityName, "questionnaire");
        Map<String, String> map = defect.createResultMap();
        String foreignId = defectEntity.getForeignId();
        String flag = defectEntity.getFlag();
        // Entries with the same key overwrite earlier values.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            AppSettings.PreferenceStore.putAnswer(foreignId, flag, entry.getKey(), entry.getValue());
        }
        startActivityForResult(app.bootstrap.AppComponents.buildDefectQuestionnaire(requireContext(), defectEntity).toIntent(requireContext()), 5302);
    }
}
