// Stand-in for the native window behind WindowControlApi (libPlayerComponent and the libraries it
// loads, which can't be had): a Robolectric shadow that keeps each window object's state per handle
// and answers every native call from the calls before it. It holds 16 windows.
package com.mm.Api;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow that answers WindowControlApi's native calls from plain Java state:
 * initVideoWindow stores a new Native record under the next handle, and every later call looks
 * that record up by its handle until destory drops it, so initVideoWindow must come first. Each
 * record keeps a position-to-window order for 16 windows, per-window used, playing, PTZ and EPTZ
 * flags, four Key_ modes, a text map, and the split, page, selection and maxed-window numbers.
 * Setters change only that record and getters read it back, so each answer follows from earlier
 * calls on the same handle. The map and counter are static, so they are shared by every instance
 * in the process.
 */
@Implements(WindowControlApi.class)
public class ShadowWindowControlApi
{
	static final int WINDOWS = 16;
	private static final Map<Long, Native> HANDLES = new HashMap<>();
	private static long nextHandle = 1;

	/** One native window object. */
	private static class Native
	{
		final int[] order = new int[WINDOWS]; // the window at each position
		final boolean[] used = new boolean[WINDOWS], playing = new boolean[WINDOWS];
		final boolean[] ptz = new boolean[WINDOWS], eptz = new boolean[WINDOWS];
		final int[] modes = new int[4]; // by Key_ constant
		final Map<String, String> texts = new HashMap<>();
		int cells = 1, page = 1, selected, max = -1;
		boolean moveMode;

		Native()
		{
			for (int i = 0; i < WINDOWS; i++) order[i] = i;
		}

		/** Whether a window index, or a position, names one of the windows. */
		boolean valid(int i)
		{
			return i >= 0 && i < WINDOWS;
		}

		int pages()
		{
			return (WINDOWS + cells - 1) / cells;
		}

		int position(int win)
		{
			for (int p = 0; p < WINDOWS; p++) if (order[p] == win) return p;
			return -1;
		}

		boolean free()
		{
			return modes[WindowControlApi.Key_Freeze] == 0;
		}

		boolean set(boolean[] flags, int win, boolean value)
		{
			if (!valid(win)) return false;
			flags[win] = value;
			return true;
		}

		boolean text(String key, int win, String value)
		{
			if (!valid(win)) return false;
			texts.put(key, value);
			return true;
		}
	}

	private static Native of(long handle)
	{
		return HANDLES.get(handle);
	}

	@Implementation
	protected static long initVideoWindow(Object obj)
	{
		HANDLES.put(nextHandle, new Native());
		return nextHandle++;
	}

	@Implementation
	protected static void destory(long handle)
	{
		HANDLES.remove(handle);
	}

	@Implementation
	protected static int getUIControlMode(int key, long handle)
	{
		return key >= 0 && key < 4 ? of(handle).modes[key] : -1;
	}

	@Implementation
	protected static void setUIControlMode(int nMode, int iControl, long handle)
	{
		if (nMode >= 0 && nMode < 4) of(handle).modes[nMode] = iControl;
	}

	@Implementation
	protected static int getTotalPageNumber(long handle)
	{
		return of(handle).pages();
	}

	@Implementation
	protected static int getCurrentPageIndex(long handle)
	{
		return of(handle).page;
	}

	@Implementation
	protected static int getSplitNumber(long handle)
	{
		return of(handle).cells;
	}

	@Implementation
	protected static int getWinIndexByPostion(int iPos, long handle)
	{
		return of(handle).valid(iPos) ? of(handle).order[iPos] : -1;
	}

	@Implementation
	protected static int getPositionByWinIndex(int iWinIndex, long handle)
	{
		return of(handle).position(iWinIndex);
	}

	@Implementation
	protected static int getPageIndexByWinIndex(int iWinIndex, long handle)
	{
		Native n = of(handle);
		return n.valid(iWinIndex) ? n.position(iWinIndex) / n.cells + 1 : -1;
	}

	@Implementation
	protected static boolean isMaxingCell(long handle)
	{
		return of(handle).max >= 0;
	}

	@Implementation
	protected static int getMaxingCellWinIndex(long handle)
	{
		return of(handle).max;
	}

	@Implementation
	protected static int getSelectWinIndex(long handle)
	{
		return of(handle).selected;
	}

	@Implementation
	protected static boolean setSelectWinIndex(int index, long handle)
	{
		Native n = of(handle);
		if (!n.valid(index)) return false;
		n.selected = index;
		return true;
	}

	@Implementation
	protected static boolean isWinIndexPlaying(int iWinIndex, long handle)
	{
		return of(handle).valid(iWinIndex) && of(handle).playing[iWinIndex];
	}

	@Implementation
	protected static boolean setPlayingFlag(int index, boolean isPlaying, long handle)
	{
		return of(handle).set(of(handle).playing, index, isPlaying);
	}

	@Implementation
	protected static boolean isPTZEnable(int iWinIndex, long handle)
	{
		return of(handle).valid(iWinIndex) && of(handle).ptz[iWinIndex];
	}

	@Implementation
	protected static boolean setPTZMode(int iIndex, boolean bEnable, long handle)
	{
		return of(handle).set(of(handle).ptz, iIndex, bEnable);
	}

	@Implementation
	protected static boolean isEPTZEnable(int iWinIndex, long handle)
	{
		return of(handle).valid(iWinIndex) && of(handle).eptz[iWinIndex];
	}

	@Implementation
	protected static boolean setEPTZMode(int iIndex, boolean bEnable, long handle)
	{
		return of(handle).set(of(handle).eptz, iIndex, bEnable);
	}

	@Implementation
	protected static boolean isFreezeMode(long handle)
	{
		return !of(handle).free();
	}

	@Implementation
	protected static boolean setFreezeMode(boolean bFreeze, long handle)
	{
		of(handle).modes[WindowControlApi.Key_Freeze] = bFreeze ? 1 : 0;
		return true;
	}

	@Implementation
	protected static boolean isNextPageExist(long handle)
	{
		return of(handle).page < of(handle).pages();
	}

	@Implementation
	protected static boolean isPrePageExist(long handle)
	{
		return of(handle).page > 1;
	}

	@Implementation
	protected static boolean switchPage(int index, long handle)
	{
		Native n = of(handle);
		if (index < 1 || index > n.pages()) return false;
		n.page = index;
		return true;
	}

	@Implementation
	protected static void doNextPageTask(long handle)
	{
		switchPage(of(handle).page + 1, handle);
	}

	@Implementation
	protected static void doPrePageTask(long handle)
	{
		switchPage(of(handle).page - 1, handle);
	}

	@Implementation
	protected static boolean isCellEmpty(int iPos, long handle)
	{
		return !of(handle).valid(iPos) || !of(handle).used[of(handle).order[iPos]];
	}

	@Implementation
	protected static void addCamera(int iIndex, long handle)
	{
		if (of(handle).valid(iIndex)) of(handle).used[iIndex] = true;
	}

	@Implementation
	protected static void removeCamera(int iIndex, long handle)
	{
		Native n = of(handle);
		if (!n.valid(iIndex)) return;
		n.used[iIndex] = false;
		n.moveMode = false; // a window closed in move mode ends it
	}

	@Implementation
	protected static void clearCamera(long handle)
	{
		Native n = of(handle);
		java.util.Arrays.fill(n.used, false);
		n.moveMode = false;
	}

	@Implementation
	protected static String getToolbarText(int iWinIndex, long handle)
	{
		return of(handle).texts.get("toolbar:" + iWinIndex);
	}

	@Implementation
	protected static boolean setToolbarText(int index, String szText, long handle)
	{
		return of(handle).text("toolbar:" + index, index, szText);
	}

	@Implementation
	protected static String getToolbarBtnText(int iWinIndex, int iBtn, long handle)
	{
		return of(handle).texts.get("button:" + iWinIndex + ":" + iBtn);
	}

	@Implementation
	protected static boolean setToolbarBtnText(int winIndex, int iBtnIndex, String szBtnText, long handle)
	{
		return of(handle).text("button:" + winIndex + ":" + iBtnIndex, winIndex, szBtnText);
	}

	@Implementation
	protected static String getCellContent(int iWinIndex, String szText, long handle)
	{
		return of(handle).texts.get("content:" + iWinIndex + ":" + szText);
	}

	@Implementation
	protected static boolean setCellContent(int winIndex, String szKey, String szValue, long handle)
	{
		return of(handle).text("content:" + winIndex + ":" + szKey, winIndex, szValue);
	}

	@Implementation
	protected static boolean onPreSetSpllitWindow(int iSplitCount, long handle)
	{
		return iSplitCount == 1 || iSplitCount == 4 || iSplitCount == 9 || iSplitCount == 16;
	}

	@Implementation
	protected static boolean onAfterSetSpllitWindow(int iSplitCount, long handle)
	{
		if (!onPreSetSpllitWindow(iSplitCount, handle)) return false;
		Native n = of(handle);
		n.cells = iSplitCount;
		n.max = -1;
		n.page = n.position(n.selected) / n.cells + 1; // the page that holds the selected window
		return true;
	}

	@Implementation
	protected static boolean onMaxWindow(int iPos, long handle)
	{
		Native n = of(handle);
		if (!n.valid(iPos)) return false;
		n.max = n.order[iPos];
		n.page = iPos / n.cells + 1;
		return true;
	}

	@Implementation
	protected static boolean onResumeWindow(int iPos, long handle)
	{
		Native n = of(handle);
		if (!n.valid(iPos) || n.max < 0 || n.order[iPos] != n.max) return false;
		n.max = -1;
		return true;
	}

	@Implementation
	protected static boolean onDBClick(int iPos, long handle)
	{
		return of(handle).valid(iPos) && of(handle).free();
	}

	@Implementation
	protected static boolean onClick(int iIndex, long handle)
	{
		return of(handle).valid(iIndex);
	}

	@Implementation
	protected static boolean onControlClick(long handle)
	{
		return !of(handle).used[of(handle).selected]; // an empty window's control opens it
	}

	@Implementation
	protected static boolean setMoveMode(boolean bsetMove, long handle)
	{
		of(handle).moveMode = bsetMove;
		return true;
	}

	@Implementation
	protected static boolean onLongClickBegin(int iPos, float xPos, float yPos, long handle)
	{
		Native n = of(handle);
		n.moveMode = n.valid(iPos) && n.free();
		return n.moveMode;
	}

	/** A window moves in move mode, unfrozen, not banned from dragging and not taken by PTZ. */
	@Implementation
	protected static boolean onLongClickMoving(int iPos, float xPos, float yPos, long handle)
	{
		Native n = of(handle);
		return n.valid(iPos) && n.moveMode && n.free() && n.modes[WindowControlApi.Key_BanDragging] == 0
				&& !n.ptz[n.order[iPos]];
	}

	@Implementation
	protected static boolean onLongClickMoveEnd(int iPos, float xPos, float yPos, long handle)
	{
		boolean moved = onLongClickMoving(iPos, xPos, yPos, handle);
		of(handle).moveMode = false;
		return moved;
	}

	@Implementation
	protected static boolean doSwapCell(int iMoveCellPos, int iDestCellPos, long handle)
	{
		Native n = of(handle);
		if (!n.valid(iMoveCellPos) || !n.valid(iDestCellPos) || iMoveCellPos == iDestCellPos || !n.free()
				|| n.modes[WindowControlApi.Key_BanMoving] != 0) return false;
		int win = n.order[iMoveCellPos];
		n.order[iMoveCellPos] = n.order[iDestCellPos];
		n.order[iDestCellPos] = win;
		return true;
	}

	@Implementation
	protected static boolean onEZoomBegin(int iPos, float scale, long handle)
	{
		Native n = of(handle);
		return n.valid(iPos) && n.free() && n.eptz[n.order[iPos]];
	}

	@Implementation
	protected static boolean onEZooming(int iPos, float scale, long handle)
	{
		return onEZoomBegin(iPos, scale, handle);
	}

	@Implementation
	protected static boolean onEZoomEnd(int iPos, float scale, long handle)
	{
		return onEZoomBegin(iPos, scale, handle);
	}
}
