/*
 * Carries the InteractionType enum, whose only constant, UNKNOWN, has id 0.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

public class AdContentInfo {

    public enum InteractionType {
        UNKNOWN(0);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
