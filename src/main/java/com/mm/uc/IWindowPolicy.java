package com.mm.uc;

/**
 * Answers the window's layout and swap questions.
 */
public interface IWindowPolicy {
    /**
     * Binds the policy to its PlayWindow, the same way IWindowMove is bound through
     * initWindowMove.
     */
    void initWindowPolicy(PlayWindow window);

    /// <summary>
    /// 是否支持动画
    /// </summary>
    boolean isSupportWindowPageAnimate();

    /// <summary>
    /// 获取是否正在交换摄象机
    /// </summary>
    boolean isWindowSwapInMoving();

    /// <summary>
    /// 获取是否显示交换色
    /// </summary>
    boolean isShowSwapWindowColor();

    /// <summary>
    /// 窗口交换发生在移动结束
    /// </summary>
    boolean isWindowSwapInMoveEnd();

    /// <summary>
    /// 是否使用最后修改的页数为总页数
    /// </summary>
    boolean isPageCountWithLastUse();

    /// <summary>
    /// 判定窗口移动是否成功
    /// </summary>
    boolean isWindowSwapEventHappen(CellWindow fromCell, CellWindow toCell);

    /// <summary>
    /// 创建窗口移动策略
    /// </summary>
    IWindowMove createMoveWindowPolicy();

    /// <summary>
    /// 获取控制条是否显示在窗口上方
    /// </summary>
    boolean isToolbarOnTop();

    /// <summary>
    /// 是否在移除所有摄像机后，重设到object mode
    /// </summary>
    boolean isRemoveAllReset();
}
