/*
 * Exercises the photo picker and the full-screen photo viewer. Static helpers write small PNGs
 * into the Pictures folder, open the picker the current screen started, and tap rows. Other tests
 * reuse these helpers. Picked photos come back as an AddPhotoEvent on the default EventBus, which
 * the picked field records once this test registers.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.activity.PhotoSelectActivity;
import com.ralvero.team.cityexpressforsend.activity.PhotoViewActivity;
import com.ralvero.team.cityexpressforsend.event.AddPhotoEvent;
import com.ralvero.team.cityexpressforsend.model.Order;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PhotoTest extends AppTestCase {
    /**
     * Stays null until the picker posts an AddPhotoEvent to this registered subscriber.
     */
    private AddPhotoEvent picked;

    /** Puts a small picture in external storage's Pictures folder. */
    static void picture(String name) {
        // Each call writes a 4×4 PNG under the given name, creating the folder when needed. An
        // IOException becomes an AssertionError, so a failed write fails the test.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the picker the screen asked for, ticks the first picture and taps done. */
    static void pickPhoto(Activity from) {
        picture("goods.png");
        Intent intent = started(from);
        assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
        PhotoSelectActivity select = launch(PhotoSelectActivity.class, intent);
        // Position 1 is the first picture in the grid.
        clickRow((RecyclerView) select.findViewById(R.id.recyclerview), 1);
        click(select, R.id.btn_done);
    }

    static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // settle runs whatever the tap posted, so the caller sees its toast or started intent.
        settle();
    }

    @Subscribe
    public void photos(AddPhotoEvent event) {
        picked = event;
    }

    @Test
    public void tappedOrderPhotoOpensFullScreenAtItsPosition() {
        // Only the order id is set. Passing "refresh" true makes the detail screen load the order,
        // with its two photos, from the server.
        Order order = new Order();
        order.setOrderId("10001");
        OrderMsgActivity detail = launch(OrderMsgActivity.class,
                new Intent().putExtra("orderMsg", order).putExtra("refresh", true));
        final RecyclerView photos = (RecyclerView) detail.findViewById(R.id.recyclerview_img);
        // Waits until the adapter exists and lists both of the order's photos.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2;
            }
        });
        settle();
        clickRow(photos, 1);
        Intent intent = started(detail);
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        // The second photo was tapped, so position 1 out of a count of 2 is passed along with both
        // photo paths.
        assertEquals(1, intent.getIntExtra("photo_position", -1));
        assertEquals(2, intent.getIntExtra("photo_count", -1));
        assertEquals(Arrays.asList("/Express/images/goods1.png", "/Express/images/goods2.png"),
                intent.getStringArrayListExtra("photourl"));

        PhotoViewActivity viewer = launch(PhotoViewActivity.class, intent);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
        // The viewer opens at item 1, and its counter shows it one-based: 1 + 1 = 2, so "2/2".
        assertEquals("2/2", text(viewer, R.id.tv_count));
    }

    @Test
    public void selectionStopsAtPicCountAndDoneNeedsOne() {
        picture("a.png");
        picture("b.png");
        EventBus.getDefault().register(this);
        // With "pic_count" set to 1, the picker allows one picture at most.
        PhotoSelectActivity select = launch(PhotoSelectActivity.class, new Intent().putExtra("pic_count", 1));
        // Tapping done with nothing ticked shows a toast and posts no event.
        click(select, R.id.btn_done);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(picked);

        RecyclerView grid = (RecyclerView) select.findViewById(R.id.recyclerview);
        // The second row is the first picture (a.png or b.png). Ticking the third row as well goes
        // over the limit of 1, and the refusal toast shows.
        clickRow(grid, 1);
        clickRow(grid, 2);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        click(select, R.id.btn_done);
        assertEquals(1, picked.getImgurl().size());
        assertTrue(picked.getImgurl().get(0).startsWith("file://"));
        assertTrue(select.isFinishing());
    }
}
