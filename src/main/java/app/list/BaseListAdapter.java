/*
 * Holds a list adapter's items and appends batches to them. addAll drops null entries, sorts the
 * batch with the configured sorter or ParcelReader.DEFAULT when sorting is on, appends it to the
 * store's list, reports the inserted range to the store's notifier, then records a sample item per
 * view type. The constructor starts with an empty list and anchor -1, and creates a ListFilter
 * that points back to this adapter. When the adapter's own notifier is set, reported positions are
 * shifted by the offset it returns for the anchor.
 */
package app.list;

import android.util.SparseArray;

import cache.TypeInstanceCache;
import listing.ClientCallback;
import listing.CrashReporter;
import listing.CursorRowMapper;
import listing.ParcelReader;
import listing.Query;
import listing.RequestOptions;
import sorting.ViewTypes;
import store.ItemStore;
import store.ListStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListAdapter implements ClientCallback, RequestOptions {
   public final CursorRowMapper nullFilter;
   public final ListFilter filter;
   public final boolean sortEnabled;
   public final ItemStore items;
   public ParcelReader sorter;
   public CrashReporter notifier;
   public int anchor;

   public BaseListAdapter() {
      ArrayList list = new ArrayList();
      ListStore store = new ListStore();
      store.items = list;
      this.anchor = -1;
      this.sortEnabled = true;
      this.nullFilter = CursorRowMapper.NULL_FILTER;
      ListFilter listFilter = new ListFilter();
      listFilter.adapter = this;
      this.filter = listFilter;
      this.items = store;
   }

   /**
    * Example: adding {a, null, b} to a store holding 3 items, with the adapter notifier giving
    * offset 2 for the anchor, appends a and b and reports notifyItemRangeInserted(5, 2).
    */
   public final BaseListAdapter addAll(Object[] newItems) {
      ArrayList list = this.filterNonNull(Arrays.asList(newItems));
      if (this.sortEnabled) {
         ParcelReader currentSorter = this.sorter;
         ((ViewTypes)(currentSorter == null ? ParcelReader.DEFAULT : currentSorter)).sort(list);
      }

      if (this.notifier == null) {
         ListStore store = (ListStore)this.items;
         // The size is read before appending, so it is the position of the first new item.
         int size = store.items.size();
         store.items.addAll(list);
         CrashReporter storeNotifier = store.notifier;
         if (storeNotifier != null) {
            storeNotifier.notifyItemRangeInserted(size, list.size());
         }
      } else {
         int offset = this.notifier.offsetOf(this.anchor);
         ListStore store = (ListStore)this.items;
         int size = store.items.size();
         store.items.addAll(list);
         CrashReporter storeNotifier = store.notifier;
         if (storeNotifier != null) {
            storeNotifier.notifyItemRangeInserted(offset + size, list.size());
         }
      }

      this.registerTypes(list);
      return this;
   }

   /**
    * Every element must be a Query or null, because each one is cast before the null check. The
    * result keeps the input order.
    */
   public final ArrayList filterNonNull(List source) {
      ArrayList result = new ArrayList(source.size());
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         Query item = (Query)iterator.next();
         if (item != null) {
            result.add(item);
         }
      }

      return result;
   }

   /**
    * Does nothing when the list or the adapter notifier is null. The notifier's type cache is
    * created on first use.
    */
   public final void registerTypes(List list) {
      if (list != null && this.notifier != null) {
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            Query item = (Query)iterator.next();
            CrashReporter current = this.notifier;
            if (current.typeInstanceCache == null) {
               current.typeInstanceCache = new TypeInstanceCache(12);
            }

            // Keeps the first item seen for each view type.
            SparseArray instances = (SparseArray)current.typeInstanceCache.instances;
            if (instances.indexOfKey(item.getType()) < 0) {
               instances.put(item.getType(), item);
            }
         }
      }

   }
}
