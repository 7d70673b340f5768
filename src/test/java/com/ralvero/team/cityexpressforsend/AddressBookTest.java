/*
 * Drives the address book screens against the backend replacement: adding an address through the
 * form and the place search, editing one, and deleting one with a long press. The screens are
 * built separately, so the helpers pass intents and results between them by hand. Each check reads
 * both the list's visible texts and what AppPreferences stored.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.ralvero.team.cityexpressforsend.activity.AddAddressActivity;
import com.ralvero.team.cityexpressforsend.activity.LocationActivity;
import com.ralvero.team.cityexpressforsend.activity.SetAddressActivity;
import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AddressBookTest extends AppTestCase {

    private static RecyclerView list(SetAddressActivity book) {
        return (RecyclerView) book.findViewById(R.id.recyclerview);
    }

    /** Taps save on the address form and hands its result back to the address book. */
    private static void save(SetAddressActivity book, Intent request, AddAddressActivity form) {
        // The form and the book are separately built activities, so the form's result is read from
        // its shadow and delivered to the book as if the book had started it. settle then lets the
        // book handle it.
        click(form, R.id.fab_next);
        shadowOf(book).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    @Test
    public void addressFoundByPlaceSearchIsSavedWithItsPosition() {
        SetAddressActivity book = launch(SetAddressActivity.class);
        click(book, R.id.fab_add);
        // The same intent is used both to build the form and as the request that receiveResult
        // matches.
        Intent request = started(book);
        AddAddressActivity form = launch(AddAddressActivity.class, request);
        // A bare ACTION_DOWN at 0,0 on the address field is what opens the place search; no
        // ACTION_UP is sent.
        form.findViewById(R.id.edit_address).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        LocationActivity search = launch(LocationActivity.class, started(form));
        type(search, R.id.edit_search, "武汉大学");
        // Waits for the search request and the backend's answer before the rows are read.
        settle();
        RecyclerView places = (RecyclerView) search.findViewById(R.id.recyclerview);
        // The backend answers with exactly one place, and its two texts form the row's two lines.
        assertEquals("武汉大学\n武汉市武昌区\n", texts(places));
        // Tapping the first row fills the form's address field, which is checked next.
        PhotoTest.clickRow(places, 0);
        assertEquals("武汉大学", text(form, R.id.edit_address));
        type(form, R.id.edit_name, "王五");
        type(form, R.id.edit_mobile, "13700000000");
        type(form, R.id.edit_address_detail, "1栋");
        save(book, request, form);

        // a new address book reads it back from the preferences
        assertEquals("王五\n13700000000\n武汉大学 1栋\n编辑\n", texts(list(launch(SetAddressActivity.class))));
        // The position from the search result is stored with the address, and the 1e-9 tolerance
        // effectively demands the exact values.
        Address saved = AppPreferences.getInstance().getAddresses().get(0);
        assertEquals(30.5434, saved.getLat(), 1e-9);
        assertEquals(114.3717, saved.getLng(), 1e-9);
    }

    @Test
    public void editKeepsPlaceAndPositionAndLongPressDeletes() {
        // Seeds two addresses straight into the preferences, so the book opens with them in this
        // order without going through the form.
        AppPreferences.getInstance().saveAddresses(Arrays.asList(NewOrderTest.address("张三", "武汉大学", 30.5434, 114.3717),
                NewOrderTest.address("李四", "湖北省博物馆", 30.566, 114.3725)));
        SetAddressActivity book = launch(SetAddressActivity.class);
        // rl_edit in the second row opens the form for that entry.
        // findViewHolderForAdapterPosition only finds rows that are already bound.
        list(book).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_edit).performClick();
        Intent request = started(book);
        AddAddressActivity form = launch(AddAddressActivity.class, request);
        // The form opens prefilled from the chosen entry.
        assertEquals("李四", text(form, R.id.edit_name));
        type(form, R.id.edit_name, "赵六");
        save(book, request, form);
        List<Address> saved = AppPreferences.getInstance().getAddresses();
        // The edit replaces the entry at its own index and keeps the stored position, since only
        // the name was typed.
        assertEquals("赵六", saved.get(1).getName());
        assertEquals(30.566, saved.get(1).getLat(), 1e-9);
        assertEquals("张三\n13700000000\n武汉大学 1栋\n编辑\n赵六\n13700000000\n湖北省博物馆 1栋\n编辑\n", texts(list(book)));

        // A long press on the first row asks for confirmation, and the positive button of the
        // latest dialog confirms the delete.
        list(book).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the deletion and the list refresh run before the preferences and rows are
        // checked.
        settle();
        saved = AppPreferences.getInstance().getAddresses();
        assertEquals(1, saved.size());
        assertEquals("赵六", saved.get(0).getName());
        assertEquals("赵六\n13700000000\n湖北省博物馆 1栋\n编辑\n", texts(list(book)));
    }
}
