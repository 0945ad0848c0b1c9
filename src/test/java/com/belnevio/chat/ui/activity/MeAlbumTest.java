/*
 * Tests the album screen (MyPhotoDetailActivity) for user 1, opened with the stored user bean
 * passed as an extra, against the `previews` string the backend keeps as URLs joined by '|'.
 * Outside edit mode the grid holds one tile per picture plus an add tile at the end; in edit mode
 * the add tile is dropped, which is why the expected counts alternate between n+1 and n. Uploads
 * go through the gallery helpers of MeTest, deletes go through edit mode and selection, and each
 * error path is checked for its toast and for leaving both the backend and the grid unchanged.
 */
package com.belnevio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belnevio.chat.R;
import com.belnevio.chat.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The album: pick pictures from the gallery and upload them, open one, select and delete, and the error paths. */
public class MeAlbumTest extends MeTest {

    private MyPhotoDetailActivity open() {
        signIn(1);
        // The activity reads the user from the extra, so it starts from the stored copy of the
        // user, not from a fetch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoDetailActivity.class)
                .putExtra("userBean", UserManager.getUserDetail().getUser());
        return Robolectric.buildActivity(MyPhotoDetailActivity.class, intent).setup().get();
    }

    private String previews() {
        return server.user(1).getAsJsonObject("user").get("previews").getAsString();
    }

    @Test
    public void uploadTwoPicturesOpenOneThenDeleteOne() throws Exception {
        putInGallery(2, "a.jpg");
        putInGallery(3, "b.png");
        MyPhotoDetailActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.id_rv_photo);
        // With no pictures, the only item is the add tile, so tapping position 0 opens the picker.
        assertEquals(1, grid.getAdapter().getItemCount());
        tapItem(grid, 0);
        answerPicker(activity);
        assertTrue(toasted("上传成功", 5000));
        // Two gallery pictures uploaded yield two URLs, and the stored user must hold the same
        // string as the backend.
        List<String> urls = Arrays.asList(previews().split("\\|"));
        assertEquals(2, urls.size());
        assertEquals(previews(), UserManager.getUserDetail().getUser().getPreviews());
        // With two pictures the grid has three items: the two pictures and the add tile.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 3, 2000));
        // the grid shows the pictures the stand-in serves back under the new URLs
        assertTrue(waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null && ((ImageView) grid
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_iv_photo)).getDrawable() != null, 5000));

        tapItem(grid, 1);
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        // The viewer receives every URL in order and the tapped index, so position 1 maps to the
        // second URL.
        assertEquals(new ArrayList<>(urls), big.getStringArrayListExtra("arg_imgurls"));
        assertEquals(1, big.getIntExtra("arg_index", -1));

        click(activity.findViewById(R.id.id_tv_edit));
        // Edit mode shows the delete button; the grid then drops the add tile, leaving two items.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_iv_delete).getVisibility());
        waitFor(() -> grid.getAdapter().getItemCount() == 2, 1000);
        tapItem(grid, 0);
        click(activity.findViewById(R.id.id_iv_delete));
        // Selecting position 0 and deleting leaves only the second URL on the backend.
        assertTrue(waitFor(() -> previews().equals(urls.get(1)), 3000));
        // the reply lands on the main thread after the server has changed
        assertTrue(waitFor(() -> urls.get(1).equals(UserManager.getUserDetail().getUser().getPreviews()), 3000));
        assertEquals(2, grid.getAdapter().getItemCount());
        // After a delete the screen leaves edit mode: one picture plus the add tile, and the edit
        // button is back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_tv_edit).getVisibility());
    }

    @Test
    public void deleteAsksForOneSelectedAndSaysWhenItFails() {
        server.user(1).getAsJsonObject("user").addProperty("previews", "http://i-1.chatapp.example/cgqz/1.jpg");
        MyPhotoDetailActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.id_rv_photo);
        click(activity.findViewById(R.id.id_tv_edit));
        click(activity.findViewById(R.id.id_iv_delete));
        // Deleting with nothing selected only toasts, and no delete request reaches the backend.
        assertTrue(toasted("至少选择一张图片", 500));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("deletePreviews")));

        server.failNext("deletePreviews", 500);
        // In edit mode the one preset picture is the only item, so position 0 selects it.
        waitFor(() -> grid.getAdapter().getItemCount() == 1, 1000);
        tapItem(grid, 0);
        click(activity.findViewById(R.id.id_iv_delete));
        assertTrue(toasted("删除失败", 3000));
        assertEquals("http://i-1.chatapp.example/cgqz/1.jpg", previews());
        // A failed delete keeps the picture and still leaves edit mode, so the grid is back to the
        // picture plus the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_tv_edit).getVisibility());
    }

    @Test
    public void selectionMarksFollowTheSelectedPicturesWhenTheGridScrolls() {
        StringBuilder many = new StringBuilder();
        // Thirty-eight pictures are more than fit on screen, so scrolling forces rows to be
        // recycled.
        for (int i = 1; i <= 38; i++) many.append(i == 1 ? "" : "|").append("http://i-1.chatapp.example/cgqz/" + i + ".jpg");
        server.user(1).getAsJsonObject("user").addProperty("previews", many.toString());
        MyPhotoDetailActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.id_rv_photo);
        click(activity.findViewById(R.id.id_tv_edit));
        tapItem(grid, 0);
        // rows scrolled out are recycled for the rows coming in, then back
        for (int position : new int[]{37, 0}) {
            grid.scrollToPosition(position);
            waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null, 2000);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                // Only the tile at adapter position 0 may show the mark; a mark kept on the
                // recycled view instead of the item would show up on some other position.
                assertEquals(grid.getChildAdapterPosition(tile) == 0 ? View.VISIBLE : View.GONE,
                        tile.findViewById(R.id.id_iv_select).getVisibility());
            }
        }
    }

    @Test
    public void failedUploadSaysSoAndAnEmptyGalleryUploadsNothing() throws Exception {
        MyPhotoDetailActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.id_rv_photo);
        tapItem(grid, 0);
        answerPicker(activity);
        // With an empty gallery the picker returns nothing; after this pause no upload request may
        // have been sent.
        waitFor(() -> false, 700);
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("uploadPreviews")));

        putInGallery(2, "a.jpg");
        server.failNext("uploadPreviews", 500);
        tapItem(grid, 0);
        answerPicker(activity);
        assertTrue(toasted("上传失败", 5000));
        // A failed upload leaves the backend list empty and the grid with only the add tile.
        assertEquals("", previews());
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
