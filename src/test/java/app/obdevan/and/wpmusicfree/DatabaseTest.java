package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest
{
    @After
    public void tearDown() {Database.close();}

    @Test
    public void appResourcesAndStoreAreThere()
    {
        assertEquals("Music", RuntimeEnvironment.getApplication().getString(R.string.application_name));
        Database.open(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("Title", "Song");
        values.put("Artist", "Band");
        values.put("Rating", 5);
        Database.insert("TRACKRATINGS", values);
        Cursor c = Database.query("SELECT Rating FROM TRACKRATINGS WHERE Title = ? AND Artist = ?", new String[] {"Song", "Band"});
        c.moveToFirst();
        assertEquals(5, c.getInt(0));
        c.close();
    }
}
