/*
 * Comparator whose ordering is chosen by cases, each branch casting both arguments to the type it
 * expects: views by depth or pager layout (0, 4), int pairs (1), prefetch tasks (2), page
 * positions (3), periods by start (5, 6), read receipts and entities by id, contacts and folders
 * by name, vehicle messages by a nested field, answers by label, list entries by sortKey, media
 * sizes, ranked items, Android messages by time, and natural order for any other value. The
 * no-argument constructor picks 8, which orders contacts by name.
 */
package app.view.compare;

import android.os.Message;
import android.view.View;

import app.vehicle.VehicleMessage;

import camera.CameraLogger;

import com.renravik.drivers.soldara.model.Period;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Contact;
import com.renravik.drivers.model.DocumentFolder;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.ReadReceipt;

import java.util.Comparator;
import java.util.WeakHashMap;

import listing.ListEntry;

import media.MediaSize;

import pager.PageInfo;
import pager.PageLayoutParams;

import ranking.RankedItem;

import recycler.OrderedPair;
import recycler.PrefetchTask;

import support.Helpers;

import viewcompat.ViewDepth;
import viewcompat.ViewState;

public final class SwitchComparator implements Comparator {

    /**
     * Selects the branch in both compare and compareView; 0 to 16 have dedicated branches, and
     * anything else compares as Comparable.
     */
    public int cases;

    public SwitchComparator(int cases) {
        this.cases = cases;
    }

    public SwitchComparator() {
        this(8);
    }

    @Override
    public final int compare(Object left, Object right) {
        int tie = 0;
        switch (cases) {
            case 0:
                // Cases 0 and 4 both go to compareView, which reads cases again: 0 orders by Z
                // depth and 4 by pager layout params.
                return compareView((View) left, (View) right);
            case 1:
                OrderedPair pair = (OrderedPair) left;
                OrderedPair otherPair = (OrderedPair) right;
                // Ordered by first, then by second; e.g. (2, 5) against (2, 7) gives 0 for first
                // and returns -2.
                int firstDelta = pair.first - otherPair.first;
                if (firstDelta != 0) {
                    return firstDelta;
                }
                return pair.second - otherPair.second;
            case 2:
                PrefetchTask task = (PrefetchTask) left;
                PrefetchTask otherTask = (PrefetchTask) right;
                // Tasks with a null recyclerView sort after those with one; among the rest, urgent
                // tasks come first, then higher velocity, then smaller distance. E.g. equal
                // urgency with velocities 3 (left) and 7 gives 7 - 3 = 4, so the left task goes
                // later.
                if ((task.recyclerView == null) != (otherTask.recyclerView == null)) {
                    return task.recyclerView == null ? 1 : -1;
                }
                if (task.urgent == otherTask.urgent) {
                    int velocityDelta = otherTask.velocity - task.velocity;
                    if (velocityDelta != 0) {
                        return velocityDelta;
                    }
                    int distanceDelta = task.distance - otherTask.distance;
                    return distanceDelta != 0 ? distanceDelta : tie;
                }
                return task.urgent ? -1 : 1;
            case 3:
                PageInfo page = (PageInfo) left;
                PageInfo otherPage = (PageInfo) right;
                // Ascending by position.
                return page.position - otherPage.position;
            case 4:
                return compareView((View) left, (View) right);
            case 5:
                Period period = (Period) left;
                Period period2 = (Period) right;
                // Cases 5 and 6 are identical: ascending by getStart through
                // Helpers.compareValues.
                return Helpers.compareValues(period.getStart(), period2.getStart());
            case 6:
                Period period4 = (Period) left;
                Period period5 = (Period) right;
                return Helpers.compareValues(period4.getStart(), period5.getStart());
            case 7:
                ReadReceipt readReceipt = (ReadReceipt) left;
                ReadReceipt readReceipt2 = (ReadReceipt) right;
                return Helpers.compareValues(readReceipt.getId(), readReceipt2.getId());
            case 8:
                Contact contact = (Contact) left;
                Contact contact2 = (Contact) right;
                // String.compareTo orders by UTF-16 code units, so it is case-sensitive: "Zed"
                // sorts before "adam".
                return contact.getName().compareTo(contact2.getName());
            case 9:
                DocumentFolder documentFolder = (DocumentFolder) left;
                return Helpers.compareValues(documentFolder.getFolderName(), ((DocumentFolder) right).getFolderName());
            case 10:
                // Compares the value reached through the same chain of nested getters on both
                // messages.
                return Helpers.compareValues(((VehicleMessage) left).getContent().getSection().getItem().getItem().getSection().getItem(), ((VehicleMessage) right).getContent().getSection().getItem().getItem().getSection().getItem());
            case 11:
                Answer answer = (Answer) left;
                String label = answer.getLabel();
                // These checks leave each label unchanged, so null labels reach
                // Helpers.compareValues as null.
                if (label == null) {
                    label = null;
                }
                String label2 = ((Answer) right).getLabel();
                return Helpers.compareValues(label, label2 != null ? label2 : null);
            case 12:
                ListEntry entry = (ListEntry) left;
                ListEntry entry2 = (ListEntry) right;
                return Helpers.compareValues(entry.sortKey, entry2.sortKey);
            case 13:
                return Helpers.compareValues(((Entity) left).getId(), ((Entity) right).getId());
            case 14:
                MediaSize size = (MediaSize) left;
                MediaSize otherSize = (MediaSize) right;
                // Both sizes pass through CameraLogger.check before their fields are read.
                CameraLogger.check(size);
                CameraLogger.check(otherSize);
                // Width decides first, then height, both ascending and compared with less-than
                // rather than subtraction; e.g. 640x480 against 640x720 ties on width and returns
                // -1.
                int width = size.width;
                int otherWidth = otherSize.width;
                if (width != otherWidth) {
                    return width < otherWidth ? -1 : 1;
                }
                int height = size.height;
                int otherHeight = otherSize.height;
                if (height == otherHeight) {
                    return 0;
                }
                return height < otherHeight ? -1 : 1;
            case 15:
                return ((RankedItem) left).compareWith((RankedItem) right);
            case 16:
                Message message = (Message) left;
                Message message2 = (Message) right;
                // Ascending by Message.getWhen, the uptime at which each message is due.
                return Helpers.compareValues(message.getWhen(), message2.getWhen());
            default:
                // Any cases value outside 0 to 16 uses natural order, so both arguments must be
                // mutually Comparable.
                Comparable comparable = (Comparable) left;
                Comparable comparable2 = (Comparable) right;
                return comparable.compareTo(comparable2);
        }
    }

    public final int compareView(View left, View right) {
        // The initial -1 is replaced in every path before it is returned.
        int res = -1;
        switch (cases) {
            // Orders by Z descending: a view with Z 4 sorts before one with Z 2 (returns -1), and
            // equal Z gives 0.
            case 0:

                // loads the shared view state registry
                WeakHashMap weakHashMap = ViewState.registry;
                float leftZ = ViewDepth.getZ(left);
                float rightZ = ViewDepth.getZ(right);
                if (leftZ > rightZ) {
                    return -1;
                } else if (leftZ < rightZ) {
                    return 1;
                } else {
                    return 0;
                }

            // Both views must carry PageLayoutParams. Decor views sort after non-decor ones
            // whatever their position, otherwise ascending by position; e.g. decor left against
            // non-decor right returns 1.
            default:

                PageLayoutParams params = (PageLayoutParams) left.getLayoutParams();
                PageLayoutParams otherParams = (PageLayoutParams) right.getLayoutParams();
                boolean isVisible = params.isDecor;
                if (isVisible != otherParams.isDecor) {
                    res = isVisible ? 1 : -1;
                } else {
                    res = params.position - otherParams.position;
                }

                return res;
        }
    }
}
