/*
 * Filters the adapter's items in two phases. performFiltering saves a copy of the store's items on
 * the first non-empty constraint and returns the current items. A later empty constraint returns
 * the saved copy and clears it, so the full list comes back. publishResults sorts the result as
 * addAll does, tells each frame, registers view types, and replaces the store's items. It then
 * reports the new and old counts with the anchor offset. Both phases read the adapter's notifier
 * frames, so that notifier must be set.
 */
package app.list;

import android.widget.Filter;

import listing.BaseActivity;
import listing.CrashReporter;
import listing.ParcelableFrame;
import listing.ParcelReader;
import sorting.ViewTypes;
import store.ListStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListFilter extends Filter {
   public CharSequence lastConstraint;
   public BaseListAdapter adapter;
   public ArrayList originalValues;

   @Override
   public final FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      // An empty constraint with nothing saved skips all work, leaving values null, so
      // publishResults does nothing.
      if (this.originalValues != null || constraint != null && constraint.length() != 0) {
         BaseListAdapter listAdapter = this.adapter;
         Iterator frames = listAdapter.notifier.frames.values().iterator();

         while(frames.hasNext()) {
            ((ParcelableFrame)frames.next()).onFiltering();
         }

         this.lastConstraint = constraint;
         if (this.originalValues == null) {
            this.originalValues = new ArrayList(((ListStore)listAdapter.items).items);
         }

         if (constraint != null && constraint.length() != 0) {
            // No item predicate is applied: the current items are the result.
            List current = ((ListStore)listAdapter.items).items;
            results.values = current;
            results.count = current.size();
         } else {
            results.values = this.originalValues;
            results.count = this.originalValues.size();
            this.originalValues = null;
         }
      }

      return results;
   }

   @Override
   public final void publishResults(CharSequence constraint, FilterResults results) {
      // Results with null values, from the skipped case above, change nothing.
      if (results.values != null) {
         List values = (List)results.values;
         BaseListAdapter listAdapter = this.adapter;
         if (listAdapter.sortEnabled) {
            ParcelReader sorter = listAdapter.sorter;
            ((ViewTypes)(sorter == null ? ParcelReader.DEFAULT : sorter)).sort(values);
         }

         Iterator frames = listAdapter.notifier.frames.values().iterator();

         while(frames.hasNext()) {
            ((ParcelableFrame)frames.next()).onResultsPublished();
         }

         listAdapter.registerTypes(values);
         int offset = listAdapter.notifier.offsetOf(listAdapter.anchor);
         ListStore store = (ListStore)listAdapter.items;
         int newCount = values.size();
         // The old count is read before the list is replaced. Example: 4 results into a store of 7
         // report notifyItemsChanged(notifier, 4, 7, offset).
         int previousCount = store.items.size();
         List current = store.items;
         // For a non-empty constraint the results are the store's own list, so clearing it first
         // would also empty the values. The copy is skipped.
         if (values != current) {
            if (!current.isEmpty()) {
               store.items.clear();
            }

            store.items.addAll(values);
         }

         CrashReporter storeNotifier = store.notifier;
         if (storeNotifier != null) {
            BaseActivity.DEFAULT.notifyItemsChanged(storeNotifier, newCount, previousCount, offset);
         }
      }

   }
}
