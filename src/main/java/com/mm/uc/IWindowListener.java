package com.mm.uc;

import com.mm.Api.Time;

// <summary>
// 窗口监听接口
// </summary>
public interface IWindowListener {
    /**
     * Shared by long-press, slipping, direction, PTZ and IWindowMove callbacks. Unkown_Value is
     * part of the public name set, so renaming any constant breaks every caller that refers to it.
     */
    enum Direction {
        Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down, Unkown_Value
    }

    /// <summary>
    /// 窗口选中
    /// </summary>
    void onWindowSelected(int window);

    /// <summary>
    /// 窗口取消选中
    /// </summary>
    void onWindowUnSelected(int window);

    /// <summary>
    /// 窗口选中事件索引改变
    /// </summary>
    void onSelectWinIndexChange(int oldWindow, int newWindow);

    /**
     * Reported only by onPTZZoomEnd. The electronic zoom callbacks carry no zoom type.
     */
    enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }

    /**
     * 窗口双击
     *
     * @param windowIndex
     * @param touches
     * @return true表示可以双击 会触发最大最小化事件
     */
    boolean onWindowDBClick(int windowIndex, int touches);

    /**
     * 窗口最大化
     *
     * @param windowIndex
     */
    void onMaximineWindowSize(int windowIndex, int mainWidth, int mainHeight);

    /**
     * 窗口恢复
     *
     * @param windowIndex
     */
    void onResumeWindowSize(int windowIndex, int mainWidth, int mainHeight);

    /**
     * 窗口长按
     *
     * @param windowIndex
     * @return true
     */
    boolean onWindowLongPressed(int windowIndex);

    /**
     * 除最后一页外都可以调用 处于第一页 returnvalue == -1 时 处于最后一页 returnvalue ==
     * VideoWndsHelper.getCellWinNumber() 要同步获取页码信息， 需要 Camera的所有信息
     *
     * @param windowIndex
     * @param lastPage    当前页码
     * @param newPageNumber
     */
    void onPageChange(int windowIndex, int lastPage, int newPageNumber);

    /**
     * Separate from onPageChange. The boolean tells which end was reached, and no page number is
     * passed.
     */
    void onNoMorePage(boolean isLastPage);

    /**
     * 长按移动平移操作 单机操作首次调用 isEditMode变成false，因为是单点操作
     *
     * @param windowIndex
     * @param direction
     * @return false表示不会继续任何服务
     */
    boolean onWindowLongPressBegin(int windowIndex, Direction direction);

    /**
     * 长按平移中
     *
     * @param windowIndex
     * @param direction
     */
    boolean onWindowLongPressing(int windowIndex, Direction direction);

    /**
     * 长按完成
     *
     * @param windowIndex
     * @param direction
     * @return false表示不继续服务
     */
    boolean onWindowLongPressEnd(int windowIndex, Direction direction);

    /**
     * Starts the move sequence that continues with onMovingWindow and ends with onMoveWindowEnd.
     * Only the end callback returns a result, so a listener cannot veto a move at begin or while
     * moving.
     */
    void onMoveWindowBegin(int windowIndex);

    /**
     * @param windowIndex
     * @param dxf
     * @param dyf
     */
    void onMovingWindow(int windowIndex, float dxf, float dyf);

    /**
     * @param windowIndex
     * @param dxf
     * @param dyf
     * @return true有效， false 无效
     */
    boolean onMoveWindowEnd(int windowIndex, float dxf, float dyf);

    /**
     * Takes cell positions, not window indexes. Use getWinPosition and getWinIndex to convert
     * between the two.
     */
    void onSwapCell(int origiPosition, int destiPosistion);

    /**
     * Delivered only through onControlClick.
     */
    enum ControlType {
        Control_Open, Control_Reflash, Control_Replay
    }

    /**
     * 平移开始方法 单机操作首次调用 isEditMode变成false，因为是单点操作
     */
    void onSlippingBegin(Direction direction);

    /**
     * 平移结束
     */
    void onSlippingEnd(Direction direction);

    /**
     * The window index says which cell's control was clicked. The constant says which control it
     * was.
     */
    void onControlClick(int windowIndex, ControlType controlType);

    /**
     * Opens the electronic zoom sequence. None of the three callbacks returns a value, so the
     * listener cannot cancel it.
     */
    void onEZoomBegin(int windowIndex);

    /**
     * fDiff is a float step for the electronic zoom, while IWindowComponent.scale takes an int
     * diff.
     */
    void onEZooming(int windowIndex, float fDiff);

    /**
     * Closes the electronic zoom sequence. Unlike onPTZZoomEnd, it reports no direction.
     */
    void onEZoomEnd(int windowIndex);

    /**
     * Opens the PTZ zoom sequence that parallels the electronic zoom callbacks.
     */
    void onPTZZoomBegin(int windowIndex);

    /**
     * Gives the same float step as onEZooming, but for PTZ zoom.
     */
    void onPTZZooming(int windowIndex, float fDiff);

    /**
     * The only zoom callback that reports ZOOM_IN or ZOOM_OUT.
     */
    void onPTZZoomEnd(int windowIndex, IWindowListener.ZoomType zoomType);

    /**
     * 调用切换窗口窗格数
     *
     * @param splitNumber       0  单个窗口 大于0 分割窗口切割数 // -1:1*1 -2:2*2 -3:3*3 -4:4*4
     *                          -5:1+5 -6:1+7 -7: 2*3 -8:2*4 -9:3*4 -10:4*3
     * @param newPageCount
     * @param cellCountPerPage
     * @param toolHeight
     */
    void onSplitNumber(int splitNumber, int newPageCount, int cellCountPerPage, int toolHeight);

    /**
     * Passes both the CellWindow and its view index. The listener therefore does not need to map
     * one to the other.
     */
    void onSurfaceCreated(CellWindow window, int viewIndex);

    /**
     * Same argument pair as onSurfaceCreated.
     */
    void onSurfaceChanged(CellWindow window, int viewIndex);

    /**
     * Begin and end take a move position, while onTranslate between them takes a window index.
     */
    boolean onTranslateBegin(int movePosition);

    /**
     * 窗口移动
     *
     * @param winIndex
     * @param xdiff
     * @param ydiff
     */
    void onTranslate(int winIndex, float xdiff, float ydiff);

    /**
     * The boolean result lets the listener report the outcome once translation stops.
     */
    boolean onTranslateEnd(int movePosition);

    /**
     * 轮询播放事件 如果为true 会进行重可见播放
     */
    boolean onDirectionEvent(Direction direction);

    /**
     * 相关的事件处理，如网络断开
     *
     * @param et
     * @param key
     * @param data
     */
    boolean onEvent(EventType et, String key, String data);

    /**
     * 播放库返回结果消息，播放，停止，暂停，恢复
     *
     * @param winIndex
     * @param what     HS_UINT returnValue = 1; // 播放返回接口 HS_UINT returnValue = 2; //
     *                 停止返回接口 HS_UINT returnValue = 3; // 暂停返回接口 HS_UINT returnValue = 4; //
     *                 恢复返回接口 HS_UINT returnValue = 5;
     * @param arg1
     *            执行异步操作
     */
    void onPlayerResult(int winIndex, int what, int arg1);

    /**
     * 分辨率改变触发 分辨率改变后需要重新设定相关值
     *
     * @param winIndex
     */
    void onResolutionChanged(int winIndex, int mWidth, int mHeight);

    /**
     * 丢包事件
     *
     * @param winIndex
     */
    void onFrameLost(int winIndex);

    /**
     * 流播放结束
     *
     * @param winIndex
     */
    void onStreamPlayed(int winIndex);

    /**
     * 录像停止 result为0，正常停止，比如摄像头掉线了 result为1表示正常录像结束 这时可以弹出录像已结束提示，如：Toast
     *
     * @param winIndex
     */
    void onRecordStop(int winIndex, int result);

    /**
     * 流请求开始 提供启动缓冲进度条功能
     *
     * @param winIndex
     */
    void onStreamStartRequest(int winIndex);

    /**
     * 是否处于接收数据状态，可以是缓冲条到100%的状态通过当前播放时间改变实现
     *
     * @param winIndex
     * @param playTime
     */
    void onReceiveData(int winIndex, int playTime);

    /**
     * 播放终止状态，当前状态休息接口
     *
     * @param winIndex
     */
    void onPlayFinished(int winIndex);

    /**
     * 文件包含时间段
     *
     * @param winIndex
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     */
    void onFileTime(int winIndex, Time startTime, Time endTime);

    /**
     * 当前播放时间
     *
     * @param winIndex
     * @param currentTime
     */
    void onPlayerTime(int winIndex, Time currentTime);

    /**
     * 网络断开事件
     *
     * @param winIndex
     */
    void onNetworkDisconnected(int winIndex);

    /**
     * 加载文件错误
     *
     * @param winIndex
     */
    void onBadFile(int winIndex);

    /**
     * Holds a single constant. It is delivered through onEvent along with key and data strings.
     */
    enum EventType {
        Event_Remove_All_Camera// 移除相关窗口摄像头
    }

    /**
     * 当前播放状态为可以播放状态PLAYING后调用
     */
    void onPlayReady(int winIndex);
}
