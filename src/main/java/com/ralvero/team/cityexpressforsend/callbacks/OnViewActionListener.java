/*
 * Reports an action on an item view, together with its position, an action name and a flag.
 */
package com.ralvero.team.cityexpressforsend.callbacks;

import android.view.View;

public interface OnViewActionListener {
    void onItemAction(View view, int position, String action, Boolean flag);
}
