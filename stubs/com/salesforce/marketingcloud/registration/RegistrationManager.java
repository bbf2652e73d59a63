// Stand-in for Salesforce Marketing Cloud SDK: com.salesforce.marketingcloud.registration.RegistrationManager (the contact's tags).
package com.salesforce.marketingcloud.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RegistrationManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public RegistrationManager() {
    }

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public Editor edit() {
        return new Editor(this);
    }

    private synchronized void apply(List<String[]> changes) {
        for (String[] change : changes) {
            if ("+".equals(change[0])) {
                tags.add(change[1]);
            } else {
                tags.remove(change[1]);
            }
        }
    }

    /** Collects tag changes; commit applies them in the order made. Null or empty tags are ignored. */
    public static class Editor {
        private final RegistrationManager manager;
        private final List<String[]> changes = new ArrayList<>();

        Editor(RegistrationManager manager) {
            this.manager = manager;
        }

        public Editor addTag(String tag) {
            if (tag != null && !tag.trim().isEmpty()) {
                changes.add(new String[]{"+", tag.trim()});
            }
            return this;
        }

        public Editor addTags(String... tags) {
            if (tags != null) {
                for (String tag : tags) {
                    addTag(tag);
                }
            }
            return this;
        }

        public Editor removeTag(String tag) {
            if (tag != null && !tag.trim().isEmpty()) {
                changes.add(new String[]{"-", tag.trim()});
            }
            return this;
        }

        public boolean commit() {
            manager.apply(changes);
            changes.clear();
            return true;
        }
    }
}
