/*
 * Robolectric tests of the album picker: a content provider registered under the media store's
 * authority serves three fixed picture paths. Each test opens the picker through ActivityNavCommon
 * with a limit and lays out the grid so that its cells exist. It then taps the select marks by
 * adapter position and reads the picker's result and submit button.
 */
package cn.obnotra.iov.app.albumpicker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickerActivityTest {

    /** The device's media store, holding three pictures, oldest first as asked. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection and sort, and always returns the same three rows in this
         * order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column, which holds each picture's file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/mid.png"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity mHost;

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY sends the picker's media queries to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // A plain activity that opens the picker, whose started intent is captured next.
        mHost = Robolectric.setupActivity(Activity.class);
    }

    private AlbumPickerActivity open(int max) {
        // max is the picker's limit on chosen pictures, and 7 is the request code.
        ActivityNavCommon.getInstance().startForResultAlbumPicker(mHost, null, max, 7);
        Intent intent = shadowOf(mHost).getNextStartedActivity();
        AlbumPickerActivity activity = Robolectric.buildActivity(AlbumPickerActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.id_pic_recyclerview);
        // RecyclerView creates view holders only during layout; without these two calls
        // findViewHolderForAdapterPosition returns null in choose.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static void choose(AlbumPickerActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.id_pic_recyclerview);
        // Taps the cell's select mark, not the cell itself.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_photo_select).performClick();
    }

    @Test
    public void choosePicturesAndSubmitReturnsThemNewestFirst() {
        AlbumPickerActivity activity = open(9);
        Button submit = activity.findViewById(R.id.id_submit);
        // The button is disabled while nothing is chosen.
        assertFalse(submit.isEnabled());
        choose(activity, 0);
        choose(activity, 2);
        // The label carries the count of chosen pictures, here 2.
        assertEquals(activity.getString(R.string.tv_submit_num, 2), submit.getText().toString());
        submit.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(AlbumPickerActivity.ALBUM_RESULT_OK, shadow.getResultCode());
        ArrayList<PictureModel> chosen = shadow.getResultIntent().getParcelableArrayListExtra(AlbumPickerActivity.INTENT_EXTRA_CHOOSE_LIST);
        assertEquals(2, chosen.size());
        // Choosing positions 0 and 2 returns new.jpg first and old.jpg second, and leaves mid.png
        // out.
        assertEquals("/sdcard/DCIM/new.jpg", chosen.get(0).getPicUrl());
        assertEquals("/sdcard/DCIM/old.jpg", chosen.get(1).getPicUrl());
    }

    @Test
    public void cannotChooseMoreThanTheLimitAndUnchooseFrees() {
        AlbumPickerActivity activity = open(1);
        Button submit = activity.findViewById(R.id.id_submit);
        choose(activity, 0);
        // With a limit of 1, the second choice is refused and the count stays at 1.
        choose(activity, 1);
        assertEquals(activity.getString(R.string.tv_submit_num, 1), submit.getText().toString());
        // Tapping the first mark again unchooses it, leaving none chosen, so the button turns
        // disabled again.
        choose(activity, 0);
        assertFalse(submit.isEnabled());
        submit.performClick();
        // With nothing chosen, the tap leaves the picker open.
        assertFalse(activity.isFinishing());
    }
}
