/*
 * Wraps a native manager of paged, split-screen video windows behind an opaque long handle. The
 * constructor passes its argument to initVideoWindow and keeps the returned handle. Each public
 * method except getPageHandle and destroy forwards its arguments, with mHandle appended last, to a
 * private static native method of the same name and returns that result unchanged. destroy hands
 * the handle to destory. The static block loads the native libraries when the class is
 * initialised, so they are in place before the constructor's first native call.
 */
package com.mm.Api;

public class WindowControlApi {
	/**
	 * Value from initVideoWindow; it is never reassigned after construction and is how native code
	 * finds this object's window state.
	 */
	long mHandle;
	/**
	 * obj goes to native code unchanged; the type it must have is decided there.
	 */
	public WindowControlApi(Object obj)
	{
		mHandle = initVideoWindow(obj);
	}
	
	/**
	 * Returns the raw handle; it stays owned by this object, so it must not be used once destroy
	 * has run.
	 */
	public long getPageHandle()
	{
		return mHandle;
	}
	
	public void destroy()
	{
		// mHandle keeps its value after this call, so destroy should be the last call made on the
		// object.
		destory(mHandle);
	}
	
	/**
	 * Keys for getUIControlMode, numbered 0 to 3.
	 */
	public static final int Key_Freeze = 0;//是否已经是冻屏
	public static final int Key_BanMoving = 1;//用于是否屏蔽窗口的移动动
	public static final int Key_BanDragging = 2;//用于是否屏蔽窗口的拖动
	public static final int Key_BanPageChange = 3;//用于是否屏蔽页的下一页/上一页功能
	
	public int getUIControlMode(int key)
	{
		// key is expected to be one of the Key_ constants; the meaning of the returned int is set
		// by native code.
		return getUIControlMode( key ,mHandle);
	}
	///获取总页数
	public int getTotalPageNumber()
	{
		return getTotalPageNumber(mHandle);
	}
	///获取当前页的索引
	public int getCurrentPageIndex()
	{
		return getCurrentPageIndex(mHandle);
	}
	///获取当前页的分屏数
	public int getSplitNumber()
	{
		return getSplitNumber (mHandle);
	}
	///根据位置获取窗口索引
	public int getWinIndexByPostion(int iPos)
	{
		// Positions are screen slots and window indexes identify windows. This method and
		// getPositionByWinIndex convert between the two, so callers must pass the kind each
		// parameter names.
		return getWinIndexByPostion(iPos, mHandle);
	}
	///根据窗口索引获取位置
	public int getPositionByWinIndex(int iWinIndex)
	{
		return getPositionByWinIndex(iWinIndex, mHandle);
	}
	///根据窗口索引获取页索引
	public int getPageIndexByWinIndex(int iWinIndex)
	{
		return getPageIndexByWinIndex(iWinIndex, mHandle);
	}
	//是否有窗口正在最大化播状
	public boolean isMaxingCell()
	{
		return isMaxingCell(mHandle);
	}
	//获取最大化的窗口的索引
	public int getMaxingCellWinIndex()
	{
		return getMaxingCellWinIndex(mHandle);	
	}
	///获取当前选中的窗口
	public int getSelectWinIndex()
	{
		return getSelectWinIndex(mHandle);
	}
	///判断窗口是否正在播放
	public boolean isWinIndexPlaying(int iWinIndex)
	{
		return isWinIndexPlaying(iWinIndex, mHandle);
	}
	///判断窗口是否支持云台控制功能
	public boolean isPTZEnable(int iWinIndex)
	{
		return isPTZEnable(iWinIndex, mHandle);
	}
	///判断窗口是否支持电子放大功能
	public boolean isEPTZEnable(int iWinIndex)
	{
		return isEPTZEnable(iWinIndex, mHandle);
	}
	//是否处于冰冻状标志
	public boolean isFreezeMode()
	{
		return isFreezeMode(mHandle);
	}
	///判断是否有下一页
	public boolean isNextPageExist()
	{
		return isNextPageExist(mHandle);
	}
	///判断是否有上一页
	public boolean isPrePageExist()
	{
		return isPrePageExist(mHandle);
	}
	//判断窗口是否为空状标志 参数 iPos 为窗口位置
	public boolean isCellEmpty(int iPos)
	{
		return isCellEmpty(iPos, mHandle);
	}
	///获取标题栏文本
	public String getToolbarText(int iWinIndex)
	{
		return getToolbarText(iWinIndex, mHandle);
	}
	///获取标题栏按钮的图标名
	public String getToolbarBtnText(int iWinIndex, int iBtn)
	{
		return getToolbarBtnText(iWinIndex,  iBtn, mHandle);
	}
	///获取某个窗口的一些状值参 数名可取 "PTZ" / "Talk" /"Monitor" / "Record" /"Freeze" / 年月日时分秒
	public String getCellContent(int iWinIndex, String szText)
	{
		return getCellContent(iWinIndex, szText, mHandle);
	}
	/**
	 * These three take a screen position, not a window index, and return the native call's boolean
	 * unchanged.
	 */
	public boolean onDBClick(int iPos)
	{
		return onDBClick(iPos, mHandle);
	}
	public boolean onMaxWindow(int iPos)
	{
		return onMaxWindow(iPos, mHandle);
	}
	public boolean onResumeWindow(int iPos)
	{
		return onResumeWindow(iPos, mHandle);
	}
	///长按窗口开始 iPos 为窗口位置
	public boolean onLongClickBegin(int iPos, float xpos, float ypos)
	{
		return onLongClickBegin(iPos, xpos,ypos, mHandle);
	}
	
	/**
	 * Meant to follow onLongClickBegin for the same iPos; x and y are passed on as the float
	 * coordinates received.
	 */
	public boolean onLongClickMoving(int iPos, float xpos, float ypos)
	{
		return onLongClickMoving(iPos, xpos,ypos, mHandle);
	}
	
	/**
	 * Closes the begin, moving, end sequence for iPos.
	 */
	public boolean onLongClickMoveEnd(int iPos, float xpos, float ypos)
	{
		return onLongClickMoveEnd(iPos, xpos,ypos, mHandle);
	}
	
	/**
	 * Zoom gestures run as onEZoomBegin, onEZooming, then onEZoomEnd for one position, each
	 * passing the current scale.
	 */
	public boolean onEZoomBegin(int iPos, float scale)
	{
		return onEZoomBegin(iPos, scale, mHandle);
	}
	
	public boolean onEZooming(int iPos, float scale)
	{
		return onEZooming(iPos, scale, mHandle);
	}
	
	public boolean onEZoomEnd(int iPos, float scale)
	{
		return onEZoomEnd(iPos, scale, mHandle);
	}
	
	
	///iMoveCellPos 要移动的窗口的位置 iDestCellPos 目标窗口的位置
	public boolean doSwapCell(int iMoveCellPos,int iDestCellPos)
	{
		return doSwapCell(iMoveCellPos,iDestCellPos, mHandle);
	}
	///点击控制 按键
	public boolean onControlClick()
	{
		// Takes no position or index, so it acts only through the handle.
		return onControlClick(mHandle);
	}
	//点击一个窗口
	public boolean onClick(int iIndex)
	{
		return onClick(iIndex, mHandle);
	}
	
	
	//添加一个设备,将关联上一个窗口
	public void addCamera(int iIndex)
	{
		// addCamera and removeCamera return nothing, so a failure cannot be detected from Java.
		addCamera(iIndex, mHandle);
	}
	
	//删除一个设备
	public void removeCamera( int iIndex)
	{
		removeCamera(iIndex, mHandle);
	}
	///删除所有设备
	public void clearCamera()
	{
		clearCamera(mHandle);
	}
	
	//执行上一页动画
	public void doPrePageTask()
	{
		doPrePageTask(mHandle);
	}
	//执行下一页动画
	public void doNextPageTask()
	{
		doNextPageTask(mHandle);
	}
	
	/**
	 * Write counterpart of getUIControlMode; nMode and iControl go to native code in this order.
	 */
	public void setUIControlMode(int nMode, int iControl)
	{
		setUIControlMode(nMode,iControl, mHandle);
	}
	

	
	///在设置分屏的时候调用支持return false时不能继续操
	public boolean onPreSetSpllitWindow(int iSplitCount)
	{
		return onPreSetSpllitWindow(iSplitCount, mHandle);
	}
	//切换分屏数后调用
	public boolean onAfterSetSpllitWindow(int iSplitCount)
	{
		return onAfterSetSpllitWindow(iSplitCount, mHandle);
	}	
	//设置当前窗口的云台是否可用,在实时录像时的云台参数是变化的
	public boolean setPTZMode(int iIndex,boolean bEnable)
	{
		return setPTZMode(iIndex, bEnable, mHandle);
	}
	
	//设置当前窗口的电子放大是否可用,在实时录像时的电子放大参数是变化的
	public boolean setEPTZMode(int iIndex,boolean bEnable)
	{
		return setEPTZMode(iIndex, bEnable, mHandle);
	}
	
	
	///设置冰冻功能
	public boolean setFreezeMode(boolean bFreeze)
	{
		return setFreezeMode( bFreeze, mHandle);
	}
	
	///切换到当前页index >= 1
	public boolean switchPage(int index)
	{
		return switchPage( index, mHandle);
	}
	
	///设置移动模式$!< 用于外部控制。当移动模式时，有新的窗口被关闭，自动退出移动模式
	public boolean setMoveMode(boolean bsetMove)
	{
		return setMoveMode( bsetMove, mHandle);
	}
	
	///设置当前选中的窗
	public boolean setSelectWinIndex(int index)
	{
		return setSelectWinIndex( index, mHandle);
	}
	
	//设置自定义标题$!< index >= 1 用于自定义文字设$!< 由于标题只能显示有限个字符，尽可能精简
	public boolean setToolbarText(int index,String szText)
	{
		return setToolbarText( index, szText, mHandle);
	}
	
	/**
	 * Records the playing state for a window index; the boolean result comes from native code.
	 */
	public boolean setPlayingFlag(int index,boolean isPlaying)
	{
		return setPlayingFlag(index, isPlaying, mHandle);
	}
	
	public boolean setToolbarBtnText(int winIndex,int iBtnIndex,String szBtnText) 
	{
		return setToolbarBtnText(winIndex,iBtnIndex,szBtnText, mHandle);
	}
	
	/**
	 * szKey and szValue are passed as given; the accepted keys are decided by native code.
	 */
	public boolean setCellContent(int winIndex,String szKey,String szValue)
	{
		return setCellContent(winIndex,szKey,szValue, mHandle);
	}
	
	/**
	 * Every native method is static and takes the handle explicitly, so all window state lives
	 * behind the handle. The JNI symbol of each is derived from its Java name, so renaming any of
	 * them needs the matching change in the native library.
	 */
	private static native long initVideoWindow(Object obj);
	private static native void destory(long handle);
	private static native int getUIControlMode(int key,long handle);
	///获取总页数
	private static native int getTotalPageNumber(long handle);
	///获取当前页的索引
	private static native int getCurrentPageIndex(long handle);
	///获取当前页的分屏数
	private static native int getSplitNumber (long handle);
	///根据位置获取窗口索引
	private static native int getWinIndexByPostion(int iPos,long handle);
	///根据窗口索引获取位置
	private static native int getPositionByWinIndex(int iWinIndex,long handle);
	///根据窗口索引获取页索引
	private static native int getPageIndexByWinIndex(int iWinIndex,long handle);
	//是否有窗口正在最大化播状
	private static native boolean isMaxingCell(long handle);
	//获取最大化的窗口的索引
	private static native int getMaxingCellWinIndex(long handle);	
	///获取当前选中的窗口
	private static native int getSelectWinIndex(long handle);
	///判断窗口是否正在播放
	private static native boolean isWinIndexPlaying(int iWinIndex,long handle);
	///判断窗口是否支持云台控制功能
	private static native boolean isPTZEnable(int iWinIndex,long handle);
	///判断窗口是否支持电子放大功能
	private static native boolean isEPTZEnable(int iWinIndex,long handle);
	//是否处于冰冻状标志
	private static native boolean isFreezeMode(long handle);
	///判断是否有下一页
	private static native boolean isNextPageExist(long handle);
	///判断是否有上一页
	private static native boolean isPrePageExist(long handle);
	//判断窗口是否为空状标志
	private static native boolean isCellEmpty(int iPos,long handle);
	///获取标题栏文本
	private static native String getToolbarText(int iWinIndex,long handle);
	///获取标题栏按钮的图标名
	private static native String getToolbarBtnText(int iWinIndex, int iBtn,long handle);
	///获取某个窗口的一些状值参 数名可取 "PTZ" / "Talk" /"Monitor" / "Record" /"Freeze" / 年月日时分秒
	private static native String getCellContent(int iWinIndex, String szText,long handle);
	/**
	 * Native counterparts of the double-click, maximise and restore wrappers; all take a position.
	 */
	private static native boolean onDBClick(int iPos,long handle);
	private static native boolean onMaxWindow(int iPos,long handle);	
	private static native boolean onResumeWindow(int iPos,long handle);
	//长按窗口开始
	private static native boolean onLongClickBegin(int iPos,float xPos,float yPos,long handle);
	private static native boolean onLongClickMoving(int iPos,float xPos,float yPos,long handle);
	private static native boolean onLongClickMoveEnd(int iPos,float xPos,float yPos,long handle);

	private static native boolean onEZoomBegin(int iPos,float scale,long handle);
	private static native boolean onEZooming(int iPos,float scale,long handle);
	private static native boolean onEZoomEnd(int iPos,float scale,long handle);
	
	
	private static native boolean doSwapCell(int iMoveCellPos,int iDestCellPos,long handle);
	private static native boolean onControlClick(long handle);
	//点击一个窗口
	private static native boolean onClick(int iIndex,long handle);
	
	
	//添加一个设备,将关联上一个窗口
	private static native void addCamera(int iIndex,long handle);
	
	//删除一个设备
	private static native void removeCamera( int iIndex,long handle);
	///删除所有设备
	private static native void clearCamera(long handle);
	
	//执行上一页动画
	private static native void doPrePageTask(long handle);
	//执行下一页动画
	private static native void doNextPageTask(long handle);
	
	/**
	 * Argument order matches the wrapper, with the handle last as in all of these declarations.
	 */
	private static native void setUIControlMode(int nMode, int iControl,long handle);
	

	
	///在设置分屏的时候调用支持return false时不能继续操
	private static native boolean onPreSetSpllitWindow(int iSplitCount,long handle);
	//切换分屏数后调用
	private static native boolean onAfterSetSpllitWindow(int iSplitCount,long handle);	
	//设置当前窗口的云台是否可用,在实时录像时的云台参数是变化的
	private static native boolean setPTZMode(int iIndex,boolean bEnable,long handle);
	
	//设置当前窗口的电子放大是否可用,在实时录像时的电子放大参数是变化的
	private static native boolean setEPTZMode(int iIndex,boolean bEnable,long handle);
	
	
	///设置冰冻功能
	private static native boolean setFreezeMode(boolean bFreeze,long handle);
	
	///切换到当前页index >= 1
	private static native boolean switchPage(int index,long handle);
	
	///设置移动模式$!< 用于外部控制。当移动模式时，有新的窗口被关闭，自动退出移动模式
	private static native boolean setMoveMode(boolean bsetMove,long handle);
	
	///设置当前选中的窗
	private static native boolean setSelectWinIndex(int index,long handle);

	//设置自定义标题$!< index >= 1 用于自定义文字设$!< 由于标题只能显示有限个字符，尽可能精简
	private static native boolean setToolbarText(int index,String szText,long handle);
	
	private static native boolean setPlayingFlag(int index,boolean isPlaying,long handle);
	
	private static native boolean setToolbarBtnText(int winIndex,int iBtnIndex,String szBtnText,long handle);
	
	private static native boolean setCellContent(int winIndex,String szKey,String szValue,long handle);
	
    /**
     * Runs once on class initialisation, before any native method can be called. If a library is
     * missing, loadLibrary throws UnsatisfiedLinkError and the class cannot be used. On older
     * Android loaders an app's own libraries are not resolved for each other, so a library must be
     * loaded before any library that links against it, and new entries belong after their
     * dependencies.
     */
    static
    {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("aacdec");
        System.loadLibrary("h264dec_ansic");
        System.loadLibrary("h264dec_neon");
        System.loadLibrary("mjpegdec");
        System.loadLibrary("mpeg4dec");
        System.loadLibrary("postproc");
        System.loadLibrary("StreamPackage");
        System.loadLibrary("StreamParser");
        System.loadLibrary("play");
        System.loadLibrary("DHMobileApi");
        System.loadLibrary("jniplay");
        System.loadLibrary("PlayerComponent");
    }	
}
