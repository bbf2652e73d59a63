/*
 * Tracks the swipe state of each item id for SwipeRevealLayout rows that get rebound to different
 * ids. On bind, it restores a row's open or closed look and its drag lock, and it can close every
 * other row when one changes drag state. The bind listener, close, setLocked and closeOthers all
 * share the same state maps.
 */
package com.priralin.plus.widget;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectionTracker {

    /**
     * Last reported drag state per item id; entries outlive the layout binding, so state survives
     * when a row is rebound.
     */
    private Map<String, Integer> switchStates = Collections.synchronizedMap(new HashMap<>());
    private Map<String, SwipeRevealLayout> revealLayouts = Collections.synchronizedMap(new HashMap<>());
    /**
     * Locked ids are kept even without a bound layout, so bind can apply the lock later.
     */
    private Set<String> lockedKeys = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean exclusiveMode = false;
    /**
     * Guards the multi-step updates in close and closeOthers; bind and setLocked do not take it.
     */
    private final Object lock = new Object();



    // counts items that are open or opening
    private int countOpenItems() {
        int count = 0;
        for (int state : switchStates.values()) {
            if (state == SwipeRevealLayout.STATE_OPEN
                    || state == SwipeRevealLayout.STATE_OPENING) {
                count++;
            }
        }
        return count;
    }


    public void bind(final SwipeRevealLayout layout, final String itemId) {
        if (layout.shouldRequestLayout()) {
            layout.requestLayout();
        }

        // Drops an entry still pointing at this layout under an earlier id, so a reused layout is
        // not closed by a call meant for the old item.
        revealLayouts.values().remove(layout);

        // store a reference to swipe layout so it can be closed later
        revealLayouts.put(itemId, layout);
        layout.abort();
        layout.setDragStateChangeListener(new SwipeRevealLayout.DragStateChangeListener() {
            @Override
            public void onDragStateChanged(int state) {

                // Each drag state reported for this row is recorded under the id it is bound to
                // now.
                switchStates.put(itemId, state);

                if (exclusiveMode) {
                    closeOthers(itemId, layout);

                }

            }
        });

        // Add initial layout state.
        if (!switchStates.containsKey(itemId)) {
            // item not seen before, shown closed by default
            switchStates.put(itemId, SwipeRevealLayout.STATE_CLOSE);
            layout.close(false);

        } else {

            // restore previously state
            int lastState = switchStates.get(itemId);


            // closed, closing and dragging are shown closed, any other state is shown open
            if (lastState == SwipeRevealLayout.STATE_CLOSE
                    || lastState == SwipeRevealLayout.STATE_CLOSING
                    || lastState == SwipeRevealLayout.STATE_DRAGGING) {
                layout.close(false);
            } else {
                layout.open(false);
            }
        }

        // setup drag locks
        layout.setLockDrag(lockedKeys.contains(itemId));
    }

    public void close(String itemId) {

        synchronized (lock) {

            // The state is written even when no layout is bound, so a later bind shows the item
            // closed.
            switchStates.put(itemId, SwipeRevealLayout.STATE_CLOSE);

            if (revealLayouts.containsKey(itemId)) {
                revealLayouts.get(itemId).close(true);
            }
        }
    }

    private void setLocked(boolean locked, String... itemIds) {
        // A null or empty argument list changes nothing.
        if (itemIds == null || itemIds.length == 0) {
            return;
        }

        Set<String> locks = lockedKeys;
        List<String> ids = Arrays.asList(itemIds);

        if (locked) {
            locks.addAll(ids);
        } else {
            locks.removeAll(ids);
        }

        // Only bound layouts are updated here; the rest get the lock when bind runs.
        for (String key : itemIds) {
            SwipeRevealLayout layout = revealLayouts.get(key);
            if (layout != null) {
                layout.setLockDrag(locked);
            }
        }
    }

    /**
     * Volatile so the drag listener sees the latest value.
     */
    public void setSingleOpen(boolean exclusiveMode) {
        this.exclusiveMode = exclusiveMode;
    }

    public void lock(String... itemIds) {
        setLocked(true, itemIds);
    }

    public void unlock(String... itemIds) {
        setLocked(false, itemIds);
    }

    private void closeOthers(String key, SwipeRevealLayout currentLayout) {
        synchronized (lock) {
            // Acts only when two or more items are open or opening: if A is open and B reports
            // OPENING, the count is 2, so A's state becomes CLOSE and every layout except B's
            // animates closed.
            if (countOpenItems() > 1) {
                for (Map.Entry<String, Integer> entry : switchStates.entrySet()) {
                    if (!entry.getKey().equals(key)) {
                        // This also resets ids that have no bound layout.
                        entry.setValue(SwipeRevealLayout.STATE_CLOSE);
                    }
                }
                for (SwipeRevealLayout layout : revealLayouts.values()) {
                    if (layout != currentLayout) {
                        layout.close(true);
                    }
                }
            }
        }
    }
}
