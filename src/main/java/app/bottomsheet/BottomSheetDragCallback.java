/*
 * Handles dragging for a BottomSheetBehavior. It decides whether a touched view may be captured
 * and keeps the view's left edge fixed. It holds the view's top between sheet.x() and an upper
 * limit, passes each new top to sheet.v, and on release picks a target top and state number for
 * sheet.E. Every decision reads the sheet's fields at call time, so the callback keeps no state
 * beyond the sheet reference. getMaxPosition and clampVertical share the same upper limit: sheet.M
 * when sheet.C is set, sheet.A otherwise.
 */
package app.bottomsheet;

import android.view.View;

import app.concurrent.BoolParser;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

public final class BottomSheetDragCallback extends BoolParser {

    public final BottomSheetBehavior sheet;

    public BottomSheetDragCallback(BottomSheetBehavior sheet) {
        this.sheet = sheet;
    }

    @Override
    public final int getMaxPosition() {
        return this.sheet.C ?
            this.sheet.M :
            this.sheet.A;
    }

    @Override
    public final void onDragStateChanged(int state) {
        // Only drag state 1 has an effect, and only while sheet.E is set; it then calls
        // sheet.A(1). Any other state is ignored.
        if (state == 1) {
            BottomSheetBehavior bottomSheetBehavior = this.sheet;
            if (bottomSheetBehavior.E) {
                bottomSheetBehavior.A(1);
            }
        }
    }

    @Override
    public final void onPositionChanged(View view, int x, int y) {
        this.sheet.v(y);
    }

    @Override
    public final void onReleased(View view, float x, float y) {
        // Starts at 6 and is overwritten only by branches that choose 3, 4 or 5, so every branch
        // that targets sheet.y keeps state 6.
        int newState = 6;

        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        int top;

        // A negative y skips to the last branches. With sheet.b set it targets sheet.x with state
        // 3. Otherwise it targets sheet.y with state 6, unless view.getTop() is at most sheet.y,
        // in which case it targets sheet.x() with state 3.
        if (!(y < 0.0f)) {
            // The hide-aware branch runs only when sheet.C is set and sheet.D(view, y) returns
            // true; otherwise the target is one of sheet.x, sheet.y or sheet.A.
            if (!(bottomSheetBehavior.C
                && bottomSheetBehavior.D(view, y))) {
                // A non-zero y whose magnitude is at least that of x is decided by sheet.b. A zero
                // y, or a release with larger |x|, picks the nearest target from the current top
                // instead.
                if (y != 0.0f && !(Math.abs(x) > Math.abs(y))) {
                    if (bottomSheetBehavior.b) {
                        top = bottomSheetBehavior.A;
                        newState = 4;
                    } else {
                        int currentTop = view.getTop();
                        // The strict comparison sends ties to sheet.A with state 4; e.g. top 500,
                        // y 300 and A 700 are both 200 away, so A wins.
                        if (Math.abs(currentTop - bottomSheetBehavior.y)
                            < Math.abs(currentTop - bottomSheetBehavior.A)) {
                            top = bottomSheetBehavior.y;
                        } else {
                            top = bottomSheetBehavior.A;
                            newState = 4;
                        }
                    }
                } else {
                    int currentTop = view.getTop();
                    if (bottomSheetBehavior.b) {
                        if (Math.abs(currentTop - bottomSheetBehavior.x)
                            < Math.abs(currentTop - bottomSheetBehavior.A)) {
                            top = bottomSheetBehavior.x;
                            newState = 3;
                        } else {
                            top = bottomSheetBehavior.A;
                            newState = 4;
                        }
                    } else {
                        int expandedTop = bottomSheetBehavior.y;
                        if (currentTop < expandedTop) {
                            if (currentTop < Math.abs(currentTop - bottomSheetBehavior.A)) {
                                top = bottomSheetBehavior.x();
                                newState = 3;
                            } else {
                                top = bottomSheetBehavior.y;
                            }
                        } else if (Math.abs(currentTop - expandedTop)
                            < Math.abs(currentTop - bottomSheetBehavior.A)) {
                            top = bottomSheetBehavior.y;
                        } else {
                            top = bottomSheetBehavior.A;
                            newState = 4;
                        }
                    }
                }
            } else {
                // When |y| exceeds |x| and y is above 500, the view goes straight to sheet.M with
                // state 5, whatever its position.
                if (Math.abs(x) < Math.abs(y) && y > 500.0f) {
                    top = bottomSheetBehavior.M;
                    newState = 5;
                } else {
                    int currentTop = view.getTop();
                    int maxExpanded = bottomSheetBehavior.M;
                    // Otherwise the midpoint of sheet.x() and sheet.M decides, using integer
                    // division; e.g. x() 0 and M 1000 give 500, so top 600 goes to M with state 5,
                    // while top 400 falls through to the targets below.
                    if (currentTop > (bottomSheetBehavior.x() + maxExpanded) / 2) {
                        top = bottomSheetBehavior.M;
                        newState = 5;
                    } else if (bottomSheetBehavior.b) {
                        top = bottomSheetBehavior.x;
                        newState = 3;
                    } else {
                        if (Math.abs(view.getTop() - bottomSheetBehavior.x())
                            < Math.abs(view.getTop() - bottomSheetBehavior.y)) {
                            top = bottomSheetBehavior.x();
                            newState = 3;
                        } else {
                            top = bottomSheetBehavior.y;
                        }
                    }
                }
            }
        } else if (bottomSheetBehavior.b) {
            top = bottomSheetBehavior.x;
            newState = 3;
        } else {
            int currentTop = view.getTop();
            top = bottomSheetBehavior.y;
            if (currentTop <= top) {
                top = bottomSheetBehavior.x();
                newState = 3;
            }
        }

        // Every branch assigns top before this point, so sheet.E always receives a target top, the
        // chosen state and true.
        bottomSheetBehavior.E(view, newState, top, true);
    }

    @Override
    public final boolean canCapture(View view, int p1) {

        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        // Capture is refused when sheet.F is 1 or sheet.T is set. When sheet.F is 3 and sheet.R
        // equals p1, it is also refused while the view held by sheet.O can still scroll up; a null
        // or cleared O reference does not block capture.
        if (bottomSheetBehavior.F == 1) {
            return false;
        } else if (bottomSheetBehavior.T) {
            return false;
        } else if (bottomSheetBehavior.F == 3
            && bottomSheetBehavior.R == p1) {
            Reference reference = bottomSheetBehavior.O;
            View scrollingChild = reference != null ?
                (View) reference.get() :
                null;
            if (scrollingChild != null && scrollingChild
                .canScrollVertically(-1)) {
                return false;
            }
        }

        // Otherwise only the exact view held by sheet.N is captured, and a null or cleared
        // reference returns false.
        Reference reference2 = bottomSheetBehavior.N;
        return reference2 != null && reference2.get() == view;
    }

    @Override
    public final int clampHorizontal(View view, int p1) {
        // Returning the current left edge stops any sideways movement.
        return view.getLeft();
    }

    @Override
    public final int clampVertical(View view, int top) {
        BottomSheetBehavior behavior = this.sheet;
        int minTop = behavior.x();
        int maxTop;
        if (behavior.C) {
            maxTop = behavior.M;
        } else {
            maxTop = behavior.A;
        }
        // e.g. with x() 100, C unset and A 800: top 50 returns 100, top 900 returns 800, and top
        // 400 is returned unchanged.
        if (top < minTop) {
            return minTop;
        } else {
            return top > maxTop ? maxTop : top;
        }
    }
}
