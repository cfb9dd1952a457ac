/*
 * Declares a handler for dragging cells in a PlayWindow: it is bound to a window, then gets a
 * cell's touch-down, its moves and the move end, each with the cell and its motion event.
 */
package com.mm.uc;

import android.view.MotionEvent;

public interface IWindowMove {
    void initWindowMove(PlayWindow window);

    /// <summary>
    /// 获取是否移动中
    /// </summary>
    boolean isMoving();

    /**
     * Takes the first touch on a cell; the moving and move-end calls take that first down event
     * along with the current one.
     */
    boolean onCellDown(CellWindow cellSender, MotionEvent e);

    /// <summary>
    /// 单元格被点击坐标移动
    /// </summary>
    boolean onCellMoving(CellWindow cellSender, MotionEvent firstDown, MotionEvent evt, float dxf, float dyf, IWindowListener.Direction direction);

    /// <summary>
    /// 单元格移动停止
    /// </summary>
    boolean onCellMoveEnd(CellWindow cellSender, MotionEvent firstDown, MotionEvent evt, float dxf, float dyf, IWindowListener.Direction direction, boolean firstMoving);
}
