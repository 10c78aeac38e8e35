package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test setup shared by the screens of the remote services (concerts, SoundCloud, FMA). */
final class OnlineScreens {
	private OnlineScreens() {}

	/** Idles the main looper until the condition holds (background tasks run on their own threads). */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen as its caller would, with the extras of the intent, and waits until its list has rows. */
	static <T extends Activity> T open(Class<T> type, Intent intent, int listId) throws InterruptedException {
		T a = Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), type.getName())).setup().get();
		AdapterView<?> list = a.findViewById(listId);
		until(() -> list.getAdapter() != null && list.getChildCount() > 0 && !texts(list).isEmpty());
		return a;
	}

	static Intent extras(String... pairs) {
		Intent in = new Intent();
		for (int i = 0; i < pairs.length; i += 2) in.putExtra(pairs[i], pairs[i + 1]);
		return in;
	}

	/** The visible texts under a view, in screen order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The texts of one row of a list. */
	static List<String> row(Activity a, int listId, int position) {
		AdapterView<?> list = a.findViewById(listId);
		return texts(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** Taps a row as the list passes it on to its item listener. */
	static void tapRow(Activity a, int listId, int position) {
		AdapterView<?> list = a.findViewById(listId);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The screen the activity started last, with its extras. */
	static Bundle started(Activity a, Class<?> type) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		return next.getExtras();
	}
}
