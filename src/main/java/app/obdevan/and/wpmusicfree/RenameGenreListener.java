/*
 * On save in the rename dialog, trims the typed name and, if it is not blank, renames the genre
 * rows whose name equals the adapter's selectedGenre. It then swaps in a fresh genre cursor and
 * refreshes the list.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore.Audio.Genres;
import android.widget.EditText;

final class RenameGenreListener implements DialogInterface.OnClickListener {
	final GenreMenuListener owner;
	private final EditText nameField;

	RenameGenreListener(GenreMenuListener owner, EditText nameField) {
		this.owner = owner;
		this.nameField = nameField;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String newName = nameField.getText().toString().trim();
		if (newName.length() > 0) {
			final ContentValues values = new ContentValues();
			values.put(Genres.NAME, newName);

			// Rows are matched by name, so every genre sharing the old name is renamed at once.
			final String args = "name" + " = ?";
			owner.owner.context.getContentResolver().update(
					Genres.EXTERNAL_CONTENT_URI, values, args,
					new String[] { owner.owner.selectedGenre });
			// The old cursor is closed before it is replaced, so it is not left open.
			if (owner.owner.cursor != null) {
				owner.owner.cursor.close();
			}
			// This filter only requires a non-empty name and has no member check, unlike the
			// constructor's query; the column order, name then id, matches what getView reads.
			owner.owner.cursor = owner.owner.context.getContentResolver()
					.query(Genres.EXTERNAL_CONTENT_URI,
							new String[] {
									Genres.NAME,
									Genres._ID }, "NULLIF( name, '') IS NOT NULL", null,
							Genres.NAME);
			// Makes the list re-read getCount and getView from the new cursor.
			owner.owner.notifyDataSetChanged();
		}
	}
}
