/*
 * Dialog fragment that shows app-update progress. It inflates the progress layout, binds a
 * fragment-scoped view model to it and ties the binding to this fragment's lifecycle. When
 * arguments are present, it starts an AppUpdateTask for the version URL on a background executor.
 * The task gets this fragment as its UpdateProgressListener, and a main-looper Handler is passed
 * to TaskRunnable with it.
 */
package app.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.UpdateAppDialogBinding;
import app.databinding.UpdateAppDialogProgressBinding;

import com.renravik.drivers.net.viewmodel.UpdateAppDialogViewModel;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.TaskRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.filogic.drivers.R;

/**
 * A {@link UpdateProgressListener} that is responsible to show the current download progress of the App Update.
 */
public class UpdateAppDialogFragment extends DialogFragment implements UpdateProgressListener {
   /**
    * ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
    * returned across configuration changes.
    */
   public UpdateAppDialogViewModel viewModel;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      int createViewResult = UpdateAppDialogBinding.INITIAL_VALUE;
      // Attach progress XML.
      ViewDataBinding progressBindingBase = (UpdateAppDialogBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_progress, container, false);
      // Obtain viewModel and assign it to xml variable.
      viewModel = (UpdateAppDialogViewModel) new ViewModelProvider(this).get(UpdateAppDialogViewModel.class);
      UpdateAppDialogProgressBinding progressBinding = (UpdateAppDialogProgressBinding) progressBindingBase;
      progressBinding.viewModel = viewModel;
      synchronized (progressBinding) {
         progressBinding.dirtyFlags |= 4L;
      }
      progressBinding.notifyPropertyChanged(16);
      // invalidateAll marks every binding expression for re-evaluation, so the views pick up the
      // view model on the next rebind.
      progressBinding.invalidateAll();
      // Bind the binding to this fragment's lifecycle.
      progressBindingBase.setLifecycleOwner(this);

      // If arguments are present, start the update task for the version URL.
      if (getArguments() != null) {
         // getString returns null when the key is absent, and that null is passed to the task as
         // is.
         String urlString = getArguments().getString("nl.filogic.drivers.EXTRA_VERSION_URL");
         Handler uiHandler = new Handler(Looper.getMainLooper());
         // Each call to onCreateView creates its own pool and starts its own task, so recreating
         // the view starts another download.
         Executor service = Executors.newCachedThreadPool();
         AppUpdateTask task = new AppUpdateTask(requireContext().getApplicationContext(), urlString, this);

         try {
            service.execute(new TaskRunnable(uiHandler, task));
         } catch (Exception exception) {
            AppLog.error(
                  "TASK_RUNNER", "an exception occurred whilst running executeAsync()", exception, true);
         }
      }

      // Return view.
      View dialogView = progressBindingBase.getRoot();
      return dialogView;
   }
}
