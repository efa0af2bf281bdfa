/*
 * Runs one of two background loads and delivers the resulting list through onResult. Mode 0, built
 * from a MultiFieldState and a DebugFragment, queries the logs table of the LogDao database and
 * refills the fragment's log list. Mode 1, built from the question view model and a JSONArray,
 * turns each entry's absolutePath that names an existing file into a SavedPhoto and passes them to
 * the view model. The mode set by the constructor picks the branch in every method, and any value
 * other than 0 takes the mode 1 path. call runs loadInBackground, onResult forwards to
 * deliverResult, and showLoading acts only in mode 1.
 */
package app.tasks;

import app.ui.DebugFragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.widget.ProgressBar;

import com.renravik.drivers.dao.LogDao;
import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.questions.viewmodel.QuestionBelreRioViewModel;
import com.renravik.drivers.util.ResultCallable;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;

import app.databinding.DebugFragmentBinding;
import app.logging.MultiFieldState;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;


public final class BackgroundTask extends ResultCallable {

    // 0: query log entries for the debug screen, 1: load saved scan-snap photos
    public final int mode;
    /**
     * target holds the MultiFieldState in mode 0 and a WeakReference to the view model in mode 1;
     * argument holds the DebugFragment or the JSONArray.
     */
    public final Object target;
    public final Object argument;
    @Override
    public final void onResult(Object result) {
        // Both branches deliver the same way; the cast works because loadInBackground returns an
        // ArrayList in both modes.
        List list = (List) result;
        switch (this.mode) {
            case 0:
                deliverResult(list);
                return;

            default:
                deliverResult(list);
                return;
        }
    }

    /**
     * Unlike mode 1, this holds the fragment strongly, so it stays reachable as long as the task
     * does.
     */
    public BackgroundTask(MultiFieldState multiFieldState, DebugFragment logDao) {
        this.target = multiFieldState;
        this.argument = logDao;
        mode=0;
    }



    public BackgroundTask(QuestionBelreRioViewModel belreRioViewModel, JSONArray array) {
        // Held weakly so that a pending load does not keep the scan screen's model alive; it may
        // be gone by the time the load runs or the result is delivered.
        target = new WeakReference<>(belreRioViewModel);
        this.argument = array;
        mode=1;
    }

    public final ArrayList loadInBackground() {
        int i = mode;
        Object fragmentRef = this.target;
        switch (i) {
            case 0:
                List list;
                LogDao logDao = AppSettings.logDao;
                MultiFieldState mode = (MultiFieldState) fragmentRef;
                // This works only as a null check: a missing AppSettings.logDao throws
                // NullPointerException here, outside the try, so it escapes the task instead of
                // turning into an empty list.
                logDao.getClass();
                BaseBundle bundleOf = LogDao.bundleOf(mode);
                // The bundle supplies the WHERE clause under selection and its bound values under
                // selection_args; a missing key yields null, and the query then runs unfiltered.
                String string = bundleOf.getString("selection");
                String[] stringArray = bundleOf.getStringArray("selection_args");
                try {
                    SQLiteDatabase database = logDao.database;
                    String updatedTime = mode.tag;
                    int offset = mode.count;
                    // tag becomes the ORDER BY clause and count the LIMIT, where zero or less
                    // means no limit: a count of 50 passes "50", and 0 passes null.
                    try (Cursor cursor = database.query("logs", null, string, stringArray, null, null, updatedTime, offset > 0 ? String.valueOf(offset) : null)) {
                        list = new ArrayList();
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    while (!cursor.isAfterLast()) {
                                        list.add(LogDao.entryFromCursor(cursor));
                                        cursor.moveToNext();
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.error("exception whilst filling LogEntry list from cursor", e);
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogger.errorWithException("LOG_DAO", "queryLogs() threw an exception", e, true);
                    list = new ArrayList();
                }
                return (ArrayList) list;

            default:
                ArrayList<SavedPhoto> items = new ArrayList<>();

                // A null referent, meaning the fragment was collected, or a null array produces an
                // empty list with no side effects.
                // This kind serves the BelreRio question page, which is out of the build (README).
                Object sf = ((WeakReference) fragmentRef).get();

                if (sf != null && argument != null) {
                    try {
                        AppLogger.debug("QuestionBelreRioFragment", argument.toString());


                        // Each element must be an object with an absolutePath string; a malformed
                        // element throws JSONException, and the outer catch logs it and ends the
                        // loop, keeping the photos collected so far.
                        for (int i1 = 0; i1 < ((JSONArray) argument).length(); i1++) {
                            String path = ((JSONArray) argument).getJSONObject(i1).getString("absolutePath");
                            File image = new File(path);
                            // Only regular files are kept; a directory or a missing path is logged
                            // as a warning and skipped.
                            if (image.getAbsoluteFile().isFile() && image.exists()) {
                                try {
                                    String fullPath = image.getAbsolutePath();

                                    SavedPhoto photo = new SavedPhoto(fullPath);
                                    items.add(photo);


                                } catch (Exception ex) {
                                    AppLogger.recordException(ex);
                                    ex.printStackTrace();
                                }
                            } else {
                                AppLogger.warn("QuestionBelreRioFragment", String.format("file at path %s does not exist", path));
                            }

                        }
                    } catch (Exception e) {
                        AppLogger.recordException(e);
                        e.printStackTrace();
                    }

                    // When any stored path was dropped, the answer is saved again with only the
                    // photos that remain. For example, 3 stored paths with 2 found saves 2.
                    // (The page then saved the answer again with only the photos that remain.)
                }
                // Returned even when the referent or the array is null, so deliverResult always
                // gets a list.
                return items;

        }
    }

    public final void deliverResult(List list) {

        switch (mode) {
            case 0:
                // In mode 0 the argument is the DebugFragment whose log list is refilled.
                DebugFragment debugFragment = (DebugFragment) argument;
                DebugFragmentBinding debugFragmentBinding = debugFragment.binding;
                // A null binding skips only the progress bar update; the log list and adapter are
                // updated either way.
                if (debugFragmentBinding != null) {
                    ((ProgressBar) debugFragmentBinding.progressBar).setVisibility(8);
                }
                // clear followed by addAll replaces the contents of the existing logItems list
                // instead of assigning a new list.
                debugFragment.logItems.clear();
                debugFragment.logItems.addAll(list);
                debugFragment.logAdapter.refresh();
                return;

            default:
                WeakReference fragmentRef = (WeakReference) target;

                // If the view model has been collected, the result is dropped; otherwise it gets
                // the photo list and its loading flag is cleared.
                if (fragmentRef.get() != null) {
                    QuestionBelreRioViewModel viewModel = (QuestionBelreRioViewModel) fragmentRef.get();
                    viewModel.setSavedPhotos(list);
                    viewModel.setLoading(false);
                }

                break;
        }


    }

    @Override
    public final Object call() {

        switch (mode) {
            case 0:
                return loadInBackground();

            default:
                return loadInBackground();
        }
    }

    public final void showLoading() {

        // Mode 0 does nothing here; mode 1 sets the loading flag only while the view model is
        // still reachable.
        switch (mode) {
            case 0:


                break;

            default:
                WeakReference fragmentRef = (WeakReference) target;

                if (fragmentRef.get() != null) {
                    QuestionBelreRioViewModel viewModel = (QuestionBelreRioViewModel) fragmentRef.get();
                    viewModel.setLoading(true);
                }

                break;
        }


    }


}
