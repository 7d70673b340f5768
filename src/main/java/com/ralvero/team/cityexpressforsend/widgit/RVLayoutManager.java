/*
 * Static factories for RecyclerView layout managers: linear, grid and staggered grid, each in a
 * vertical or horizontal form. The linear and grid ones are built on the shared
 * ConstanceUtils.CONTEXT, which must be set before they are called. Every call returns a new
 * manager, which matters because a layout manager can be attached to only one RecyclerView.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;

public class RVLayoutManager {


    /**
     * 垂直方向的线性布局
     */
    public static LinearLayoutManager getVLinerLayoutManager() {

        LinearLayoutManager manager = new LinearLayoutManager(ConstanceUtils.CONTEXT);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }


    /**
     * 水平方向的线性布局
     */
    public static LinearLayoutManager getHLinerLayoutManager() {

        LinearLayoutManager manager = new LinearLayoutManager(ConstanceUtils.CONTEXT);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }

    /**
     * 垂直方向的方格布局
     *
     * @param column 水平方向上要显示的列数
     */
    public static GridLayoutManager getVGlidLayoutManager(int column) {

        // column becomes the span count, which GridLayoutManager requires to be at least 1; with
        // vertical orientation spans are columns, so 3 lays items out three per row.
        GridLayoutManager manager = new GridLayoutManager(ConstanceUtils.CONTEXT, column);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }


    /**
     * 水平方向的方格布局
     *
     * @param column 垂直方向上要显示的行数
     */
    public static GridLayoutManager getHGlidLayoutManager(int column) {

        // Same span count, but horizontal orientation turns spans into rows, so 2 fills two rows
        // and scrolls sideways.
        GridLayoutManager manager = new GridLayoutManager(ConstanceUtils.CONTEXT, column);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }


    /**
     * 瀑布布局 垂直方向
     *
     * @param column 水平方向上要显示的列数
     */

    public static StaggeredGridLayoutManager getVStaggeredLayoutManager(int column) {

        // Unlike the grid factories this needs no Context; the orientation constant goes straight
        // to the constructor.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(column, LinearLayoutManager.VERTICAL);

        return manager;
    }


    /**
     * 瀑布布局 水平方向
     * @param column 垂直方向上要显示的行数
     */
    public static StaggeredGridLayoutManager getHStaggeredLayoutManager(int column) {

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(column, LinearLayoutManager.HORIZONTAL);

        return manager;
    }




}
