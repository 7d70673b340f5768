/*
 * Exercises the personal-info screen under Robolectric against the test server. The avatar flow
 * writes a picture into external storage, picks it through PhotoSelectActivity, then compares the
 * uploaded, stored and shown images. The dialog tests tap a row, work the latest AlertDialog, and
 * check which activity or fragment opens next. tapForDialog and payPasswordPage chain login,
 * launch and dialog steps in the order the screen needs them.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ralvero.team.cityexpressforsend.activity.IdentificationActivity;
import com.ralvero.team.cityexpressforsend.activity.PersonalInfoActivity;
import com.ralvero.team.cityexpressforsend.activity.PhotoSelectActivity;
import com.ralvero.team.cityexpressforsend.activity.SecuritySettingActivity;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.SetPayPwdByCodeFragment;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.SetPayPwdByPasswordFragment;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode lets Robolectric really decode and draw bitmaps, so getPixel on the shown
 * avatar returns real colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoTest extends AppTestCase {

    /**
     * Copies the whole stream in 4096-byte chunks until read signals the end, then closes it. It
     * is used both for a classpath resource and for an HTTP download.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Waits until the image view has a drawable, then takes the bitmap from the
     * GlideBitmapDrawable inside it. Any other drawable type fails the cast.
     */
    private static Bitmap shown(final ImageView view) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
        return ((GlideBitmapDrawable) view.getDrawable().getCurrent()).getBitmap();
    }

    @Test
    public void avatarChangeUploadsThePickedPicture() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Places the server's seeded cover.png in the Pictures folder as me.png, so the picker
        // lists it as the first picture.
        Files.write(new File(pictures, "me.png").toPath(),   // 180 x 320
                read(getClass().getResourceAsStream("/expressserver/Express/images/cover.png")));
        login(SENDER);
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        ImageView head = (ImageView) info.findViewById(R.id.img_head);
        // Pixel (32, 32) of the avatar the server seeds must be this amber ARGB value before
        // anything changes.
        assertEquals(0xffffc300, shown(head).getPixel(32, 32));   // the seeded avatar, amber

        click(info, R.id.rl_head);
        // The picker is launched with the intent the info screen started. Adapter position 1 is
        // the first picture, as PhotoTest.pickPhoto also uses.
        PhotoSelectActivity select = launch(PhotoSelectActivity.class, started(info));
        ((RecyclerView) select.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        click(select, R.id.btn_done);

        assertEquals("头像修改成功！", ShadowToast.getTextOfLatestToast());
        // The cut image is written into a "CityExpress" folder on external storage, and exactly
        // one file is expected there.
        File[] cut = new File(Environment.getExternalStorageDirectory(), "CityExpress").listFiles();
        assertEquals(1, cut.length);
        // The bytes the server now serves at the user's path must equal the cut file byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(cut[0].toPath()),
                read(new URL("http://127.0.0.1:" + server.getPort() + UserUtil.user.getPath()).openStream()));
        // the picked picture is shown, cut to a square
        Bitmap avatar = shown(head);
        Bitmap picked = BitmapFactory.decodeFile(cut[0].getPath());
        // The shown avatar is square, and its centre colour must match the cut file's centre. The
        // test allows a summed red, green and blue difference below 16, to tolerate rescaling and
        // decoding. For example 5 + 5 + 5 = 15 passes.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        int shownColor = avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        int pickedColor = picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2);
        assertTrue(Math.abs(Color.red(shownColor) - Color.red(pickedColor)) + Math.abs(Color.green(shownColor)
                - Color.green(pickedColor)) + Math.abs(Color.blue(shownColor) - Color.blue(pickedColor)) < 16);
    }

    private static AlertDialog tapForDialog(PersonalInfoActivity info, int id) {
        click(info, id);
        // Assumes the tap opened an AlertDialog. The cast fails if the latest dialog is some other
        // kind.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void identityStatusDialogLeadsAnUnverifiedUserToIdentification() {
        login(UNVERIFIED);
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        assertEquals("未认证", text(info, R.id.tv_status));
        AlertDialog dialog = tapForDialog(info, R.id.rl_status);
        assertEquals("您还未通过身份认证，是否现在前往认证？",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog must start IdentificationActivity. settle lets the start go
        // through before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertStarted(info, IdentificationActivity.class);
    }

    /** Logs in, chooses "change pay password" in the security chooser and opens the page asked for. */
    private Fragment payPasswordPage(String mobile) {
        login(mobile);
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        AlertDialog dialog = tapForDialog(info, R.id.rl_Security_Settings);
        // Item 1 of the security chooser is "change pay password". It is selected before the
        // positive button confirms it.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent page = started(info);
        assertEquals(SecuritySettingActivity.class.getName(), page.getComponent().getClassName());
        // Launches the started SecuritySettingActivity and returns the fragment it put in
        // fragment_layout. Which fragment appears depends on whether the account has a pay
        // password.
        return launch(SecuritySettingActivity.class, page).getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    @Test
    public void securityChooserOpensThePayPasswordPageByOldPassword() {
        assertTrue(payPasswordPage(SENDER) instanceof SetPayPwdByPasswordFragment);
    }

    @Test
    public void aCancelledChoiceIsNotKept() {
        login(SENDER);
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        AlertDialog dialog = tapForDialog(info, R.id.rl_Security_Settings);
        // Item 1 is selected and then cancelled. After that, confirming a fresh chooser without
        // selecting anything must send page 0, not the cancelled item 1. The default of −2 tells a
        // missing extra apart from 0.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        tapForDialog(info, R.id.rl_Security_Settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, started(info).getIntExtra("page", -2));
    }

    @Test
    public void withoutPayPasswordTheChooserOpensThePageByCode() {
        // the courier account has no pay password yet
        assertTrue(payPasswordPage("13900000003") instanceof SetPayPwdByCodeFragment);
    }
}
