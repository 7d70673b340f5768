package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralvero.team.cityexpressforsend.R;

/**
 * 加载中对话框
 */
public class MyDialog {

    /**
     * 显示并返回加载对话框，调用方在请求结束时cancel()
     */
    public AlertDialog showLodingDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(View.inflate(context, R.layout.dialog_loading, null))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
