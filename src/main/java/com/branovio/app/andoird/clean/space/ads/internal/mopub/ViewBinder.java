/*
 * Holds the layout id and view ids that tell the renderers which layout to inflate and where each
 * ad field goes. It is created through Builder, which requires the layout id. Every other id stays
 * 0 unless one of the with-methods sets it. The private constructor copies the id values, but it
 * shares the extras map reference with the builder instead of copying it.
 */
package com.branovio.app.andoird.clean.space.ads.internal.mopub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {

    /**
     * These fields are package-private so that the renderers and ViewHolder in this package can
     * read them directly.
     */
    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int mainImageId;
    final int iconImageId;
    final int privacyIconId;
    final Map<String, Integer> extras;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.mainImageId = builder.mainImageId;
        this.iconImageId = builder.iconImageId;
        this.privacyIconId = builder.privacyIconId;
        this.extras = builder.extras;
    }

    // 建造者模式
    public final static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int privacyIconId;

        /**
         * In practice this empty map never survives, because the constructor always replaces it
         * with a new HashMap.
         */
        private Map<String, Integer> extras = Collections.emptyMap();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
            this.extras = new HashMap<>();
        }

        /**
         * Each with-method returns the same builder, so the calls can be chained before build.
         */
        public final Builder withTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * build can be called more than once. Each resulting binder takes the builder's current
         * ids and the same extras map instance.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }

        public final Builder withTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder withCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder withMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder withIconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }
    }
}
