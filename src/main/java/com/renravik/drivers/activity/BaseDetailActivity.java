/*
 * Reads the intent extras into fields and lets the subclass fill entities through loadList. It
 * then shows the entities in a ViewPager2 whose pages come from newFragment, and moves to the page
 * of the foreign id the intent names. Every page fragment gets its own entity's keys plus the
 * foreign ids of the whole list. The hooks filterUnsignedEntities and markAsRead are empty here.
 */
package com.renravik.drivers.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.StopDetailFragment;

import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the detail screens of stops and tasks: one page per entity of {@link #entities}, each a
 * {@link StopDetailFragment} made by {@link #newFragment()}, opened on the entity the intent names
 * (extras EXTRA_FOREIGN_ID, EXTRA_ENTITY_FLAG, EXTRA_DRIVER_NUMBER, EXTRA_CLIENT_ID, EXTRA_FILTER and
 * the parent's EXTRA_PARENT_FOREIGN_ID / EXTRA_PARENT_FLAG, EXTRA_PAGE, EXTRA_MODE).
 */
public abstract class BaseDetailActivity extends AppCompatActivity {
    public static final String EXTRA_PARENT_FOREIGN_ID = "nl.filogic.drivers.EXTRA_PARENT_FOREIGN_ID";
    public static final String EXTRA_PARENT_FLAG = "nl.filogic.drivers.EXTRA_PARENT_FLAG";
    public static final String EXTRA_PAGE = "nl.filogic.drivers.EXTRA_PAGE";
    public static final String EXTRA_MODE = "nl.filogic.drivers.EXTRA_MODE";

    public List<Entity> entities = new ArrayList<>();
    public int page;
    public int mode;
    public int filter;
    public int clientId;
    public String foreignId;
    public String entityFlag;
    public String driverNumber;
    public String owner;
    public String parentForeignId;
    public String parentFlag;
    public Entity parent;
    public ViewPager2 pager;

    /** The page of one entity. */
    public abstract StopDetailFragment newFragment();

    /** Fills {@link #entities} for the current {@link #page}; by default the entities of the intent's flag. */
    public void loadList() {
        // Calls filterUnsignedEntities after reading, so a subclass that narrows the list works on
        // rows already ordered by rank.
        entities = AppSettings.entityDao.getByFlagOrdered(clientId, entityFlag, "rank", owner);
        filterUnsignedEntities();
    }

    /** Narrows {@link #entities} down to the ones still to do; all of them by default. */
    public void filterUnsignedEntities() {
    }

    /** The title of page {@code position}. */
    public String getPageLabel(int position) {
        // Out-of-range positions and a null list give an empty title rather than an exception.
        return entities == null || position >= entities.size() ? "" : entities.get(position).getTitle();
    }

    /** Called when the page of {@code entity} is shown. */
    public void onEntitySelected(Entity entity) {
        markAsRead(entity);
    }

    /** Tells the back end that the driver has seen {@code entity}; nothing by default. */
    public void markAsRead(Entity entity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras every value below falls back: strings to null and ints to 0. The
        // exceptions are the driver number and the client id, which come from the saved
        // preferences.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        foreignId = extras.getString("nl.filogic.drivers.EXTRA_FOREIGN_ID");
        entityFlag = extras.getString("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
        filter = extras.getInt("nl.filogic.drivers.EXTRA_FILTER");
        driverNumber = extras.getString("nl.filogic.drivers.EXTRA_DRIVER_NUMBER",
                PreferencesUtil.getString(this, "PREF_DRIVER_NR"));
        clientId = extras.getInt("nl.filogic.drivers.EXTRA_CLIENT_ID", AppPreferences.getClientId(this));
        // The owner is derived from the driver number, which may itself have come from the
        // preferences, and it scopes the queries below.
        owner = EntityDao.resolveOwner(driverNumber);
        parentForeignId = extras.getString(EXTRA_PARENT_FOREIGN_ID);
        parentFlag = extras.getString(EXTRA_PARENT_FLAG);
        page = extras.getInt(EXTRA_PAGE);
        mode = extras.getInt(EXTRA_MODE);
        // The parent is only looked up when both of its keys are given; otherwise it stays null.
        if (parentForeignId != null && parentFlag != null) {
            parent = AppSettings.entityDao.findByKeys(clientId, parentForeignId, parentFlag, owner);
        }
        // Runs after every extra and the parent are set, because an override of loadList may use
        // page, mode, filter or parent.
        loadList();

        pager = new ViewPager2(this);
        // A view with no id loses its saved state, so the pager gets one derived from the content
        // frame's id.
        pager.setId(android.R.id.content + 1);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                StopDetailFragment fragment = newFragment();
                Entity entity = entities.get(position);
                Bundle args = new Bundle();
                args.putString("nl.filogic.drivers.EXTRA_FOREIGN_ID", entity.getForeignId());
                args.putString("nl.filogic.drivers.EXTRA_ENTITY_FLAG", entity.getFlag());
                args.putString("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", driverNumber);
                args.putInt("nl.filogic.drivers.EXTRA_CLIENT_ID", clientId);
                // This key has its own prefix, so the page fragment must read the filter under
                // this exact name.
                args.putInt("com.renravik.drivers.FILTER", filter);
                // Every page gets the foreign ids of the whole list in page order. For example,
                // three stops give each of their pages the same three-element array.
                String[] ids = new String[entities.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = entities.get(i).getForeignId();
                }
                args.putStringArray("nl.filogic.drivers.EXTRA_FOREIGN_IDS", ids);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return entities == null ? 0 : entities.size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The guard keeps a stale position from failing if entities has been replaced by a
                // shorter list.
                if (position < entities.size()) {
                    setTitle(getPageLabel(position));
                    onEntitySelected(entities.get(position));
                }
            }
        });
        setContentView(pager);
        // If no entity has the intent's foreign id, or that id is null, the pager stays on the
        // first page. Calling setCurrentItem without smooth scrolling jumps straight to the match.
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getForeignId() != null && entities.get(i).getForeignId().equals(foreignId)) {
                pager.setCurrentItem(i, false);
                break;
            }
        }
    }
}
