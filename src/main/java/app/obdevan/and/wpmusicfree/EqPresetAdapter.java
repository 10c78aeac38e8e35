/*
 * Lists equalizer presets from EqPresetManager, each row with a small wave graphic. Row 0 is
 * always the create-new-preset entry. The next rows come from presetCursor, where column 0 is a
 * URL-encoded name and the following columns hold band levels. Any rows after those take names
 * from presetNames and share one fixed preview graphic. getCount sets hasSavedPresets, which
 * getView reads, so getView depends on getCount having run first.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.net.URLDecoder;

import app.obdevan.customview.WaveDrawable;

final class EqPresetAdapter extends BaseAdapter {
  final EqPresetManager manager;
  private int[] levels;
  private WaveDrawable previewDrawable;
  boolean hasSavedPresets = false;

  public EqPresetAdapter(EqPresetManager eqPresetManager) {
    this.manager = eqPresetManager;
    // Two levels of 50 each, half the preview's base level of 100. They are used for every
    // presetNames row.
    this.levels = new int[2];

    for (int i = 0; i < levels.length; i++) {
      levels[i] = 50;
    }

    previewDrawable = new WaveDrawable(eqPresetManager.itemHeight,
        eqPresetManager.itemHeight, eqPresetManager.dividerHeight);
    previewDrawable.setBaseLevel(100);
    previewDrawable.setWaveCount(2);
    previewDrawable.setLineColor(ThemeColors.whiteDivider);

  }

  @Override
  public final int getCount() {
    int count = 0;

    // Both sources add to the count. For example, 3 cursor rows and 2 names give 5, plus the extra
    // row.
    if (manager.presetCursor != null) {
      hasSavedPresets = true;

      count = manager.presetCursor.getCount();

    }

    if (manager.presetNames != null && manager.presetNames.length > 0) {
      hasSavedPresets = true;
      count += manager.presetNames.length;

    }

    // The reset is needed because a non-null cursor with zero rows has already set the flag above.
    if (count == 0) {
      hasSavedPresets = false;
    }

    // one extra row for "create new preset"
    return count + 1;
  }

  @Override
  public final Object getItem(int position) {

    return getPresetName(position);
  }

  private String getPresetName(int position) {

    // Indexes presetNames directly; getView passes an index already shifted past row 0 and the
    // cursor rows.
    return manager.presetNames[position];
  }

  @Override
  public final long getItemId(int position) {

    return position;
  }

  @Override
  public final View getView(final int position, View convertView,
      ViewGroup parent) {

    EqPresetViewHolder viewHolder;
    if (null == convertView) {
      convertView = manager.getLayoutInflater().inflate(R.layout.eqrow, parent, false);
      viewHolder = new EqPresetViewHolder(this, (byte) 0);
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.row1);
      viewHolder.nameView.setTypeface(FontManager.regularTypeface);
      viewHolder.graphicView = convertView.findViewById(R.id.graphic);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (EqPresetViewHolder) convertView.getTag();
    }

    if (position == 0) {
      viewHolder.nameView.setText(R.string.create_new_preset);
      viewHolder.graphicView.setBackgroundDrawable(null);
    } else {
      if (hasSavedPresets) {

        // Cursor rows fill positions 1 through cursorCount, so position p reads cursor row p-1.
        // With 3 cursor rows, positions 1 to 3 read rows 0 to 2.
        if (manager.presetCursor != null
            && manager.presetCursor.getCount() > (position - 1)) {

          manager.presetCursor.moveToPosition(position - 1);

          try {

            // Stored names are URL-encoded and are decoded as UTF-8 here. If decoding or reading a
            // band column throws, the catch shows the raw stored name instead.
            viewHolder.nameView.setText(URLDecoder.decode(
                manager.presetCursor.getString(0), "UTF-8"));

            int[] levelData = new int[manager.numberOfBands];
            int k = 0;

            for (int i = 0; i < manager.numberOfBands; i++, k += 1) {

              // Column 0 is the name and columns 1..numberOfBands are band levels. Subtracting
              // minBandLevel shifts them up: with min -1500 and max 1500, a stored -1500 becomes 0
              // and 1500 becomes 3000, matching the base level of 3000.
              levelData[k] = manager.presetCursor.getInt(k + 1)
                  - manager.minBandLevel;
            }

            // Each cursor row gets its own drawable because each preset has its own levels. The
            // base level spans the whole band range, from min to max.
            WaveDrawable d = new WaveDrawable(manager.itemHeight,
                manager.itemHeight, manager.dividerHeight);
            d.setBaseLevel(manager.maxBandLevel - manager.minBandLevel);
            d.setWaveCount(manager.numberOfBands);

            viewHolder.graphicView.setBackgroundDrawable(d
                .setLevels(levelData));

          } catch (Exception localException) {
            viewHolder.nameView.setText(manager.presetCursor.getString(0));
          }

        } else {
          // Positions past the cursor rows map to presetNames. With 3 cursor rows, position 4
          // reads presetNames[0] and position 5 reads presetNames[1].
          viewHolder.nameView.setText(getPresetName(position
              - manager.presetCursor.getCount() - 1));

          // The single shared previewDrawable, with its fixed levels, is reused for every
          // name-only row.
          viewHolder.graphicView
              .setBackgroundDrawable(previewDrawable.setLevels(levels));
        }

      }
    }
    return convertView;
  }

}
