/*
 * Holds the views of one process row so ProcessListAdapter can rebind a recycled row from its tag
 * without repeating the findViewById lookups.
 */
package com.branovio.app.andoird.clean.space.boost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ProcessViewHolder {
    final ProcessListAdapter adapter;
    ImageView iconImage;
    TextView nameText;
    TextView checkBox;
    TextView memText;
    View checkLayout;
    View frontView;

    ProcessViewHolder(ProcessListAdapter adapter) {
        this.adapter = adapter;
    }
}
