// Stand-in for Google Play services vision: com.google.android.gms.vision.MultiProcessor (one Tracker per detected item).
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are told apart by their key in the detector's result: a new key gets a new tracker from
 * the factory, a key seen again updates its tracker, a key gone for more than the max gap frames
 * ends its tracker.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    private static final class Entry<T> {
        final Tracker<T> tracker;
        int missed;

        Entry(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }

    private final Factory<T> factory;
    private final int maxGapFrames;
    private final Map<Integer, Entry<T>> trackers = new HashMap<>();

    private MultiProcessor(Factory<T> factory, int maxGapFrames) {
        this.factory = factory;
        this.maxGapFrames = maxGapFrames;
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int key = items.keyAt(i);
            T item = items.valueAt(i);
            Entry<T> entry = trackers.get(key);
            if (entry == null) {
                Tracker<T> tracker = factory.create(item);
                if (tracker == null) {
                    continue;
                }
                entry = new Entry<>(tracker);
                trackers.put(key, entry);
                tracker.onNewItem(key, item);
            } else {
                entry.missed = 0;
                entry.tracker.onUpdate(detections, item);
            }
        }
        List<Integer> done = new ArrayList<>();
        for (Map.Entry<Integer, Entry<T>> e : trackers.entrySet()) {
            if (items.indexOfKey(e.getKey()) >= 0) {
                continue;
            }
            Entry<T> entry = e.getValue();
            entry.missed++;
            if (entry.missed > maxGapFrames) {
                done.add(e.getKey());
            } else {
                entry.tracker.onMissing(detections);
            }
        }
        for (Integer key : done) {
            trackers.remove(key).tracker.onDone();
        }
    }

    @Override
    public synchronized void release() {
        for (Entry<T> entry : trackers.values()) {
            entry.tracker.onDone();
        }
        trackers.clear();
    }

    public static class Builder<T> {
        private final Factory<T> factory;
        /**
         * Always 3 in this stub, with no way to change it, while the real builder lets callers set
         * it with setMaxGapFrames.
         */
        private final int maxGapFrames = 3;

        public Builder(Factory<T> factory) {
            if (factory == null) {
                throw new IllegalArgumentException("No factory supplied.");
            }
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory, maxGapFrames);
        }
    }
}
