/*
 * Exposes a Toolbar through the ViewFinder action-bar interface, keeping display-option bits and
 * title state in a ToolbarWrapper. The constructor wires the window callback and menu-item
 * listener, then applies an initial title. Explicit title setters mark titleSet, so a later
 * setWindowTitle is ignored, and a title reaches the toolbar only while display bit 8 is on.
 * getMenu installs the menu callbacks once before returning the toolbar's menu, and the
 * key-shortcut path relies on that. Showing the overflow is posted through one shared runnable, so
 * posting and cancelling both remove it first.
 */
package app.receivers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import b.DelayedRunnable;
import d0.ViewFinder;
import h.ParcelableInfo;
import l.CollapsibleActionView;
import runnable.dispatch.MenuState;
import runnable.dispatch.OverflowPresenter;
import runnable.dispatch.ToolbarWrapper;
import ne.ChangeTracker;
import p1.ViewCacheHolder;
import p1.ViewCompatHelper;
import app.wrapper.TaggedWrapper;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ToolbarActionBar extends d0.ViewFinder {

    /**
     * Ensures getMenu installs its callbacks only once.
     */
    public boolean menuPrepared;

    /**
     * Holds the last menu visibility, so repeated calls with the same value return early.
     */
    public boolean menuVisible;
    public final ArrayList pendingListeners = new ArrayList();

    /**
     * A single instance lets removeCallbacks cancel whatever post is pending.
     */
    public final DelayedRunnable showOverflowRunnable = new DelayedRunnable(this, 1);
    public final ToolbarWrapper toolbarWrapper;

    public boolean titleSet;
    public final Window.Callback windowCallback;
    public final ChangeTracker changeTracker;

    public ToolbarActionBar(Toolbar toolbar, CharSequence charSequence, CoroutineScopeHolder callback) {
        MenuItemClickListener menuItemClickListener = new MenuItemClickListener(this, 1);
        // Calling getClass on a null toolbar or callback throws NullPointerException before
        // anything is wired.
        toolbar.getClass();
        ToolbarWrapper toolbarWrapper = new ToolbarWrapper(toolbar, false);
        this.toolbarWrapper = toolbarWrapper;
        callback.getClass();
        this.windowCallback = callback;
        // The wrapper gets the same callback that is stored as windowCallback.
        toolbarWrapper.callback = callback;
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        boolean wrapperTitleSet = toolbarWrapper.titleSet;
        boolean showTitle = true;
        // The initial title is stored only while no title has been marked set, and it reaches the
        // toolbar only if display bit 8 is on.
        if (!wrapperTitleSet && !wrapperTitleSet) {
            toolbarWrapper.title = charSequence;
            if ((toolbarWrapper.displayOptions & 8) == 0) {
                showTitle = false;
            }
            if (showTitle) {
                Toolbar toolbar2 = toolbarWrapper.toolbar;
                toolbar2.setTitle(charSequence);
                // The root view's pane title is updated only once titleSet is true.
                if (toolbarWrapper.titleSet) {
                    ViewCacheHolder.setPaneTitle(toolbar2.getRootView(), charSequence);
                }
            }
        }
        this.changeTracker = new ChangeTracker(this, 3);
    }

    @Override // d0.ViewFinder
    public final void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // The home-as-up bit follows the argument; the other display bits are kept.
        toolbarWrapper.setFlags((showHomeAsUp ? 4 : 0) | ((-5) & toolbarWrapper.displayOptions));
    }

    @Override // d0.ViewFinder
    public final void setDisplayOptions(int options) {
        this.toolbarWrapper.setDisplayOptions(options);
    }

    @Override // d0.ViewFinder
    public final void setHomeAsUpIndicator(ParcelableInfo parcelableInfo) {
        // The indicator is always stored, but it is shown only while bit 4 is set, with null
        // falling back to defaultNavIcon; with bit 4 clear the toolbar icon is removed.
        Drawable drawable = parcelableInfo;
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        toolbarWrapper.navIcon = parcelableInfo;
        int homeAsUp = toolbarWrapper.displayOptions & 4;
        Toolbar toolbar = toolbarWrapper.toolbar;
        if (homeAsUp != 0) {
            if (parcelableInfo == null) {
                drawable = toolbarWrapper.defaultNavIcon;
            }
            toolbar.setNavigationIcon(drawable);
            return;
        }
        toolbar.setNavigationIcon((Drawable) null);
    }

    /**
     * Intentionally does nothing for a toolbar-backed bar.
     */
    @Override // d0.ViewFinder
    public final void setShowHideAnimationEnabled(boolean enabled) {
    }

    @Override // d0.ViewFinder
    public final void setTitle(int resId) {
        // A resId of 0 gives a null title, which clears it.
        CharSequence text = resId != 0 ? this.toolbarWrapper.toolbar.getContext().getText(resId) : null;
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // Marking titleSet here stops later setWindowTitle calls from overwriting this title.
        toolbarWrapper.titleSet = true;
        toolbarWrapper.title = text;
        if ((toolbarWrapper.displayOptions & 8) != 0) {
            Toolbar toolbar = toolbarWrapper.toolbar;
            toolbar.setTitle(text);
            if (toolbarWrapper.titleSet) {
                ViewCacheHolder.setPaneTitle(toolbar.getRootView(), text);
            }
        }
    }

    @Override // d0.ViewFinder
    public final void setTitle(String charSequence) {
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // This setter also marks the title as explicitly set.
        toolbarWrapper.titleSet = true;
        toolbarWrapper.title = charSequence;
        if ((toolbarWrapper.displayOptions & 8) != 0) {
            Toolbar toolbar = toolbarWrapper.toolbar;
            toolbar.setTitle(charSequence);
            if (toolbarWrapper.titleSet) {
                ViewCacheHolder.setPaneTitle(toolbar.getRootView(), charSequence);
            }
        }
    }

    @Override // d0.ViewFinder
    public final void setWindowTitle(CharSequence charSequence) {
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // A window title never replaces an explicitly set title.
        if (toolbarWrapper.titleSet) {
            return;
        }
        toolbarWrapper.title = charSequence;
        if ((toolbarWrapper.displayOptions & 8) != 0) {
            Toolbar toolbar = toolbarWrapper.toolbar;
            toolbar.setTitle(charSequence);
            if (toolbarWrapper.titleSet) {
                ViewCacheHolder.setPaneTitle(toolbar.getRootView(), charSequence);
            }
        }
    }

    @Override // d0.ViewFinder
    public final void show() {
        // 0 is View.VISIBLE.
        this.toolbarWrapper.toolbar.setVisibility(0);
    }

    public final Menu getMenu() {
        // Callbacks go on the toolbar fields, and also on the ActionMenuView if one exists yet;
        // the flag is set either way, so this runs only once.
        if (!this.menuPrepared) {
            AppLog presenterCallback = new AppLog();
            presenterCallback.owner = this;
            TaggedWrapper menuBuilderCallback = new TaggedWrapper(this, 3);
            ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
            toolbarWrapper.toolbar.R0 = presenterCallback;
            toolbarWrapper.toolbar.S0 = menuBuilderCallback;
            ActionMenuView actionMenuView = toolbarWrapper.toolbar.a;
            if (actionMenuView != null) {
                actionMenuView.y0 = presenterCallback;
                actionMenuView.z0 = menuBuilderCallback;
            }
            this.menuPrepared = true;
        }
        return this.toolbarWrapper.toolbar.getMenu();
    }

    @Override // d0.ViewFinder
    public final int getDisplayOptions() {
        return this.toolbarWrapper.displayOptions;
    }

    @Override // d0.ViewFinder
    public final Context getThemedContext() {
        return this.toolbarWrapper.toolbar.getContext();
    }

    @Override // d0.ViewFinder
    public final void hide() {
        // 8 is View.GONE.
        this.toolbarWrapper.toolbar.setVisibility(8);
    }

    @Override // d0.ViewFinder
    public final boolean isOverflowMenuShowing() {
        OverflowPresenter presenter;
        ActionMenuView actionMenuView = this.toolbarWrapper.toolbar.a;
        // True only when the menu view, its presenter and the presenter's open state are all
        // present.
        return (actionMenuView == null || (presenter = actionMenuView.x0) == null || !presenter.isOpen()) ? false : true;
    }

    @Override // d0.ViewFinder
    public final void setCollapsible(boolean collapsible) {
    }

    @Override // d0.ViewFinder
    public final boolean collapseActionView() {
        // Returns false when there is no menu state or action view; otherwise it collapses the
        // view and returns true.
        Toolbar toolbar = this.toolbarWrapper.toolbar;
        MenuState menuState = toolbar.Q0;
        if (menuState == null || menuState.actionView == null) {
            return false;
        }
        CollapsibleActionView collapsibleActionView = menuState == null ? null : menuState.actionView;
        if (collapsibleActionView != null) {
            collapsibleActionView.collapseActionView();
        }
        return true;
    }

    @Override // d0.ViewFinder
    public final boolean postShowOverflowMenu() {
        ToolbarWrapper toolbarWrapper = this.toolbarWrapper;
        // Removing the runnable first keeps at most one show request queued; the method always
        // returns true.
        toolbarWrapper.toolbar.removeCallbacks(this.showOverflowRunnable);
        Toolbar toolbar = toolbarWrapper.toolbar;
        DelayedRunnable runnable = this.showOverflowRunnable;
        WeakHashMap weakHashMap = ViewCacheHolder.tagMap;
        ViewCompatHelper.postOnAnimation(toolbar, runnable);
        return true;
    }

    @Override // d0.ViewFinder
    public final void setMenuVisibility(boolean visible) {
        // Returns early when the value is unchanged.
        if (visible == this.menuVisible) {
            return;
        }
        this.menuVisible = visible;
        ArrayList arrayList = this.pendingListeners;
        if (arrayList.size() > 0) {
            com.google.protobuf.z0_2.w(arrayList.get(0));
            throw null;
        }
    }

    @Override // d0.ViewFinder
    public final boolean isShowing() {
        // Showing means the toolbar visibility is exactly VISIBLE (0).
        return this.toolbarWrapper.toolbar.getVisibility() == 0;
    }

    @Override // d0.ViewFinder
    public final void dismissPopupMenus() {
    }

    @Override // d0.ViewFinder
    public final void cancelShowOverflowMenu() {
        // Drops any show request queued by postShowOverflowMenu.
        this.toolbarWrapper.toolbar.removeCallbacks(this.showOverflowRunnable);
    }

    @Override // d0.ViewFinder
    public final boolean performKeyShortcut(int keyCode, KeyEvent keyEvent) {
        // Calling getMenu here ensures the menu callbacks are installed before shortcuts run.
        Menu menu = getMenu();
        if (menu != null) {
            // With no event the device id is -1; qwerty mode is used unless the keyboard type is
            // 1, the numeric keypad.
            menu.setQwertyMode(KeyCharacterMap.load(keyEvent != null ? keyEvent.getDeviceId() : -1).getKeyboardType() != 1);
            return menu.performShortcut(keyCode, keyEvent, 0);
        }
        return false;
    }

    @Override // d0.ViewFinder
    public final boolean onKeyShortcut(KeyEvent keyEvent) {
        // Action 1 is key up, which opens the overflow; every action is reported as handled.
        if (keyEvent.getAction() == 1) {
            showOverflowMenu();
            return true;
        }
        return true;
    }

    @Override // d0.ViewFinder
    public final boolean showOverflowMenu() {
        // Returns whatever the toolbar reports from w().
        return this.toolbarWrapper.toolbar.w();
    }
}
