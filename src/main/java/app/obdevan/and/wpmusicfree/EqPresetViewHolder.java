/*
 * Keeps a preset row's name text and graphic view so EqPresetAdapter can refill recycled rows
 * without repeated lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class EqPresetViewHolder {
  TextView nameView;
  View graphicView;
  final EqPresetAdapter adapter;

  private EqPresetViewHolder(EqPresetAdapter adapter) {
    this.adapter = adapter;
  }

  EqPresetViewHolder(EqPresetAdapter adapter, byte unused) {
    this(adapter);
  }

}
