package com.mm.uc;

import com.mm.Api.Camera;
import com.mm.Api.Time;

import java.util.Map;

/// <summary>
/// 窗口接口
/// </summary>
public interface IWindowComponent {
    /// <summary>
    /// 初始化窗口
    /// </summary>
    void init(int width, int height, int splitMode);

    /**
     * 设置窗口监听器
     *
     * @param wl
     */
    void setWindowListener(IWindowListener wl);

    /// <summary>
    /// 获取窗口
    /// </summary>
    IWindow getWindow(int winIndex);

    /**
     * 获取选择窗口索引
     */
    int getSelectedWindowIndex();

    /**
     * 设置视频窗
     *
     * @param cols 可能会先进行检测，检测失败返回false
     */
    boolean setSplitMode(int cols);

    /**
     * 最大化窗口 若HideToolBtn为true会自动隐藏工具条
     */
    void maximizeWindow(int winIndex);

    /**
     * 窗口是否处于最大化窗口状态
     */
    boolean isWindowMaximized();

    /**
     * 恢复窗口至原始尺寸
     */
    void resumeWindow(int winIndex);

    /**
     * 冻结窗口 在使用OpenGL两窗口 并且窗口暂定时可以改善 窗口切换时的黑屏时间
     */
    void setFreezeMode(boolean b);

    /**
     * 设置窗口UI控制模式
     */
    void setUIControlMode(int winIndex, int mode);

    /**
     * 获取窗口UI控制模式
     */
    int getUIControlMode(int winIndex);

    /**
     * 设置工具条按钮文字
     *
     * @param text
     */
    void setToolbarText(int controlMode, String text);

    /**
     * 清除工具条按钮文字
     *
     */
    void cleanToolbarText(int controlMode);

    /**
     * 开始工具条按钮焦点
     */
    public boolean startToolbarBtnFlash(int winIndex, int btn, FlashMode mode);

    /**
     * 停止工具条按钮焦点
     */
    public boolean stopToolbarBtnFlash(int winIndex, int btn, FlashMode mode);

    /**
     * 设置工具条按钮显示隐藏
     *
     * @param controlMode
     */
    void setToolbarImageVisible(int winIndex, int controlMode, int visible);

    /**
     * 显示工具条按钮图标
     *
     * @param controlMode
     * @param path
     */
    void showToolbarImage(int winIdnex, int controlMode, String path);

    /**
     * 设置工具条按钮图标根据css类 约定好css类常量 click focused enable disabled
     *
     * @param img
     * @param controlMode
     *            为UIControlMode.All时 设置左中右三个都
     */
    void setToolbarImage(String img, int controlMode);

    /**
     * 在指定位置插入窗口
     *
     * @param viewIndex
     */
    void insertCellWindow(int viewIndex);

    /**
     * 移除指定位置窗口
     *
     * @param viewIndex
     */
    void removeCellWindow(int viewIndex);

    /**
     * 清除所有窗口 会把相关窗口都移除出来
     */
    void clearCellWindow();

    /**
     * 设置窗口手动开启云台
     */
    void enablePTZ(int viewindex);

    /**
     * 设置窗口手动关闭云台
     */
    void disablePTZ(int viewindex);

    /**
     * 设置窗口手动开启电子放大
     */
    void enableEZoom(int viewindex);

    /**
     * 设置窗口手动关闭电子放大
     */
    void disableEZoom(int viewindex);

    /**
     * 取得窗口分割总数
     */
    int getPageCellNumber();

    /**
     * 取得窗口分割原始尺寸
     */
    int getSplitNumber();

    /**
     * 获取页数
     */
    int getPageCount();

    /**
     * 获取当前页数
     */
    int getCurrentPage();

    /**
     * 设置视频窗播放相关网络参数
     */
    void setNetworkParameter(int mode);

    /**
     * 添加摄像机到指定view的位置
     *
     * @param viewIndex 相对地
     * @param camera
     */
    void addCamera(int viewIndex, Camera camera);

    /**
     * 获取窗口摄像机
     *
     * @return null表示无
     */
    Camera getCamera(int winIndex);

    /**
     * 移除窗口中的摄像机
     *
     * @param viewIndex 相对View的索引
     */
    void removeCamera(int viewIndex);

    /**
     * 返回所有camera的副本
     */
    Map<Integer, Camera> getAllCameras();

    /**
     * 替换所有摄像机
     *
     * @param cameras
     */
    void setCameras(Map<Integer, Camera> cameras);

    /**
     * 添加子摄像机
     *
     * @param viewIndex  相对Index
     * @param camIndex   子摄像机位置
     * @param childCamer
     * @return 可能会检查是否支持 不支持返回 false
     */
    boolean addBrotherCamera(int viewIndex, int camIndex, Camera childCamer);

    /**
     * 获取窗口所对应的子摄象机
     *
     * @param viewIndex 相对Index
     */
    Camera getBrotherCamera(int viewIndex);

    /**
     * 移除子摄像机
     *
     * @param viewIndex 相对Index
     */
    void removeBrotherCamera(int viewIndex);

    /**
     * 清除所有摄像机
     */
    void clearCameras();

    /**
     * 切换播放器类型，能够自适应模式的进行切换
     *
     * @param winIndex
     * @param isMainCamera true为主摄像机 false为子摄像机
     */
    boolean switchPlayer(int winIndex, boolean isMainCamera);

    /**
     * 播放
     *
     * @return 播放结果 0表示播放异步执行中
     */
    int play(int winIndex);

    /**
     * 异步执行播放
     */
    void playAsync(int winIndex);

    /**
     * 停止播放
     */
    int stop(int winIndex);

    /**
     * 异步执行停止
     */
    void stopAsync(int winIndex);

    /**
     * 暂停
     */
    int pause(int winIndex);

    /**
     * 异步执行暂停
     *
     * @param winIndex
     */
    void pauseAsync(int winIndex);

    /**
     * 恢复
     */
    int resume(int winIndex);

    /**
     * 异步执行恢复
     *
     * @param winIndex
     */
    void resumeAsync(int winIndex);

    /**
     * 跳转
     */
    int seek(int winIndex, Time bookMark);

    /**
     * 异步执行跳转
     *
     * @param winIndex
     * @param bookMark
     */
    void seekAsync(int winIndex, Time bookMark);

    /**
     * 启动当前页面所有视频播放
     */
    void playCurPageAsync();

    /**
     * 停止当前页面视频播放
     */
    void stopCurPageAsync();

    /**
     * 暂停当前页面视频
     */
    void pauseCurPageAsync();

    /**
     * 恢复当前页面视频播放
     */
    void resumeCurPageAsync();

    /**
     * 静音操作
     */
    void closeAllAudio();

    /**
     * 音频播放操作
     */
    int playAudio(int winIndex);

    /**
     * 停止播放音频
     *
     * @param winIndex
     */
    int stopAudio(int winIndex);

    /**
     * 设置播放速度
     *
     * @param speed 正数 是正向 负数时反向 0值时暂停
     */
    void setPlaySpeed(int winIndex, float speed);

    /**
     * 获取当前播放速度
     *
     * @param winIndex
     */
    float getPlaySpeed(int winIndex);

    /**
     * 获取当前播放状态
     *
     * @param winIndex
     */
    int getPlayerStatus(int winIndex);

    /**
     * 截图操作
     *
     * @param winIndex
     * @param path     指定存放路径
     * @return 成功返回1
     */
    int snapShot(int winIndex, String path);

    /**
     * 录像
     *
     * @param winIndex
     * @param path
     * @return 0为失败 其它为成功
     */
    int startRecord(int winIndex, String path, int type);

    /**
     * 停止录像
     *
     * @param winIndex
     * @return 为0时表示失败
     */
    int stopRecord(int winIndex);

    /**
     * 移动窗口中视频
     *
     * @param winIndex
     * @param diffX
     * @param diffY
     */
    void translate(int winIndex, float diffX, float diffY);

    /**
     * 获取窗口视频横向移动量
     */
    float getTranslateX(int winIndex);

    /**
     * 获取窗口视频纵向移动量
     */
    float getTranslateY(int winIndex);

    /**
     * 缩放
     *
     * @param diff
     */
    void scale(int winIndex, int diff);

    /**
     * 获取窗口缩放量
     *
     * @param winIndex
     */
    float getScale(int winIndex);

    /**
     * 设置为原始尺寸
     *
     * @param winIndex
     */
    void setIdentity(int winIndex);

    /**
     * 当前播放时间
     */
    long getCurTime(int winIndex);

    /**
     * 判断流是否播放完成
     */
    boolean isStreamPlayed(int winIndex);

    /**
     * 判断是否正在录像
     */
    boolean isRecording(int winIndex);

    /**
     * 保存窗口附加标志
     */
    boolean addFlag(int winIndex, Object obj, Object flag);

    /**
     * 获取附加标志
     *
     * @param obj
     */
    Object getFlag(int winIndex, Object obj);

    /**
     * 滑动状态切换策略
     *
     * @param type   切换类型 保留
     * @param method 播放的方法
     */
    void addStrategy(int type, int winIndex, int method);

    /**
     * 清除滑动状态切换策略
     */
    public void cleanStrategy();

    /**
     * 窗口索引转换为窗口位置
     */
    public int getWinPosition(int winIndex);

    /**
     * 窗口位置转换为窗口索引
     */
    public int getWinIndex(int winPosition);

    /**
     * 设置选中窗口
     */
    public boolean setCellSelected(int winIndex);


    // 切换到指定页
    public void switchToPage(int newPage);

    /**
     * Paired with hidePlayRander below, and both take a split mode. The interface sets no range
     * for it, so any value a caller passes goes straight to the implementation.
     */
    public void showPlayRander(int splitMode);

    /**
     * Takes the split mode in the same form as showPlayRander. Keep the two signatures matched so
     * that show and hide calls stay symmetric.
     */
    public void hidePlayRander(int splitMode);

    /**
     * Uses the listener's Direction enum, so PTZ commands and touch callbacks share one set of
     * constants. That set includes Unkown_Value, which implementations must expect as input.
     */
    void notifyPTZEvent(int winIndex, IWindowListener.Direction dir);

    /**
     * Passed to both startToolbarBtnFlash and stopToolbarBtnFlash, so stopping a flash also names
     * a mode. A switch over this enum must cover every constant added here.
     */
    public enum FlashMode {
        Normal, // 正常模式
        Shining// 闪烁的
    }
}
