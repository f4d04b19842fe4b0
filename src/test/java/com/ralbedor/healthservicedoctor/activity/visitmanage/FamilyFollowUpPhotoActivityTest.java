/*
 * Exercises the editable photo album and the read-only album against the TestServer rule, and
 * checks uploads through the server state's FollowUpImages list. A bean names an album by YWLX and
 * YWLSH. album starts the editable screen with a bean, readOnly starts the read-only one, and next
 * returns each started activity. addPicture taps the grid's last cell, picks a source, and answers
 * the picker intent with the one generated JPEG from picked. upload taps the button and waits for
 * the success toast. images filters the stored records by YWLSH, so each check counts what the
 * server keeps for a single album.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.vo.PicUploadModelBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static com.ralbedor.healthservicedoctor.TestServer.started;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo albums of a service or a sign: the editable one uploads, the read-only one shows the signature apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyFollowUpPhotoActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private Activity host;

    @Before
    public void logIn() {
        // loggedIn logs the doctor in and returns a plain activity to launch the album screens
        // from.
        host = loggedIn();
    }

    /** the album's bean as the edit form (YWLX 1) or the sign screen (YWLX 2) gives it */
    private static PicUploadModelBean bean(int ywlx, String ywlsh) {
        PicUploadModelBean bean = new PicUploadModelBean();
        // ID is left empty, and YWCODE is the same fixed value in every bean the tests build.
        bean.setID("");
        bean.setYWLX(ywlx);
        bean.setYWLSH(ywlsh);
        bean.setYWCODE("201608141448077152");
        return bean;
    }

    private FamilyFollowUpPhotoActivity album(PicUploadModelBean bean, String title) {
        FamilyFollowUpPhotoActivity.start(host, bean, title);
        return next(host, FamilyFollowUpPhotoActivity.class);
    }

    private Activity readOnly(String ywlsh) {
        FollowUpPhotosNoEditActivity.start(host, ywlsh);
        return next(host, FollowUpPhotosNoEditActivity.class);
    }

    private static RecyclerView grid(Activity album) {
        return layout(album.findViewById(R.id.recyclerView));
    }

    private static void addPicture(Activity album, String from) throws Exception {
        RecyclerView grid = grid(album);
        // The last grid cell is the add cell, which on an empty album is the only child.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        choose(from);
        // The album must have launched the picker's grid screen, and the result is then delivered
        // as if the picker returned one item.
        Intent pick = started(album);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(album).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, picked());
    }

    private void upload(Activity album) {
        // The button must be clickable before the tap. Resetting the toasts first means the
        // success toast awaited comes from this upload and not from an earlier one.
        assertTrue(album.findViewById(R.id.btn_login).isClickable());
        ShadowToast.reset();
        album.findViewById(R.id.btn_login).performClick();
        TestServer.waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Copies the matching records into a new list, so callers see a snapshot of the shared list at
     * call time.
     */
    private List<JsonObject> images(String ywlsh) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject image : rule.server.state().FollowUpImages) {
            if (State.str(image, "YWLSH").equals(ywlsh)) {
                found.add(image);
            }
        }
        return found;
    }

    @Test
    public void uploadedPhotoShowsOnTheNextLoadAndInTheReadOnlyAlbum() throws Exception {
        FamilyFollowUpPhotoActivity album = album(bean(1, "S0001"), null);
        assertEquals(1, grid(album).getChildCount());
        addPicture(album, "照片");
        // After a picture is added the grid still has one child, so the picture takes the add
        // cell's place.
        assertEquals(1, grid(album).getChildCount());
        upload(album);
        assertEquals(1, images("S0001").size());
        // A service album (YWLX 1) stores SFTPLB "2" and a non-empty YWIMG.
        assertEquals("2", State.str(images("S0001").get(0), "SFTPLB"));
        assertFalse(State.str(images("S0001").get(0), "YWIMG").isEmpty());
        // deleted and another added in the same session: the album's one record takes it
        grid(album).getChildAt(0).performClick();
        // Handing back an empty list from the preview stands for deleting the only picture.
        shadowOf(album).receiveResult(started(album), ImagePicker.RESULT_CODE_BACK, new Intent().putExtra("extra_image_items", new ArrayList<ImageItem>()));
        addPicture(album, "照片");
        upload(album);
        assertEquals(1, images("S0001").size());

        // A fresh screen loads the stored picture, so the grid's single cell is now that picture.
        album = album(bean(1, "S0001"), null);
        RecyclerView grid = grid(album);
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        Intent preview = started(album);
        assertEquals(ImagePreviewDelActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens at position 0, the picture that was tapped.
        assertEquals(0, preview.getIntExtra("selected_image_position", -1));
        shadowOf(album).receiveResult(preview, ImagePicker.RESULT_CODE_BACK, new Intent().putExtra("extra_image_items", new ArrayList<ImageItem>()));
        upload(album);
        assertEquals(1, images("S0001").size());
        // Deleting the loaded picture and uploading keeps the one record but leaves its YWIMG
        // empty.
        assertEquals("", State.str(images("S0001").get(0), "YWIMG"));

        // For S0003 the grid shows two cells, and the signature view opens its own preview with
        // one image and the delete button turned off.
        Activity readOnly = readOnly("S0003");
        assertEquals(2, grid(readOnly).getChildCount());
        readOnly.findViewById(R.id.iv_signature).performClick();
        preview = started(readOnly);
        assertEquals(1, ((ArrayList<?>) preview.getSerializableExtra("extra_image_items")).size());
        assertFalse(preview.getBooleanExtra("extra_show_delete", true));
    }

    /** two photo records of one service, read in the same second, keep their own pictures */
    @Test
    public void readOnlyAlbumKeepsEachRecordsPicture() {
        State state = rule.server.state();
        synchronized (state) {
            // Copies an S0002 record under Id IMG4 with S0003's picture, so one service holds two
            // records with different pictures. The lock guards the shared list while it grows.
            JsonObject second = images("S0002").get(0).deepCopy();
            second.addProperty("Id", "IMG4");
            second.addProperty("YWIMG", State.str(images("S0003").get(0), "YWIMG"));
            state.FollowUpImages.add(second);
        }
        Activity readOnly = readOnly("S0002");
        grid(readOnly).getChildAt(0).performClick();
        ArrayList<?> shown = (ArrayList<?>) started(readOnly).getSerializableExtra("extra_image_items");
        assertEquals(2, shown.size());
        // Both records reach the preview with different paths, so each keeps its own picture.
        assertNotEquals(((ImageItem) shown.get(0)).path, ((ImageItem) shown.get(1)).path);
    }

    /** a sign's first upload is its signature (SFTPLB "1"), a service's its photos ("2") */
    @Test
    public void signAlbumUploadsTheSignature() throws Exception {
        FamilyFollowUpPhotoActivity album = album(bean(2, "QY202612030001"), "签约相册");
        // A sign album (YWLX 2) shows the title passed to start.
        assertEquals("签约相册", ((android.widget.TextView) album.findViewById(R.id.toolbar_title)).getText().toString());
        addPicture(album, "拍照");
        upload(album);
        // A sign's upload is stored with SFTPLB "1", where a service album's is "2".
        assertEquals("1", State.str(images("QY202612030001").get(0), "SFTPLB"));

        Activity readOnly = readOnly("QY202612030001");
        // In the read-only album that upload shows only behind the signature view, leaving the
        // photo grid empty.
        assertEquals(0, grid(readOnly).getChildCount());
        readOnly.findViewById(R.id.iv_signature).performClick();
        assertEquals(1, ((ArrayList<?>) started(readOnly).getSerializableExtra("extra_image_items")).size());
    }
}
