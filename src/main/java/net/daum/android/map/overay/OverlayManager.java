package net.daum.android.map.overay;

import java.util.HashMap;
import java.util.Set;

import net.daum.android.map.MapEngineManager;
import net.daum.mf.map.n.api.internal.NativeOverlay;
import net.daum.mf.map.n.api.internal.NativeOverayManager;
import net.daum.mf.map.task.MapTaskManager;

/**
 *  마커를 관리하는 클래스
 *
 */
public final class OverlayManager {

	NativeOverayManager _nativeInstance;	
	
	HashMap mapViewOverayList;
		
	/**
	 * Created eagerly at class load, so every caller shares one native manager and one id map.
	 */
	private static final OverlayManager _instance = new OverlayManager();
	
	private OverlayManager() {
		this._nativeInstance = new NativeOverayManager();
		mapViewOverayList = new HashMap();
	}

	public static OverlayManager getInstance() {
		return _instance;
	}
	
	/**
	 * 컴포넌트를 Dynamic Overlay 리스트에 등록
	 * @param overlay 등록할 Overlay
	 */
	public void addDynamicOverlay( final Overlay overlay) {
		// Native 단에 오버레이를 등록하고, 반환된 id를 오버레이에 설정한다.
		Runnable runnable = new Runnable() {
			public void run() { 
				// The id the native side returns is stored both in the overlay and as the map key.
				// A repeated id replaces the earlier overlay in the map.
				int id = _nativeInstance.addDynamicOverlay(new NativeOverlay(overlay));
				overlay.setId( id);
				
				mapViewOverayList.put(id, overlay);
			}
		};
		MapTaskManager.getInstance().queueTask(runnable, 
				
				MapEngineManager.getInstance().getStopGlSwap());
	}
	
	/**
	 * 컴포넌트를 Dynamic Overlay 리스트에서 삭제
	 * @param overlay 삭제할 Overlay
	 */
	public void removeView(final Overlay overlay) {
		// Reads the overlay's id when the queued task runs, after an earlier-queued add has set it.
		Runnable runnable = new Runnable() {
			public void run() { 
				removeView(overlay.getId());
			}
		};
		MapTaskManager.getInstance().queueTask(runnable, 
				MapEngineManager.getInstance().getStopGlSwap());
	}
	
	/**
	 * 컴포넌트를 Dynamic Overlay 리스트에서 삭제
	 * 
	 * @param id 삭제할 Overlay id
	 */
	public void removeView(final int id) {
		Runnable runnable = new Runnable() {
			public void run() { 
				_nativeInstance.removeView(id);
				// The map keys are the autoboxed Integers put in by addDynamicOverlay, so the
				// lookup matches them.
				mapViewOverayList.remove( Integer.valueOf(id));
			}
		};
		MapTaskManager.getInstance().queueTask(runnable, 
				MapEngineManager.getInstance().getStopGlSwap());
	}
	
	/**
	 * Overlay 관리 리스트 완전 삭제.
	 */
	public void removieAllViews() {
		Runnable runnable = new Runnable() {
			public void run() { 
				// Each native view is removed first and the map is cleared after the loop.
				// Removing entries inside the loop would throw ConcurrentModificationException.
				for ( int id : (Set<Integer>) mapViewOverayList.keySet()) {
					_nativeInstance.removeView(id);
				}
				mapViewOverayList.clear();
			}
		};
		MapTaskManager.getInstance().queueTask(runnable, 
				MapEngineManager.getInstance().getStopGlSwap());
	}
	
	/**
	 * id에 해당하는 Overlay 반환
	 */
	public Overlay getView(int id) {
		// Reads the map directly rather than through the task queue. An overlay whose add task has
		// not run yet returns null.
		return (Overlay)mapViewOverayList.get(id);
	}
}
